package app.ads.listener

import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean

/**
 * Load result of the IronSource interstitial (LoadIronSourceAd), reported to ADInterstitialManager.
 */
interface IronSourceInterstitialListener {
    /** The interstitial failed to load with message [e]. */
    fun onInterstitialLoadFailed(e: String)

    /** The interstitial of [bean] is ready to show. */
    fun onInterstitialReady(bean: ConfigResultBean.AdInfo)
}
