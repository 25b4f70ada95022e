package com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_implement

import android.util.Log

import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.MmoApplication
import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean
import com.ironsource.mediationsdk.IronSource
import com.jeremyliao.liveeventbus.LiveEventBus

import app.util.EventTracker
import app.util.MainHandler
import app.ads.listener.AdSkipListener
import app.ads.listener.RewardListener

import d.i.e.a1.l_2
import d.i.e.a1.s
import d.i.e.x0.b_2
import d.i.e.z0.n

import h.a.e_2
import h.a.h1
import h.a.v0

import kotlin.LazyThreadSafetyMode

/**
 * The callbacks and the show methods share state without any locking, and only one interstitial
 * request and one rewarded request are tracked at any time.
 */
class LoadIronSourceAd private constructor() {
    private var interstitialInfo: ConfigResultBean.AdInfo? = null
    private var rewardedInfo: ConfigResultBean.AdInfo? = null
    private var rewardAmount = 0

    private var interstitialListener: AdSkipListener? = null
    private var rewardedListener: RewardListener? = null

    private var closeListener: CloseListener? = null

    // 来源
    private var adPlacement: String = ""
    private var rewardPlacement: String = ""

    private var placement: n? = null

    fun getInterstitialInfo() = interstitialInfo

    fun getRewardedInfo() = rewardedInfo

    fun setInterstitialInfo(bean: ConfigResultBean.AdInfo) {
        IronSource.d()
        this.interstitialInfo = bean
    }

    fun setRewardedInfo(bean: ConfigResultBean.AdInfo) {
        this.rewardedInfo = bean
    }

    fun initListener() {
        IronSource.h(object : l_2 {
            override fun a(error: b_2) {
                // SDK callbacks may come on a background thread, so listener work is moved to the
                // main dispatcher.
                e_2.b(h1.e, v0.c()) {
                    interstitialListener?.onAdSkipped(error.b())
                    EventTracker.instance.logEvent(
                        "Interstitial",
                        "False",
                        "Other_IS_" + error.a()
                    )
                    Log.i(TAG, "IS_全屏_失败:" + error.b() + "/" + error.a())
                }
            }

            override fun g(ironSourceError: b_2) {
            }

            override fun c() {
                e_2.b(h1.e, v0.c()) {
                    // This requires interstitialInfo to have been set through setInterstitialInfo
                    // before a close arrives, or it throws.
                    interstitialListener?.onAdClosed(interstitialInfo!!)
                    Log.i(TAG, "IS_全屏_成功")
                }
            }

            override fun j() {
                EventTracker.instance.logEvent("AD_Click", "type", adPlacement)
            }

            override fun m() {}

            override fun p() {
                // Supplement placements are not logged as AD_Display here;
                // reportInterstitialDisplayType reports them separately.
                if (adPlacement != "Supplement") {
                    EventTracker.instance.logEvent("AD_Display", "type", adPlacement)
                }
            }

            override fun i() {
                closeListener?.onClose()
            }
        })

        IronSource.j(object : s {
            override fun k() {
                if (placement != null) {
                    // The reward is posted only if a placement was recorded beforehand by r(); the
                    // placement is cleared right away, so each recorded placement produces at most
                    // one post on the bus keyed by rewardPlacement.
                    LiveEventBus.get(rewardPlacement).post(rewardAmount)
                    placement = null
                }
            }

            override fun l() {
                EventTracker.instance.logEvent("AD_Display", "type", rewardPlacement)
            }

            override fun n(z: Boolean) {
                try {
                    if (getRewardedInfo() == null) {
                        // When no rewarded info has been set, fixed fallback values are filled in,
                        // so the rewardedInfo!! calls below never meet null on this path.
                        updateRewardedInfo(ConfigResultBean.AdInfo("HS_A_G1_IronRewardedVideo_0402"))
                        rewardedInfo!!.advertiser = "IronSource"
                        rewardedInfo!!.id = "YOUR_IRONSOURCE_AD_ID"
                        rewardedInfo!!.cpminfo = "15"
                    }
                    if (z) {
                        rewardedListener?.onAdRewarded(rewardedInfo!!)
                        Log.i(TAG, "IS_视频_成功")
                    } else {
                        rewardedListener?.onAdDismissed()
                        Log.i(TAG, "IS_视频_失败")
                    }
                } catch (e: java.lang.Exception) {
                    rewardedListener?.onAdDismissed()
                    Log.i(TAG, "IS_视频_失败")
                }
            }

            override fun s(placement: n) {
            }

            override fun r(placement: n) {
                this@LoadIronSourceAd.placement = placement
            }

            override fun d() {}

            override fun q() {}

            override fun e(ironSourceError: b_2) {
            }
        })
    }

