/*
 * Wraps the IronSource SDK's interstitial and rewarded video ads in a lazily created singleton,
 * passing SDK callbacks on to listeners the app sets and logging events through EventTracker. SDK
 * callbacks reach this object only after initListener registers them. setInterstitialInfo starts
 * an interstitial load and stores the info that the ready callback later hands on. Showing a
 * rewarded video records a channel key and amount. The SDK's rewarded callback stores a Placement,
 * and the close callback then posts the amount on that LiveEventBus channel. A "supplement" flag
 * in AppSettingManager marks a missed interstitial so the next display is reported as Supplement.
 */
package com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_implement

import android.util.Log

import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.MmoApplication
import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean
import com.ironsource.mediationsdk.IronSource
import com.jeremyliao.liveeventbus.LiveEventBus

import app.util.EventTracker
import app.util.MainHandler
import app.ads.listener.IronSourceInterstitialListener
import app.ads.listener.IronSourceRewardedVideoListener

import com.ironsource.mediationsdk.sdk.InterstitialListener
import com.ironsource.mediationsdk.sdk.RewardedVideoListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement

import kotlinx.coroutines.launch
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers

import kotlin.LazyThreadSafetyMode

class LoadIronSourceAd private constructor() {
    private var interstitialInfo: ConfigResultBean.AdInfo? = null
    private var rewardedInfo: ConfigResultBean.AdInfo? = null
    /**
     * Amount posted to the reward channel on close, taken from the most recent showRewardedVideoAd
     * call.
     */
    private var rewardAmount = 0

    private var interstitialListener: IronSourceInterstitialListener? = null
    private var rewardedListener: IronSourceRewardedVideoListener? = null

    private var closeListener: CloseListener? = null

    // 来源
    private var adPlacement: String = ""
    /**
     * Names the LiveEventBus channel that receives the reward and is the type logged when a
     * rewarded video opens.
     */
    private var rewardPlacement: String = ""

    /**
     * Acts as a flag. It is non-null between the SDK's rewarded callback and the following close,
     * which consumes and clears it.
     */
    private var placement: Placement? = null

    fun getInterstitialInfo() = interstitialInfo

    fun getRewardedInfo() = rewardedInfo

    fun setInterstitialInfo(bean: ConfigResultBean.AdInfo) {
        // The load request is issued before the field is assigned. The ready callback later reads
        // interstitialInfo from a coroutine on the main dispatcher.
        IronSource.loadInterstitial()
        this.interstitialInfo = bean
    }

    fun setRewardedInfo(bean: ConfigResultBean.AdInfo) {
        this.rewardedInfo = bean
    }

    fun initListener() {
        IronSource.setInterstitialListener(object : InterstitialListener {
            override fun onInterstitialAdLoadFailed(error: IronSourceError) {
                // Listener calls are moved onto the main dispatcher, so interstitial and rewarded
                // listeners are notified from the main thread.
                GlobalScope.launch(Dispatchers.Main) {
                    interstitialListener?.onInterstitialLoadFailed(error.errorMessage)
                    EventTracker.instance.logEvent(
                        "Interstitial",
                        "False",
                        "Other_IS_" + error.errorCode
                    )
                    Log.i(TAG, "IS_全屏_失败:" + error.errorMessage + "/" + error.errorCode)
                }
            }

            override fun onInterstitialAdShowFailed(ironSourceError: IronSourceError) {
            }

            override fun onInterstitialAdReady() {
                GlobalScope.launch(Dispatchers.Main) {
                    // This requires interstitialInfo to have been set through setInterstitialInfo
                    // before the ready callback arrives, or it throws.
                    interstitialListener?.onInterstitialReady(interstitialInfo!!)
                    Log.i(TAG, "IS_全屏_成功")
                }
            }

            override fun onInterstitialAdClicked() {
                EventTracker.instance.logEvent("AD_Click", "type", adPlacement)
            }

            override fun onInterstitialAdOpened() {}

            override fun onInterstitialAdShowSucceeded() {
                // Displays from the Supplement placement are not counted as AD_Display events.
                if (adPlacement != "Supplement") {
                    EventTracker.instance.logEvent("AD_Display", "type", adPlacement)
                }
            }

            override fun onInterstitialAdClosed() {
                // Only the close listener is told. Interstitials carry no reward, so nothing is
                // posted on the event bus here.
                closeListener?.onClose()
            }
        })

        IronSource.setRewardedVideoListener(object : RewardedVideoListener {
            override fun onRewardedVideoAdClosed() {
                if (placement != null) {
                    // The reward is posted only if a placement was recorded beforehand by onRewardedVideoAdRewarded(); the
                    // placement is cleared right away, so each recorded placement produces at most
                    // one post on the bus keyed by rewardPlacement.
                    LiveEventBus.get<Int>(rewardPlacement).post(rewardAmount)
                    placement = null
                }
            }

            override fun onRewardedVideoAdOpened() {
                EventTracker.instance.logEvent("AD_Display", "type", rewardPlacement)
            }

            override fun onRewardedVideoAvailabilityChanged(available: Boolean) {
                try {
                    // When no rewarded info has been configured, a fallback AdInfo with fixed
                    // values is installed. This gives the availability listener a non-null bean.
                    if (getRewardedInfo() == null) {
                        updateRewardedInfo(ConfigResultBean.AdInfo("HS_A_G1_IronRewardedVideo_0402"))
                        rewardedInfo!!.advertiser = "IronSource"
                        rewardedInfo!!.id = "YOUR_IRONSOURCE_AD_ID"
                        rewardedInfo!!.cpminfo = "15"
                    }
                    if (available) {
                        rewardedListener?.onRewardedVideoAvailable(rewardedInfo!!)
                        Log.i(TAG, "IS_视频_成功")
                    } else {
                        rewardedListener?.onRewardedVideoUnavailable()
                        Log.i(TAG, "IS_视频_失败")
                    }
                } catch (e: java.lang.Exception) {
                    rewardedListener?.onRewardedVideoUnavailable()
                    Log.i(TAG, "IS_视频_失败")
                }
            }

            override fun onRewardedVideoAdClicked(placement: Placement) {
            }

            override fun onRewardedVideoAdRewarded(placement: Placement) {
                // Only records the placement. The reward is delivered later in
                // onRewardedVideoAdClosed.
                this@LoadIronSourceAd.placement = placement
            }

            override fun onRewardedVideoAdStarted() {}

            override fun onRewardedVideoAdEnded() {}

            override fun onRewardedVideoAdShowFailed(ironSourceError: IronSourceError) {
            }
        })
    }

