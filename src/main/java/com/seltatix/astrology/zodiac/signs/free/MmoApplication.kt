package com.seltatix.astrology.zodiac.signs.free

import android.app.Application
import android.content.Context
import java.util.UUID

/**
 * The application: holds itself for the classes that read it while they load (EventTracker,
 * HttpEngine, AppSettingManager), the device id sent as "udid", the backend base URL (a setting,
 * R.string.base_url) and the reward-ad state (0 = not configured, 1 = ADRewardManager has its config).
 */
open class MmoApplication : Application() {

    /**
     * Changed only through updateAdInitState.
     */
    private var adInitState = 0

    val application: Application get() = this

    override fun onCreate() {
        // Set before super.onCreate so code run from there can already call getInstance.
        companion.current = this
        super.onCreate()
        // the second and later starts no longer count as a new user
        if (AppSettingManager.incrementAppOpenCount() > 1) AppSettingManager.putBoolean(true, "new_user")
    }

    fun getUdid(): String {
        val prefs = getSharedPreferences("device", Context.MODE_PRIVATE)
        // Generated on first use and then kept, so a fresh install or cleared data yields a new
        // id.
        return prefs.getString("udid", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("udid", it).apply()
        }
    }

    fun getBaseUrl(): String = getString(R.string.base_url)

    fun updateAdInitState(state: Int) {
        adInitState = state
    }

    // the reward-ad state under the names its readers use
    fun getAdInitState() = adInitState
    fun rewardAdState() = adInitState

    companion object {
        /**
         * Points at the companion object itself, so Java reaches current and the getters through
         * MmoApplication.companion.
         */
        @JvmField val companion = this
        internal var current: MmoApplication? = null

        /**
         * Throws until onCreate has set current.
         */
        fun getInstance(): MmoApplication = current!!
        // the same instance under the other names its callers use
        @get:JvmName("instanceValue") val instance get() = getInstance()
        fun instance() = getInstance()
        @get:JvmName("appValue") val app get() = getInstance()
        fun getApp() = getInstance()
        fun get() = getInstance()
        fun getApplication() = getInstance()
        fun getGlobalContext() = getInstance()
        fun getContext() = getInstance()
    }
}
