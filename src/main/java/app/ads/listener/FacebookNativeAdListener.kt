package app.ads.listener

import com.facebook.ads.NativeAd
import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean

/**
 * Load result of a Facebook native ad (LoadFacebookAd), reported to ADNativeManager.
 */
interface FacebookNativeAdListener {
    /** [nativeAd] of [bean] loaded and waits in LoadFacebookAd's queue. */
    fun onNativeAdLoaded(bean: ConfigResultBean.AdInfo, nativeAd: NativeAd)

    /** The native ad of [bean] failed to load with message [e]. */
    fun onNativeAdFailed(e: String, bean: ConfigResultBean.AdInfo)
}