    fun setInterstitialListener(listener: AdSkipListener) {
        this.interstitialListener = listener
    }

    fun setRewardedListener(listener: RewardListener) {
        this.rewardedListener = listener
    }

    fun setCloseListener(listener: CloseListener) {
        this.closeListener = listener
    }

    fun updateRewardedInfo(info: ConfigResultBean.AdInfo?) {
        this.rewardedInfo = info
    }

    // 全屏
    fun showInterstitialAd(
        placement: String,
        bean: ConfigResultBean.AdInfo,
        time: String
    ): Boolean {
        this.adPlacement = placement
        try {
            if (IronSource.b()) {
                reportInterstitialDisplayType()
                val mainHandler = MainHandler.getInstance()
                // The show call is posted to the main handler and the method returns true straight
                // away. If MainHandler.getInstance() returns null, nothing is shown, but true is
                // still returned.
                mainHandler?.post { IronSource.l(bean.placement) }
                EventTracker.instance.logEvent("isReady", "Interstitial", "True")
                EventTracker.instance.logEvent(placement, "True", time)
                return true
            }
            EventTracker.instance.logEvent("isReady", "Interstitial", "False")
            EventTracker.instance.logEvent(placement, "False", time)
            // A failed readiness check leaves the "supplement" flag at 1, so the next interstitial
            // that is shown gets reported as a Supplement display.
            AppSettingManager.instance.putInt(1, "supplement")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    // 视频
    fun showRewardedVideoAd(
        bean: ConfigResultBean.AdInfo,
        placement: String,
        rewardAmount: Int,
        time: String
    ): Boolean {
        // Placement and amount are stored before the readiness check. They are still set when the
        // reward callback fires later, and a new call overwrites them.
        this.rewardPlacement = placement
        this.rewardAmount = rewardAmount
        return if (IronSource.c()) {
            // The show call runs in a coroutine on the main dispatcher, so callers from any thread
            // get the result right away without blocking.
            e_2.b(h1.e, v0.c()) { IronSource.m(bean.placement) }
            EventTracker.instance.logEvent("isReady", "Reward", "True")
            EventTracker.instance.logEvent(placement, "True", time)
            true
        } else {
            EventTracker.instance.logEvent("isReady", "Reward", "False")
            EventTracker.instance.logEvent(placement, "False", time)
            false
        }
    }

    /**
     * This reads the "supplement" flag and then resets it, so each flag set by a failed show is
     * reported once only.
     */
    fun reportInterstitialDisplayType() {
        val appSettingManager = AppSettingManager.instance
        if (appSettingManager.getInt("supplement", 0) == 1) {
            appSettingManager.putInt(0, "supplement")
            EventTracker.instance.logEvent("Interstitial_Display", "type", "Supplement")
        } else {
            EventTracker.instance.logEvent("Interstitial_Display", "type", "Correct")
        }
    }

    companion object {
        private val TAG = LoadIronSourceAd::class.java.simpleName
        /**
         * The instance is created lazily under a lock, so concurrent first calls share one
         * instance.
         */
        private val mInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LoadIronSourceAd() }

        fun getInstance(): LoadIronSourceAd {
            return mInstance.value
        }
    }

    interface CloseListener {
        fun onClose()
    }

    init {
        MmoApplication.getInstance()
    }
}
