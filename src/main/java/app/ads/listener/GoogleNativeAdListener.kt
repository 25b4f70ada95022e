package app.ads.listener

import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean

/**
 * Load result of an AdMob native ad (LoadGoogleAd), reported to ADNativeManager.
 */
interface GoogleNativeAdListener {
    /** The native ad of [bean] loaded and waits in LoadGoogleAd's pool. */
    fun onGoogleNativeAdLoaded(bean: ConfigResultBean.AdInfo)

    /** The native ad of [bean] failed to load with message [e]. */
    fun onGoogleNativeAdFailed(e: String, bean: ConfigResultBean.AdInfo)
}
