/*
 * Keeps one process-wide loader that requests Facebook interstitial and native ads for the
 * application instance, queues loaded ads in synchronized lists, and hands them out from the front
 * of the queue when a placement asks for one. Load listeners add successful ads to interstitialAds
 * or nativeAds and report success or failure to the callbacks set through the setters.
 * showInterstitial and pollNativeAd record the placement that later display callbacks use as their
 * event label. A "supplement" flag in AppSettingManager links an empty-queue miss to the next
 * interstitial shown. A separate NativeAdsManager requests up to five native ads and only logs the
 * outcome.
 */
package com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_implement

import android.util.Log
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.CacheFlag
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeAdsManager
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.MmoApplication
import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean
import app.ads.listener.FacebookInterstitialAdListener
import app.ads.listener.FacebookNativeAdListener
import app.util.EventTracker
import java.util.ArrayList
import java.util.Collections
import kotlin.LazyThreadSafetyMode

/**
 * Loads and caches Facebook interstitial and native ads and reports their state to the event tracker.
 */
class LoadFacebookAd private constructor() {

    /**
     * Takes the first cached native ad. An invalidated ad is dropped and null is returned;
     * an ad that is not loaded yet is returned without being removed.
     */
    fun pollNativeAd(placement: String, time: String): NativeAd? {
        // The placement is stored before the queue is checked so that the impression callback of
        // whichever native ad is displayed logs under this placement.
        this.nativePlacement = placement
        val firstOrNull = nativeAds.firstOrNull()
        // On an empty list firstOrNull is null, so this else branch logs False and returns null.
        return if (firstOrNull != null && firstOrNull.isAdLoaded) {
            if (!firstOrNull.isAdInvalidated) {
                // remove takes the ad itself rather than an index, so it deletes this ad even if
                // another thread changed the list after firstOrNull.
                nativeAds.remove(firstOrNull)
                EventTracker.instance.logEvent("isReady", "Native", "True")
                EventTracker.instance.logEvent(placement, "True", time)
                firstOrNull
            } else {
                nativeAds.remove(firstOrNull)
                EventTracker.instance.logEvent("isReady", "Native", "False")
                EventTracker.instance.logEvent(placement, "False", time)
                null
            }
        } else {
            EventTracker.instance.logEvent("isReady", "Native", "False")
            EventTracker.instance.logEvent(placement, "False", time)
            firstOrNull
        }
    }

    /**
     * Returns null until loadNativeAdsManager has run with a non-empty id; its ads are never
     * copied into nativeAds.
     */
    fun getNativeAdsManager(): NativeAdsManager? {
        return mNativeAdsManager
    }

    /**
     * The lock covers only replacing mInterstitialAd and starting the load; the listener callbacks
     * run outside it.
     */
    @Synchronized
    fun loadInterstitialAd(bean: ConfigResultBean.AdInfo) {
        if (mInterstitialAd != null) mInterstitialAd = null
        // Each call builds a new InterstitialAd, so several loads can be in flight and each
        // successful one queues its own ad.
        mInterstitialAd = InterstitialAd(app, normalizeId(bean.id)).apply {
            loadAd(buildLoadAdConfig().withAdListener(object : InterstitialAdListener {
                override fun onInterstitialDisplayed(ad: Ad) {
                    // Reads the placement from the latest showInterstitial call at the moment the
                    // callback fires; "Supplement" placements are not logged as displays.
                    if (this@LoadFacebookAd.interstitialPlacement != "Supplement") EventTracker.instance.logEvent("AD_Display", "type", this@LoadFacebookAd.interstitialPlacement)
                }
                override fun onInterstitialDismissed(ad: Ad) {
                    // A dismissal is only forwarded; with no listener set it goes unreported.
                    closeListener?.onClose()
                }
                override fun onAdClicked(ad: Ad) {
                    EventTracker.instance.logEvent("AD_Click", "type", this@LoadFacebookAd.interstitialPlacement)
                }
                override fun onLoggingImpression(ad: Ad) {}
                override fun onError(ad: Ad, adError: AdError) {
                    interstitialCallback?.onAdError(adError.errorMessage, bean)
                    // The error code becomes part of the label, so code 1001 logs "Other_FB_1001".
                    EventTracker.instance.logEvent("Interstitial", "False", "Other_FB_" + adError.errorCode)
                    Log.i(TAG, "FB插页Error:" + adError.errorMessage)
                }
                override fun onAdLoaded(ad: Ad) {
                    // The ad this listener was created for is the one checked and queued, even if
                    // a newer load has replaced mInterstitialAd before this callback.
                    if (this@apply.isAdLoaded) {
                    interstitialAds.add(this@apply)
                        interstitialCallback?.onAdLoaded(bean)
                        Log.i(TAG, "FB插页成功")
                    }
                }
            }).withCacheFlags(CacheFlag.ALL).build())
        }
    }

