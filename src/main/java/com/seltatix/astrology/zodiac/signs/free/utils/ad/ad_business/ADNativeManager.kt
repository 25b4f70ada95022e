/*
 * Keeps a cpm-ordered cache of native ads from AdMob and Facebook, working through the configured
 * ad-id groups one at a time. applyConfig stores the groups and starts group 0. nativeGroupRequest
 * then loads every entry of a group and arms a one-second timer that moves on after eight ticks
 * with nothing cached. Load callbacks push entries into adQueue, and failure callbacks raise
 * failCount until a whole group has failed and the next group is requested. obtainAd polls the
 * highest-cpm entry and takes the matching ad from its loader, falling back to the Facebook ads
 * manager and restarting from group 0 when the cache runs low.
 */
package com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_business

import android.util.Log
import com.facebook.ads.NativeAd
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean
import com.seltatix.astrology.zodiac.signs.free.bean.NativeAdBean
import app.util.EventTracker
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_implement.LoadFacebookAd
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_implement.LoadGoogleAd
import app.ads.report.AdReporter
import app.ads.listener.FacebookNativeAdListener
import app.ads.listener.GoogleNativeAdListener
import java.util.Collections
import java.util.PriorityQueue
import java.util.Timer
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.fixedRateTimer
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ADNativeManager private constructor() : AdReporter(), GoogleNativeAdListener,
    FacebookNativeAdListener {
    /**
     * Holds the AdInfo entries whose ads have loaded, not the ads themselves; it stays null until
     * the first obtainAd, the first addAdToQueue or a nextGroup call creates it.
     */
    var adQueue: PriorityQueue<ConfigResultBean.AdInfo>? = null
    private var timer: Timer? = null
    private var tickCount = 0
    var groupCount = 0
    var groupSize = 0
    /**
     * One inner list per configured group, in fallback order; the group index used everywhere is a
     * position in this list.
     */
    private val nativeList = Collections.synchronizedList(ArrayList<ArrayList<ConfigResultBean.AdInfo>>())

    @Volatile
    private var currentGroup = AtomicInteger(0)

    @Volatile
    private var failCount = AtomicInteger(0)

    @Volatile
    private var successFlag = AtomicInteger(0)

    /**
     * 按cpm从高到低进行排序
     * 检测是否初始化成功，没有的话回调给本地广告
     * 有的话，用优先队列来按cpm高低进行排序
     *
     *
     * @return null就是加载失败了 走本地广告
     */
    fun obtainAd(placement: String): NativeAdBean? {
        // The value read for "nativeTime" is rounded up to whole seconds, e.g. 2.3 becomes "3",
        // and is passed along with the readiness events and the loaders' take calls.
        val time = ceil(getLoadDurationSeconds("nativeTime")).toInt().toString()

        //每次重置一下，先默认有广告
        var nativeAdBean: NativeAdBean? = NativeAdBean()
        EventTracker.instance.logEvent("AD_Should_Display", "type", placement)

        //队列为空 说明还没就绪
        if (adQueue == null) {
            // The first call only builds the queue and reports no ad, so the caller's local ad is
            // used that time.
            adQueue = createQueue(groupSize)
            return null
        }

        //广告请求失败或者没初始化直接拿现成的facebook
        if (nativeList.isEmpty()) {

            EventTracker.instance.logEvent("isReady", "Native", "None_" + placement + "_" + time)
            return fillWithFacebookAd(nativeAdBean)
        } else {
            Log.e("ADNativeManager", "adQueue=" + adQueue!!.size)
            // The cache is empty and no later group is left to try, so loading restarts from group
            // 0 while this request is served from the Facebook ads manager.
            if (adQueue!!.isEmpty() && currentGroup.get() >= nativeList.size - 1) {

                //填充Facebook
                EventTracker.instance.logEvent("isReady", "Native", "None_" + placement + "_" + time)
                nativeGroupRequest(0)
                return fillWithFacebookAd(nativeAdBean)
            }
            //高cpm的位置就是0的位置
            val adInfo = adQueue!!.poll()
            // The bean is emptied before being filled, so it carries only the ad of the entry just
            // polled.
            nativeAdBean!!.clearAdBean()
            if (adInfo != null) {
                nativeAdBean.adInfo = adInfo
                when (adInfo.advertiser) {
                    "Admob" -> {

                        nativeAdBean.googleNativeAd =
                            LoadGoogleAd.getInstance().takeNativeAd(placement, time)
                    }
                    "Facebook" -> {

                        nativeAdBean.facebookNativeAD =
                            LoadFacebookAd.getInstance().pollNativeAd(placement, time)
                    }
                }
            } else {
                EventTracker.instance.logEvent("isReady", "Native", "None_$time")
                nativeAdBean = fillWithFacebookAd(nativeAdBean)
            }
            // When neither network returned an ad for the polled entry (or there is no bean at all,
            // as without a Facebook ads manager) and every group is used up, reset to group 0 and
            // reload the Facebook ads managers for every Facebook id in every group.
            if (nativeAdBean?.facebookNativeAD == null && nativeAdBean?.googleNativeAd == null && adQueue!!.isEmpty() &&
                currentGroup.get() >= nativeList.size - 1
            ) {
                //所有广告都被拿完了，填充facebook
                currentGroup.set(0)
                //全部取完
                nativeGroupRequest(0)

                for (data in nativeList) {
                    for (adInfo2 in data) {
                        if (adInfo2.advertiser == "Facebook") {
                            LoadFacebookAd.getInstance().loadNativeAdsManager(adInfo2.id)
                        }
                    }
                }
            }

            // successFlag is set only by load callbacks and cleared only here, so with one entry
            // or fewer left a fresh round from group 0 starts at most once per batch of successful
            // loads.
            if (adQueue!!.size <= 1 && successFlag.get() > 0) {
                // 继续加载
                failCount.set(0)
                successFlag.set(0)
                nativeGroupRequest(0)
            }
            return nativeAdBean
        }
    }

    //填充facebook
    private fun fillWithFacebookAd(nativeAdBean: NativeAdBean?): NativeAdBean? {
        var nativeAdBean: NativeAdBean? = nativeAdBean
        // The caller must pass a non-null bean; the advertiser is marked Facebook even when no
        // usable ad is found next.
        nativeAdBean!!.adInfo.advertiser = "Facebook"
        if (LoadFacebookAd.getInstance().getNativeAdsManager() != null) {
            val adsManager = LoadFacebookAd.getInstance().getNativeAdsManager()
            val ad = adsManager!!.nextNativeAd()
            // An ad is used only if it has loaded and is not invalidated; otherwise the bean goes
            // back without a Facebook ad.
            if (ad != null && ad.isAdLoaded && !ad.isAdInvalidated) {
                nativeAdBean.facebookNativeAD = ad
                Log.e("ADNativeManager", "走了Facebook——Next")
            }
        } else {
            // Null tells obtainAd's caller to show the local ad instead.
            nativeAdBean = null
        }
        return nativeAdBean
    }

    /**
     * 按cpm从高到低加入队列
     */
    fun createQueue(n: Int): PriorityQueue<ConfigResultBean.AdInfo> {
        var initSize = n
        // A group size of 0 or less, e.g. before any config, gives an initial capacity of 2; the
        // queue still grows past its initial capacity.
        if (initSize < 1) {
            initSize = 2
        }
        return PriorityQueue(initSize, CpmComparator)
    }

    //降序
    //插入和出队都是LogN时间复杂度
    internal object CpmComparator : Comparator<ConfigResultBean.AdInfo> {
        override fun compare(o1: ConfigResultBean.AdInfo, o2: ConfigResultBean.AdInfo): Int {
            // cpm values are compared as numbers (fractions too) in descending order, so poll()
            // yields the highest cpm first; ties keep no defined order.
            return o2.cpminfo.toDouble().compareTo(o1.cpminfo.toDouble())
        }
    }

    fun applyConfig(bean: ConfigResultBean.ConfigResultBeanData) {
        LoadGoogleAd.getInstance().setNativeListener(this)
        LoadFacebookAd.getInstance().setNativeCallback(this)
        // Clearing before adding replaces any earlier config instead of appending groups to it.
        nativeList.clear()
        nativeList.addAll(bean.adid.native)
        groupCount = nativeList.size
        // groupSize is taken from the first group only; nextGroup updates it when a later group
        // starts.
        groupSize = if (nativeList.isNotEmpty()) nativeList[0].size else 0
        nativeGroupRequest(0)
    }

    /**
     * 检查当前失败数量是否等于本组数量，是的话进入下一组
     * @param group
     */
    @Synchronized
    private fun advanceGroupIfFailed(group: Int) {
        if (nativeList.size > 0) {
            /**
             * 检查失败数量
             */
            if (failCount.get() == nativeList[if (group < nativeList.size) group else 0].size) {
                failCount.set(0)
                nextGroup(group)
            }
        }
    }

    /**
     * 加载本组广告
     */
    private fun loadGroupAds(index: Int) {
        Log.e("ADNativeManager", "Native 当前请求第 $index 组")
        // All entries of the group are requested at once; an advertiser other than "Admob" or
        // "Facebook" is skipped.
        for (iterable in nativeList[if (index < nativeList.size) index else 0]) {
            when (iterable.advertiser) {
                "Admob" -> {
                    LoadGoogleAd.getInstance().loadNativeAd(iterable)
                }
                "Facebook" -> {
                    LoadFacebookAd.getInstance().loadNativeAd(iterable)
                }
            }
        }
    }

    /**
     * 检查队列是否快要空了
     * 补充队列所需数据
     */
    @Synchronized
    fun refillQueue() {
        if (adQueue != null) {
            if (adQueue!!.size <= 1) {
                //直接重来，填充第一组
                nativeGroupRequest(0)
            }
        }
    }

    /**
     * 上一组失败 加载下一组
     */
    @Synchronized
    private fun nativeGroupRequest(group: Int) {
        if (nativeList.isEmpty()) return

        if(group==0){
            // The load start time is stamped only when a round begins at group 0, so later groups
            // share that round's start time.
            AppSettingManager.putLong(System.currentTimeMillis(), "nativeTime")
        }


        currentGroup.set(group)
        //立即加载当前组的广告
        loadGroupAds(group)
        //加载完成用定时器检查一下是否有成功
        if (timer != null) {
            timer!!.cancel()
            if (timer != null) timer!!.purge()
            timer = null
        }
        // The new group's countdown starts from zero, even when the old one was cancelled mid-count.
        tickCount = 0
        // The timer is a daemon that first fires after one second and then every second.
        timer = fixedRateTimer("Native", true, 1000, 1000) {
            Log.e("ADNativeManager", "倒计时：$tickCount")
            tickCount++
            if (tickCount < 8 && (adQueue?.size ?: 0) > 0) {
                if (timer != null) {
                    timer!!.cancel()
                    timer!!.purge()
                }
                tickCount = 0
            } else if (tickCount >= 8) {
                tickCount = 0
                // Once the last group has timed out, the timer stops and caching halts until
                // another group 0 request.
                if (currentGroup.get() < nativeList.size - 1) {
                    Log.e("ADNativeManager", "超时下一组")
                    // incrementAndGet advances the index and loads that next group, so each
                    // timeout moves one group further.
                    GlobalScope.launch(Dispatchers.Default) { loadGroupAds(currentGroup.incrementAndGet()) }
                } else {
                    if (timer != null) {
                        timer!!.cancel()
                        timer!!.purge()
                    }
                    tickCount = 0
                    Log.e("ADNativeManager", "都失败，停止缓存:" + currentGroup.get())
                }
            }
        }
    }


    private fun nextGroup(currentGroup: Int) {
        val next = currentGroup + 1
        // With no groups configured nothing happens; past the last group the no-fill is reported
        // instead of wrapping around.
        if (groupCount > 0) {
            if (next < groupCount) {
                groupSize = nativeList[next].size
                //格式化队列长度
                if (adQueue == null) {
                    adQueue = createQueue(groupSize)
                }
                //检查队列填充完未
                nativeGroupRequest(next)
            } else {
                reportNoFill("Native")
            }
        }
    }

    /**
     * facebook原生加载回调
     *
     * @param bean   广告请求参数
     */
    override fun onNativeAdLoaded(bean: ConfigResultBean.AdInfo, nativeAd: NativeAd) {
        Log.e("ADNativeManager", "Facebook成功 当前是第 $currentGroup 组")
        // Marks that something loaded since the last group-0 refill, which obtainAd checks before
        // starting another.
        successFlag.set(1)
        //加入队列
        addAdToQueue(bean)
    }

    //admob原生加载回调
    override fun onGoogleNativeAdFailed(e: String, bean: ConfigResultBean.AdInfo) {

        //先检查是否是当前组的任务
        //current从0开始
        if (nativeList[if (currentGroup.get() < nativeList.size) currentGroup.get() else 0].contains(bean)) {
            // Reached only for entries of the current group (index falling back to 0 when out of
            // range), so late failures from earlier groups do not count.
            Log.e("ADNativeManager", "AdMob失败 当前是第 $currentGroup 组")
            failCount.addAndGet(1)
            advanceGroupIfFailed(currentGroup.get())
        }
    }

    override fun onGoogleNativeAdLoaded(bean: ConfigResultBean.AdInfo) {
        Log.e("ADNativeManager", "AdMob成功 当前是第 $currentGroup 组")
        successFlag.set(1)
        addAdToQueue(bean)
    }

    //facebook原生加载回调
    override fun onNativeAdFailed(e: String, bean: ConfigResultBean.AdInfo) {
        Log.e("ADNativeManager", "Facebook失败 当前是第 $currentGroup 组")
        // Unlike the AdMob path, every Facebook failure is counted, whatever group its entry
        // belongs to.
        failCount.addAndGet(1)
        advanceGroupIfFailed(currentGroup.get())
    }

    fun addAdToQueue(bean: ConfigResultBean.AdInfo) {
        if (adQueue == null) adQueue = createQueue(groupSize)
        // Entries are offered by cpm order and kept until polled.
        adQueue!!.offer(bean)
        reportAdLoad("nativeTime", "Native")
    }

    companion object {
        /**
         * Built once on first access, with creation synchronized across threads.
         */
        val mInstance: ADNativeManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ADNativeManager()
        }
        fun getInstance() = mInstance
    }
}
