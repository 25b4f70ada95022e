package app.ads.listener

import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean

/**
 * Load result of an AdMob rewarded ad (LoadGoogleAd), reported to ADRewardManager.
 */
interface AdShowListener {
    /** The rewarded ad of [bean] failed to load. */
    fun onAdShown(bean: ConfigResultBean.AdInfo)

    /** The rewarded ad of [bean] loaded and waits in LoadGoogleAd's pool. */
    fun onAdClicked(bean: ConfigResultBean.AdInfo)
}
