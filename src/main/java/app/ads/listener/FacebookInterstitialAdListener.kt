package app.ads.listener

import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean

/**
 * Load result of a Facebook interstitial (LoadFacebookAd), reported to ADInterstitialManager.
 */
interface FacebookInterstitialAdListener {
    /** The interstitial of [bean] failed to load with message [e]. */
    fun onAdError(e: String, bean: ConfigResultBean.AdInfo)

    /** The interstitial of [bean] loaded and waits in LoadFacebookAd's queue. */
    fun onAdLoaded(bean: ConfigResultBean.AdInfo)
}