    fun setInterstitialListener(listener: IronSourceInterstitialListener) {
        this.interstitialListener = listener
    }

    fun setRewardedListener(listener: IronSourceRewardedVideoListener) {
        this.rewardedListener = listener
    }

    fun setCloseListener(listener: CloseListener) {
        this.closeListener = listener
    }

    /**
     * Unlike setRewardedInfo, this accepts null. Clearing the info makes the next availability
     * change install the fallback bean again.
     */
    fun updateRewardedInfo(info: ConfigResultBean.AdInfo?) {
        this.rewardedInfo = info
    }

    // 全屏
    fun showInterstitialAd(
        placement: String,
        bean: ConfigResultBean.AdInfo,
        time: String
    ): Boolean {
        // Stored before the readiness check, so later click and display callbacks use the
        // placement of the latest call, even when it failed.
        this.adPlacement = placement
        try {
            if (IronSource.isInterstitialReady()) {
                // Consumes the supplement flag before showing, so each missed interstitial marks
                // at most the next successful display.
                reportInterstitialDisplayType()
                val mainHandler = MainHandler.getInstance()
                // The show is posted to the main handler, and true is returned as soon as the SDK
                // reports ready, before the ad actually appears.
                mainHandler?.post { IronSource.showInterstitial(bean.placement) }
                EventTracker.instance.logEvent("isReady", "Interstitial", "True")
                EventTracker.instance.logEvent(placement, "True", time)
                return true
            }
            EventTracker.instance.logEvent("isReady", "Interstitial", "False")
            EventTracker.instance.logEvent(placement, "False", time)
            // Marks the miss with value 1 under the "supplement" key, which
            // reportInterstitialDisplayType reads and resets.
            AppSettingManager.putInt(1, "supplement")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached when the ad is not ready or an exception was printed above.
        return false
    }

    // 视频
    fun showRewardedVideoAd(
        bean: ConfigResultBean.AdInfo,
        placement: String,
        rewardAmount: Int,
        time: String
    ): Boolean {
        // Key and amount are overwritten even when no video is available, and
        // onRewardedVideoAdClosed posts whatever values are stored at close time.
        this.rewardPlacement = placement
        this.rewardAmount = rewardAmount
        return if (IronSource.isRewardedVideoAvailable()) {
            // The show is launched on the main dispatcher and true is returned immediately, so the
            // result only means availability, not a completed view.
            GlobalScope.launch(Dispatchers.Main) { IronSource.showRewardedVideo(bean.placement) }
            EventTracker.instance.logEvent("isReady", "Reward", "True")
            EventTracker.instance.logEvent(placement, "True", time)
            true
        } else {
            EventTracker.instance.logEvent("isReady", "Reward", "False")
            EventTracker.instance.logEvent(placement, "False", time)
            false
        }
    }

    fun reportInterstitialDisplayType() {
        val appSettingManager = AppSettingManager
        // With a stored value of 1, the flag is reset to 0 and Supplement is logged. A value of 0,
        // or a missing key (default 0), logs Correct.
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
         * Synchronized lazy initialization makes concurrent first calls share one instance.
         */
        private val mInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LoadIronSourceAd() }

        fun getInstance(): LoadIronSourceAd {
            return mInstance.value
        }
        /**
         * Returns the same instance as getInstance.
         */
        fun getLazyInstance() = getInstance()
    }

    /**
     * Invoked only when an interstitial closes, with no rewarded counterpart.
     */
    interface CloseListener {
        fun onClose()
    }

    init {
        // Fetches the application instance when the singleton is first created and discards the
        // result.
        MmoApplication.getInstance()
    }
}
