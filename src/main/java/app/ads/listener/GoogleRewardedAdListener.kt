package app.ads.listener

import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean

/**
 * Load result of an AdMob rewarded ad (LoadGoogleAd), reported to ADRewardManager.
 */
interface GoogleRewardedAdListener {
    /** The rewarded ad of [bean] failed to load. */
    fun onRewardedAdFailed(bean: ConfigResultBean.AdInfo)

    /** The rewarded ad of [bean] loaded and waits in LoadGoogleAd's pool. */
    fun onRewardedAdLoaded(bean: ConfigResultBean.AdInfo)
}
