/*
 * Keeps in-memory pools of preloaded AdMob interstitial, rewarded and native ads and hands out the
 * oldest one when a placement asks for it. Each load call requests one ad with the application
 * context. On success the callback appends the ad to its synchronized list and notifies the
 * registered listener. On failure it notifies the listener and logs the error code. Show and take
 * methods remove the pooled ad at once on the calling thread, while full-screen display is posted
 * to the main dispatcher. The "supplement" setting ties an interstitial request that found an
 * empty pool to the next display report.
 */
package com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_implement

import android.app.Activity
import android.util.Log
import app.ads.listener.GoogleRewardedAdListener
import app.ads.listener.GoogleInterstitialAdListener
import app.ads.listener.GoogleNativeAdListener
import app.util.EventTracker
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.MmoApplication
import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_business.ADRewardManager
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Collections

/**
 * A single shared instance exists because the constructor is private and the companion creates the
 * object lazily.
 */
class LoadGoogleAd private constructor() {
    companion object {
        val tag: String = LoadGoogleAd::class.java.simpleName
        /**
         * With SYNCHRONIZED mode the object is built once, on first access, even when several
         * threads touch it together.
         */
        val instance: LoadGoogleAd by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LoadGoogleAd() }
        /**
         * The instance property already compiles to a JVM getInstance() getter, so this function
         * needs another JVM name to avoid a signature clash; both return the same object.
         */
        @JvmName("getInstanceAlias") fun getInstance() = instance
    }

    private var interstitialAd: InterstitialAd? = null
    private var nativeAd: NativeAd? = null
    private var rewardedAd: RewardedAd? = null
    private var adLoader: AdLoader? = null

    /**
     * Set by takeNativeAd and read by the native AdListener, so click and impression events carry
     * the placement of the latest takeNativeAd call.
     */
    private var placement = ""//广告位ID

    private var interstitialListener: GoogleInterstitialAdListener? = null
    private var nativeListener: GoogleNativeAdListener? = null
    private var rewardListener: GoogleRewardedAdListener? = null
    private var fullScreenListener: FullScreenListener? = null

    private val app = MmoApplication.instance


    /**
     * Load callbacks append to these lists and show/take methods remove from them, so each list
     * keeps FIFO order: index 0 is the oldest loaded ad.
     */
    private val nativeAds = Collections.synchronizedList(mutableListOf<NativeAd>())
    private val interstitialAds = Collections.synchronizedList(mutableListOf<InterstitialAd>())
    private val rewardedAds = Collections.synchronizedList(mutableListOf<RewardedAd>())

    fun setRewardListener(listener: GoogleRewardedAdListener) {
        this.rewardListener = listener
    }

    fun setFullScreenListener(listener: FullScreenListener) {
        this.fullScreenListener = listener
    }

    /**
     * Returns true only when an ad was taken from the pool and a show was scheduled. An empty pool
     * or a null activity gives false.
     */
    fun showInterstitialAd(placement: String, time: String, activity: Activity?): Boolean {
        if (interstitialAds.isEmpty()) {
            // Stores 1 under "supplement" so the next reportInterstitialDisplay logs that display
            // as "Supplement" and clears the flag.
            AppSettingManager.putInt(1, "supplement")
            EventTracker.instance.logEvent(placement, "False", time)
            return false
        }

        var isReady = false
        interstitialAds.firstOrNull()?.let {
            activity?.apply {
                // The show runs later on the main thread, but the ad is removed right after
                // scheduling, so a second call cannot hand out the same ad.
                GlobalScope.launch(Dispatchers.Main) {
                    it.fullScreenContentCallback = createFullScreenCallback(placement)
                    it.show(this@apply)
                }
                interstitialAds.remove(it)
                reportInterstitialDisplay()

                EventTracker.instance.logEvent("isReady", "Interstitial", "True")
                EventTracker.instance.logEvent(placement, "True", time)
                isReady = true
            }
        }

        // Reached when the pool held an ad but activity was null; that ad stays in the pool for a
        // later call.
        if (!isReady) {
            EventTracker.instance.logEvent(placement, "False", time)
            EventTracker.instance.logEvent("isReady", "Interstitial", "False")
        }
        return isReady
    }

    fun showRewardedVideoAd(
        placement: String,
        activity: Activity,
        position: Int,
        time: String
    ): Boolean {
        // The rewarded pool follows the same FIFO take-and-remove pattern as interstitials,
        // without the supplement flag.
        if (rewardedAds.isEmpty()) {
            EventTracker.instance.logEvent(placement, "False", time)
            return false
        }
        val ad = rewardedAds.firstOrNull()
        // Null here only if another thread emptied the list between the isEmpty check and
        // firstOrNull.
        if (ad == null) {
            EventTracker.instance.logEvent("isReady", "Reward", "False")
            EventTracker.instance.logEvent(placement, "False", time)
            return false
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                ad.fullScreenContentCallback = createRewardFullScreenCallback(placement)
                ad.show(activity,
                    OnUserEarnedRewardListener {
                        // The reward reaches observers of the LiveEventBus channel keyed by the
                        // placement string, with the caller's position as payload; for example
                        // placement "X" and position 2 post 2 on channel "X".
                        LiveEventBus.get<Int>(placement).post(position) //激励奖励
                        Log.e(tag, "用户获得奖励")
                    }
                )
            }
            rewardedAds.remove(ad)
            EventTracker.instance.logEvent("isReady", "Reward", "True")
            EventTracker.instance.logEvent(placement, "True", time)
            return true
        }
    }

    /**
     * Unlike the interstitial callback, this one never calls fullScreenListener. On dismiss it
     * asks ADRewardManager to reset its count.
     */
    private class RewardFullScreenCallback(private val adType: String) :
        FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            ADRewardManager.getInstance().resetIfExhausted()
            Log.e(tag, "视频_展示_关闭")
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
            Log.e(tag, "视频_展示_失败：${adError?.message}")
        }

        override fun onAdShowedFullScreenContent() {
            Log.e(tag, "视频_展示_成功")
            // adType holds the placement passed to showRewardedVideoAd, so display events are
            // grouped by placement.
            EventTracker.instance.logEvent("AD_Display", "type", adType)
        }
    }

    private fun createRewardFullScreenCallback(adType: String): RewardFullScreenCallback =
        RewardFullScreenCallback(adType)


    /**
     * 取出一个原生广告
     */
    fun takeNativeAd(placement: String, time: String): NativeAd? {
        this.placement = placement

        // Once removed from the pool, the returned ad belongs to the caller; a null result means
        // nothing was ready.
        return if (nativeAds.isNotEmpty()) {
            val ad = nativeAds.firstOrNull()
            if (ad != null) {
                nativeAds.remove(ad)
                EventTracker.instance.logEvent("isReady", "Native", "True")
                EventTracker.instance.logEvent(placement, "True", time)
                ad
            } else {
                null
            }
        } else {
            EventTracker.instance.logEvent("isReady", "Native", "False")
            EventTracker.instance.logEvent(placement, "False", time)
            null
        }
    }

    /**
     * @return 广告请求
     */
    private fun buildAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    /**
     * 预加载全屏广告
     */
    fun loadInterstitialAd(bean: ConfigResultBean.AdInfo) {
        Log.e(tag, "全屏_请求")
        if (interstitialAd != null) {
            interstitialAd = null
        }
        val adRequest = buildAdRequest()
        // Loading is asynchronous and each call adds at most one ad, so repeated calls grow the
        // pool with no cap in this class.
        InterstitialAd.load(app, bean.id, adRequest, createInterstitialLoadCallback(bean))
    }

    /**
     * @return 获取全屏广告加载回调
     */
    private fun createInterstitialLoadCallback(bean: ConfigResultBean.AdInfo): InterstitialAdLoadCallback =
        object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                interstitialAd = null
                Log.e(tag, "全屏_失败：${adError.code}")
                interstitialListener?.onInterstitialFailed(adError.message, bean)
                // The error code goes into the event value; for example code 3 is logged as
                // "Other_Admob_3".
                EventTracker.instance.logEvent("Interstitial", "False", "Other_Admob_${adError.code}")
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                // Appended at the tail, while showInterstitialAd takes from the head, so the
                // oldest loaded ad is shown first.
                interstitialAds.add(interstitialAd)
                this@LoadGoogleAd.interstitialAd = null
                interstitialListener?.onInterstitialLoaded(bean)
                Log.e(tag, "AdMob_全屏_成功 size:${interstitialAds.size}")
                Log.e(tag, "广告商:" + interstitialAd.responseInfo.mediationAdapterClassName)
            }
        }

    /**
     * 预加载原生广告
     */
    fun loadNativeAd(bean: ConfigResultBean.AdInfo) {
        Log.e(tag, "原生_请求")
        if (nativeAd != null) {
            nativeAd!!.destroy()
        }
        // Native video starts muted, and the AdChoices icon is placed top-right.
        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
        val adOptions =
            NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .setVideoOptions(videoOptions).build()
        // The adLoader field is replaced on every call, so the isLoading value in the log reflects
        // the most recent loader.
        adLoader = AdLoader.Builder(app, bean.id).forNativeAd { ad ->
            nativeListener?.onGoogleNativeAdLoaded(bean)
            this.nativeAds.add(ad)
            Log.e(tag, "AdMob_原生_成功_listSize:${nativeAds.size}, adLoader!!.isLoading -> ${adLoader!!.isLoading}")
        }.withAdListener(object : AdListener() {
            override fun onAdClicked() {
                Log.e(tag, "AdMob_Native:点击了")
                // Uses the placement field, not the ad's own request, to tag the click.
                EventTracker.instance.logEvent("AD_Click", "type", placement)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                Log.e(tag, "AdMob_原生_失败：${adError.code} -> ${adError.message}")
                nativeListener?.onGoogleNativeAdFailed(adError.toString(), bean)
                // Failures are logged with the same "Other_Admob_<code>" value format as
                // interstitial and rewarded failures.
                EventTracker.instance.logEvent("Native", "False", "Other_Admob_${adError.code}")
            }

            override fun onAdImpression() {
                EventTracker.instance.logEvent("AD_Display", "type", placement)
                Log.e(tag, "AdMob_Native:显示了")
            }
        })
            .withNativeAdOptions(adOptions).build()
        adLoader?.loadAd(buildAdRequest())
    }

    /**
     * Locks on the singleton, but only this load method is synchronized; the interstitial and
     * native loads are not.
     */
    @Synchronized
    fun loadRewardedAd(bean: ConfigResultBean.AdInfo) {
        Log.e(tag, "视频_请求")
        if (rewardedAd != null) {
            rewardedAd = null
        }
        RewardedAd.load(app, bean.id, buildAdRequest(), createRewardedLoadCallback(bean))
    }

    fun reportInterstitialDisplay() {
        // Example: a call to showInterstitialAd with an empty pool sets the flag to 1. The next
        // successful show logs "Supplement" once and resets it to 0, and later shows log
        // "Correct".
        if (AppSettingManager.getInt("supplement",0) == 1){
            AppSettingManager.putInt(0, "supplement")
            EventTracker.instance.logEvent("Interstitial_Display", "type", "Supplement")
        }else{
            EventTracker.instance.logEvent("Interstitial_Display", "type", "Correct")
        }
    }

    /**
     * @return 获取激励视频广告加载回调
     */
    private fun createRewardedLoadCallback(bean: ConfigResultBean.AdInfo): RewardedAdLoadCallback =
        object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                rewardedAd = null
                rewardListener?.onRewardedAdFailed(bean)
                EventTracker.instance.logEvent("Reward", "False", "Other_Admob_${adError.code}")
                Log.e(tag, "Reward失败:${adError.code}")
            }

            override fun onAdLoaded(rewardedAd: RewardedAd) {
                // Same pool rule as interstitials: append on load, take the first element on show.
                rewardedAds.add(rewardedAd)
                this@LoadGoogleAd.rewardedAd = null
                rewardListener?.onRewardedAdLoaded(bean)
                Log.e(tag, "Reward成功:size->${rewardedAds.size}")
            }

        }

    /**
     * @return 获取全屏广告展示回调
     */
    private fun createFullScreenCallback(adType: String): FullScreenContentCallback =
        object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                fullScreenListener?.onClose()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                Log.e(tag, "AdMob_全屏展示失败_errorCode：${adError?.code}")
                // The ad will not come up, so a caller waiting for its close goes on now.
                fullScreenListener?.onClose()
            }

            override fun onAdShowedFullScreenContent() {
                Log.e(tag, "AdMob_全屏展示成功")
                // A show whose placement is exactly "Supplement" skips the AD_Display event, but
                // it still notifies onAdShown.
                if (adType != "Supplement") {
                    EventTracker.instance.logEvent("AD_Display", "type", adType)
                }
                fullScreenListener?.onAdShown()
            }
        }

    /**
     * 全屏广告展示回调
     */
    interface FullScreenListener {

        /**
         * 广告展示
         */
        fun onAdShown()

        /**
         * 广告关闭
         */
        fun onClose()
    }

    /**
     * Each setter keeps only one listener per ad type; a new call replaces the previous one, and
     * loads before any setter report to nobody.
     */
    fun setInterstitialListener(interstitialListener: GoogleInterstitialAdListener) {
        this.interstitialListener = interstitialListener
    }

    fun setNativeListener(nativeListener: GoogleNativeAdListener) {
        this.nativeListener = nativeListener
    }

}
