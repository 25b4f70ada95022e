package app.ads.listener

import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean

/**
 * Availability of the IronSource rewarded video (LoadIronSourceAd), reported to ADRewardManager.
 */
interface IronSourceRewardedVideoListener {
    /** A rewarded video of [bean] is available to show. */
    fun onRewardedVideoAvailable(bean: ConfigResultBean.AdInfo)

    /** No rewarded video is available. */
    fun onRewardedVideoUnavailable()
}
