/*
 * Singleton that starts ads from a fetched config. initAds first calls initIronSource, which
 * registers a listener, sets IronSource flags and initializes four ad units with the config's app
 * ID. It then calls subscribeAdLoading, which emits steps 1 to 3 and handles each on the main
 * thread: interstitial config, then native config, then loading a Facebook native ads manager.
 */
package com.seltatix.astrology.zodiac.signs.free.utils.ad

import android.app.Activity
import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean.ConfigResultBeanData
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_business.ADInterstitialManager
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_business.ADNativeManager
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_implement.LoadFacebookAd
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_implement.LoadIronSourceAd
import com.ironsource.mediationsdk.IronSource
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.LazyThreadSafetyMode

class ADConfig {

    companion object {
        /**
         * SYNCHRONIZED lazy builds exactly one instance on first access, even under racing
         * threads; both getters return that same object.
         */
        private val mInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ADConfig() }
        fun getInstance() = mInstance
        fun getInstanceLazy() = mInstance
    }

    fun initAds(bean: ConfigResultBeanData, activity: Activity) {
        initIronSource(activity, bean)
        subscribeAdLoading(bean)
    }

    fun subscribeAdLoading(bean: ConfigResultBeanData) {
        // Emitting three numbers is all the io thread does; the real work runs in onNext on the
        // main thread, in order 1, 2, 3.
        Observable.create<Int> { subscriber ->
            subscriber.onNext(1)
            subscriber.onNext(2)
            subscriber.onNext(3)
            subscriber.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Int> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(type: Int) {
                    when (type) {
                        1 -> ADInterstitialManager.getInstance().initConfig(bean)
                        2 -> ADNativeManager.getInstance().applyConfig(bean)
                        3 -> {
                            // native is a list of lists; only the first ad whose advertiser equals
                            // "Facebook" is loaded.
                            bean.adid.native.forEach {
                                it.forEach inner@{ ad ->
                                    if (ad.advertiser == "Facebook") {
                                        LoadFacebookAd.getInstance()
                                            .loadNativeAdsManager(ad.id)
                                        // An unlabeled return exits onNext itself, ending both
                                        // loops after that first match.
                                        return
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    fun initIronSource(activity: Activity, bean: ConfigResultBeanData) {
        LoadIronSourceAd.getInstance().initListener()
        IronSource.setAdaptersDebug(true)
        IronSource.shouldTrackNetworkState(activity, true)
        IronSource.setMetaData("Facebook_IS_CacheFlag", "ALL")
        // The app ID comes from the config's adConfig.ironSource section.
        IronSource.init(
            activity,
            bean.adConfig.ironSource.appID,
            IronSource.AD_UNIT.OFFERWALL,
            IronSource.AD_UNIT.INTERSTITIAL,
            IronSource.AD_UNIT.REWARDED_VIDEO,
            IronSource.AD_UNIT.BANNER
        )
    }

}
