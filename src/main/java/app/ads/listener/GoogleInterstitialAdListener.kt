package app.ads.listener

import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean

/**
 * Load result of an AdMob interstitial (LoadGoogleAd), reported to ADInterstitialManager.
 */
interface GoogleInterstitialAdListener {
    /** The interstitial of [bean] failed to load with message [e]. */
    fun onInterstitialFailed(e: String, bean: ConfigResultBean.AdInfo)

    /** The interstitial of [bean] loaded and waits in LoadGoogleAd's pool. */
    fun onInterstitialLoaded(bean: ConfigResultBean.AdInfo)
}
