/*
 * Keeps app settings and saved objects in one MMKV store named "config", which is opened the first
 * time any method touches it. Plain values go straight through MMKV's typed encode and decode
 * calls. Objects are written as Gson JSON strings and read back through small TypeToken
 * subclasses. A missing key gives the caller's default, or null for the object readers. Every put
 * method takes the value first and the key second, the reverse of the getters.
 */
package com.seltatix.astrology.zodiac.signs.free

import com.android.billingclient.api.SkuDetails
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.seltatix.astrology.zodiac.signs.free.bean.BaseBean
import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean
import com.seltatix.astrology.zodiac.signs.free.bean.QuoteBean
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel

/**
 * mmkv操作类
 */
object AppSettingManager{

    /**
     * Read once, when this object is first initialised, and used only to set up MMKV.
     */
    val app = MmoApplication.app

    // the same object under the other name its callers use
    @JvmField val instance = this

    /**
     * MMKV.initialize has to run before mmkvWithID, and the lazy block keeps that order. Because
     * the first call to any getter or setter runs this block, no separate setup call is needed.
     */
    val mmkv by lazy {
        MMKV.initialize(app)
        MMKV.setLogLevel(MMKVLogLevel.LevelDebug)
        MMKV.mmkvWithID("config")
    }

    fun getInt(key: String, defaultValue: Int) = mmkv.decodeInt(key, defaultValue)

    fun putInt(value: Int, key: String) {
        mmkv.encode(key, value)
    }

    fun getLong(key: String, defaultValue: Long) = mmkv.decodeLong(key, defaultValue)

    fun putLong(value: Long, key: String) {
        mmkv.encode(key, value)
    }

    fun getBoolean(key: String, defaultValue: Boolean) = mmkv.decodeBool(key, defaultValue)

    fun putBoolean(value: Boolean, key: String) {
        mmkv.encode(key, value)
    }

    /**
     * Gives true once per key and false after that; a key that was never stored counts as true.
     * For example, the first call on an empty store returns true and writes false, and every later
     * call returns false.
     */
    fun consumeBoolean(key: String): Boolean {
        if (getBoolean(key, true)) {
            putBoolean(false, key)
            return true
        } else {
            return false
        }
    }

    /**
     * Passing null deletes the key, so a later getString returns its default value.
     */
    fun putString(value: String?, key: String) {
        if (value == null) {
            mmkv.remove(key)
        } else {
            mmkv.encode(key, value)
        }
    }

    fun getString(key: String, defValue: String): String =
        mmkv.decodeString(key, defValue)

    /**
     * These TypeToken subclasses keep the full generic type so Gson knows which class to build
     * when reading JSON back.
     */
    class ConfigResultTypeToken : TypeToken<ConfigResultBean.ConfigResultBeanData>()

    class UserTypeToken : TypeToken<UserBean>()

    class QuoteTypeToken : TypeToken<QuoteBean>()

    class SkuDetailsTypeToken : TypeToken<SkuDetails>()

    /**
     * Stores the bean as a JSON string. Read it back with the getter that matches its type, using
     * the same key.
     */
    fun <T : BaseBean> putBean(bean: T, key: String) {
        mmkv.encode(key, Gson().toJson(bean))
    }

    /**
     * Returns null when nothing is stored under the key; otherwise it parses the JSON into the
     * config data type.
     */
    fun getConfigData(key: String): ConfigResultBean.ConfigResultBeanData? {
        val info = mmkv.decodeString(key, null)
        return if (info != null) {
            Gson().fromJson(info, ConfigResultTypeToken().type)
        } else {
            return null
        }
    }

    fun getUser(key: String): UserBean? {
        val info = mmkv.decodeString(key, null)
        return if (info != null) {
            Gson().fromJson(info, UserTypeToken().type)
        } else {
            return null
        }
    }

    fun getQuote(key: String): QuoteBean? {
        val info = mmkv.decodeString(key, null)
        return if (info != null) {
            Gson().fromJson(info, QuoteTypeToken().type)
        } else {
            return null
        }
    }

    fun putSkuDetails(bean: SkuDetails, key: String) {
        mmkv.encode(key, Gson().toJson(bean))
    }

    /**
     * The return inside the let block leaves getSkuDetails itself, so a missing key gives null.
     */
    fun getSkuDetails(key: String): SkuDetails? = mmkv.decodeString(key, null).let {
        if (it == null) {
            return null
        }
        return Gson().fromJson<SkuDetails>(it, SkuDetailsTypeToken().type)
    }

    fun containsKey(key: String): Boolean = mmkv.contains(key)

    /**
     * Reads the stored count, adds one, writes it back and returns the new value; on a fresh store
     * the first call returns 1.
     */
    fun incrementAppOpenCount(): Int {
        val appOpenCount = getInt("app_open", 0) + 1
        putInt(appOpenCount, "app_open")
        return appOpenCount
    }

}