    /**
     * Not synchronized, and mNativeAd keeps only the most recent request.
     */
    fun loadNativeAd(bean: ConfigResultBean.AdInfo) {
        mNativeAd = NativeAd(app, normalizeId(bean.id)).apply {
            loadAd(buildLoadAdConfig().withAdListener(object : NativeAdListener {
                override fun onLoggingImpression(ad: Ad?) {
                    if (this@LoadFacebookAd.nativePlacement.isNotEmpty() && this@LoadFacebookAd.nativePlacement != "Supplement") {
                        EventTracker.instance.logEvent("AD_Display", "type", this@LoadFacebookAd.nativePlacement)
                        Log.i(TAG, "FB_显示了")
                    }
                }
                override fun onMediaDownloaded(ad: Ad?) {}
                override fun onAdClicked(ad: Ad?) {
                    // Clicks use the fixed label "Native Content" rather than nativePlacement.
                    EventTracker.instance.logEvent("AD_Click", "type", "Native Content")
                }
                override fun onError(ad: Ad?, adError: AdError) {
                    nativeCallback?.onNativeAdFailed(adError.errorMessage, bean)
                    EventTracker.instance.logEvent("Native", "False", "Other_FB_" + adError.errorCode)
                    Log.i(TAG, "FB_Native_失败" + adError.errorMessage)
                }
                override fun onAdLoaded(ad: Ad?) {
                    // Only the ad held in mNativeAd at callback time is queued: if loadNativeAd
                    // runs twice before the first load finishes, the first ad fails this identity
                    // check and is reported as failed instead of queued.
                    if (mNativeAd != null && mNativeAd === ad) {
                        nativeCallback?.onNativeAdLoaded(bean, mNativeAd!!)
                        nativeAds.add(mNativeAd!!)
                        Log.i(TAG, "FB_Native成功，listSize: " + nativeAds.size)
                    } else {
                        nativeCallback?.onNativeAdFailed("null || !=ad", bean)
                        Log.i(TAG, "FB_Native_失败")
                    }
                }
            }).withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL).build())
        }
    }

    fun loadNativeAdsManager(adId: String) {
        // An empty id skips the request and leaves any earlier manager in place.
        if (adId.isNotEmpty()) {
            mNativeAdsManager = NativeAdsManager(
                    app, normalizeId(adId), 5
            ).apply {
                loadAds(NativeAdBase.MediaCacheFlag.ALL)
                setListener(object : NativeAdsManager.Listener {
                    override fun onAdsLoaded() {
                        EventTracker.instance.logEvent("NativeAdsManager_Loaded", "type", "success")
                        // getNativeAdsManager returns the current field, which is a newer manager
                        // if loadNativeAdsManager ran again meanwhile.
                        Log.i(TAG, "Facebook单独Native成功数量为：" + getNativeAdsManager()?.uniqueNativeAdCount)
                    }
                    override fun onAdError(error: AdError?) {
                        // A null error is ignored without logging.
                        error?.let {
                            EventTracker.instance.logEvent("Display_Error_Message", "type", it.errorMessage.toString())
                            Log.i(TAG, "Facebook单独Native失败：" + error.errorMessage + "/" + error.errorCode)
                        }
                    }
                })
            }
        }
    }

    fun setCloseListener(closeListener: LoadFacebookAd.CloseListener) {
        this.closeListener = closeListener
    }

    fun setInterstitialCallback(interstitialCallback: FacebookInterstitialAdListener) {
        this.interstitialCallback = interstitialCallback
    }

    fun setNativeCallback(nativeCallback: FacebookNativeAdListener) {
        this.nativeCallback = nativeCallback
    }

    /**
     * Returns true only when the head ad was loaded, not invalidated, and shown; a shown or
     * invalidated head is removed, while an unloaded head stays queued.
     */
    fun showInterstitial(placement: String, time: String): Boolean {
        var result = false
        this.interstitialPlacement = placement
        // isNotEmpty and firstOrNull are separate calls, so another thread can empty the list
        // between them; the null check below covers that.
        if (interstitialAds.isNotEmpty()) {
            val firstOrNull = interstitialAds.firstOrNull()
            if (firstOrNull != null && (firstOrNull).isAdLoaded) {
                if (!(firstOrNull).isAdInvalidated) {
                    (firstOrNull).show()
                    interstitialAds.remove(firstOrNull)
                    // Runs after the ad leaves the queue, so a supplement flag set by an earlier
                    // miss is consumed by this display.
                    logInterstitialDisplay()
                    EventTracker.instance.logEvent("isReady", "Interstitial", "True")
                    EventTracker.instance.logEvent(placement, "True", time)
                    result = true
                } else {
                    interstitialAds.remove(firstOrNull)
                    EventTracker.instance.logEvent("isReady", "Interstitial", "False")
                    EventTracker.instance.logEvent(placement, "False", time)
                }
            } else {
                EventTracker.instance.logEvent("isReady", "Interstitial", "False")
                EventTracker.instance.logEvent(placement, "False", time)
            }
        } else {
            // No cached interstitial: mark that the next display is a supplement
            AppSettingManager.putInt(1, "supplement")
            // An empty queue logs only the placement event, not an "isReady" event.
            EventTracker.instance.logEvent(placement, "False", time)
        }
        return result
    }

    /**
     * Returns the id unchanged; all three load methods pass their ids through here.
     */
    fun normalizeId(id: String): String {
        return id
    }

    private val app: MmoApplication = MmoApplication.getInstance()
    private var mInterstitialAd: InterstitialAd? = null
    private var mNativeAd: NativeAd? = null
    private var closeListener: LoadFacebookAd.CloseListener? = null
    private var interstitialCallback: FacebookInterstitialAdListener? = null
    private var nativeCallback: FacebookNativeAdListener? = null
    private var mNativeAdsManager: NativeAdsManager? = null

    /**
     * The synchronized wrappers keep single add and remove calls from listeners and callers
     * consistent; check-then-remove sequences like those above are not atomic.
     */
    private val interstitialAds = Collections.synchronizedList(ArrayList<InterstitialAd>())
    private val nativeAds = Collections.synchronizedList(ArrayList<NativeAd>())

    /**
     * Empty until pollNativeAd first runs, and native impressions are not logged while it is
     * empty.
     */
    private var nativePlacement = ""
    private var interstitialPlacement = ""

    companion object {
        /**
         * SYNCHRONIZED lazy builds the single instance on first access; getInstance and
         * getLazyInstance return that same object.
         */
        val instance: LoadFacebookAd by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LoadFacebookAd() }
        /**
         * The JVM name is changed because the instance property already produces a getInstance
         * getter for Java callers, and two methods with the same signature would clash.
         */
        @JvmName("getInstanceAlias") fun getInstance() = instance
        fun getLazyInstance() = instance
        private val TAG = LoadFacebookAd::class.java.simpleName
    }

    interface CloseListener {
        fun onClose()
    }

    /**
     * After a miss sets the flag to 1, the next successful show logs "Supplement" and writes 0, so
     * later shows log "Correct"; putInt takes the value before the key.
     */
    fun logInterstitialDisplay() {
        val manager = AppSettingManager
        if (manager.getInt("supplement", 0) == 1) {
            manager.putInt(0, "supplement")
            EventTracker.instance.logEvent("Interstitial_Display", "type", "Supplement")
        } else {
            EventTracker.instance.logEvent("Interstitial_Display", "type", "Correct")
        }
    }
}
