/*
 * Keeps a CPM-ordered queue of loaded interstitial ads, fed by a waterfall of configured ad groups
 * across the Admob, Facebook and IronSource loaders. initConfig registers the manager as listener
 * on all three loaders, stores the groups and requests group 0; each request starts loading every
 * ad in the group at once and starts a one-second timer. Load callbacks push ads into the priority
 * queue, while failure callbacks count failures until the whole current group has failed and the
 * next group is requested. tryShow polls the highest-CPM ad, shows it through its network's loader
 * and can restart the waterfall at group 0 when the queue runs low.
 */
package com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_business

import android.app.Activity
import android.util.Log
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean
import app.util.EventTracker
import app.ads.report.AdReporter
import app.ads.listener.IronSourceInterstitialListener
import app.ads.listener.FacebookInterstitialAdListener
import app.ads.listener.GoogleInterstitialAdListener
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_implement.LoadFacebookAd
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_implement.LoadGoogleAd
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_implement.LoadIronSourceAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.PriorityQueue
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicInteger
import kotlin.LazyThreadSafetyMode

class ADInterstitialManager private constructor() : AdReporter(), GoogleInterstitialAdListener, FacebookInterstitialAdListener, IronSourceInterstitialListener {
    /**
     * Created lazily by tryShow, advanceGroup or enqueueAd; until one of them runs it is null, so
     * refillQueueIfLow does nothing.
     */
    private var adQueue: PriorityQueue<ConfigResultBean.AdInfo>? = null
    /**
     * Each inner list is one config group, in waterfall order; groupIndex points at the group
     * currently loading.
     */
    private val interstitialList = Collections.synchronizedList(ArrayList<ArrayList<ConfigResultBean.AdInfo>>())
    private var groupTimer: Timer? = null
    /**
     * Seconds counted by the group timer since the current group was requested; reset to 0 on each
     * timeout or stop.
     */
    private var timerTicks = 0
    private var groupCount = 0
    /**
     * Size of the group most recently requested by advanceGroup (or group 0 after initConfig),
     * used as the initial capacity of a new queue.
     */
    private var groupSize = 0
    @Volatile
    private var groupIndex = AtomicInteger(0)
    private var lastShowResult: Boolean = false
    @Volatile
    private var failCount = AtomicInteger(0)
    @Volatile
    private var retryFlag = AtomicInteger(0)

    companion object {
        // Built once on first access; SYNCHRONIZED mode stops two threads from creating separate
        // managers.
        val mInstance: ADInterstitialManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ADInterstitialManager()
        }
        fun getInstance() = mInstance
    }

    private object CpmComparator : Comparator<ConfigResultBean.AdInfo> {
        /**
         * Sorts by descending cpminfo, so poll() returns the highest-CPM ad first; values are
         * compared as numbers, so 2.9 comes before 2.1.
         */
        override fun compare(a: ConfigResultBean.AdInfo, b: ConfigResultBean.AdInfo): Int=
            b.cpminfo.toDouble().compareTo(a.cpminfo.toDouble())
    }
    /**
     * The capacity is only the PriorityQueue's initial array size, not a limit; a group size of 0
     * gives 3.
     */
    private fun createQueue(capacity: Int): PriorityQueue<ConfigResultBean.AdInfo> =
        PriorityQueue(if (capacity < 1) 3 else capacity, CpmComparator)

    /**
     * Replaces any previous groups, so calling it again restarts the waterfall at group 0 with the
     * new config; groupSize takes the first group's size, or 0 when there are no groups.
     */
    fun initConfig(bean: ConfigResultBean.ConfigResultBeanData) {
        LoadGoogleAd.getInstance().setInterstitialListener(this)
        LoadFacebookAd.getLazyInstance().setInterstitialCallback(this)
        LoadIronSourceAd.getLazyInstance().setInterstitialListener(this)
        interstitialList.clear()
        interstitialList.addAll(bean.adid.interstitial)
        groupCount = interstitialList.size
        groupSize = if (interstitialList.isNotEmpty()) interstitialList[0].size else 0
        interstitialGroupRequest(0)
    }
    @Synchronized
    private fun interstitialGroupRequest(target: Int) {
        if (interstitialList.isEmpty()) return
        if (target == 0) {
            // Only a new pass from group 0 stores the start time under interTime, the key that
            // tryShow and enqueueAd pass to the reporting helpers.
            AppSettingManager.putLong(System.currentTimeMillis(),"interTime")
        }
        groupIndex.set(target)
        loadAdForGroupIndex(target)
        // Cancelling the previous timer first stops two countdowns from advancing groupIndex at
        // once.
        groupTimer?.let {
            it.cancel()
            it.purge()
            groupTimer = null
        }
        // The new group's countdown starts from zero, even when the old one was cancelled mid-count.
        timerTicks = 0
        // Ticks every second: stops once an ad is queued, otherwise moves on after 6 ticks
        val t = Timer("Inter", true).apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    Log.e("ADInterstitialManager", "倒计时：${timerTicks}")
                    timerTicks++
                    if (timerTicks < 6 && (adQueue?.size ?: 0) > 0) {
                        groupTimer?.let { timer ->
                            timer.cancel()
                            timer.purge()
                        }
                        timerTicks = 0
                        return
                    }

                    if (timerTicks >= 6) {
                        timerTicks = 0
                        // Once the last group has timed out the timer cancels itself and no
                        // more groups are requested until interstitialGroupRequest runs again.
                        if (groupIndex.get() < interstitialList.size - 1) {
                            Log.e("ADInterstitialManager", "超时下一组")
                            GlobalScope.launch (Dispatchers.IO){
                                // incrementAndGet moves groupIndex on and loads that next group.
                                loadAdForGroupIndex(groupIndex.incrementAndGet())
                            }
                        } else {
                            groupTimer?.let { timer ->
                                timer.cancel()
                                timer.purge()
                            }
                            timerTicks = 0
                            Log.e("ADInterstitialManager", "都失败，停止缓存:${groupIndex.get()}")
                        }
                    }
                }
            }, 1000, 1000)
        }
        // Stored after scheduling; the first tick comes a second later, so the task's lookup of
        // groupTimer finds this timer.
        groupTimer = t
    }
    @Synchronized
    private fun checkGroupComplete(currentIdx: Int) {
        // The current group is groupIndex, or group 0 when the passed index is out of range; with
        // a three-ad group, the third failure makes failCount 3, resets it and requests the next
        // group.
        if (interstitialList.size > 0 && failCount.get() == interstitialList[if (currentIdx < interstitialList.size) groupIndex.get() else 0].size) {
            failCount.set(0)
            advanceGroup(currentIdx)
        }
    }
    private fun loadAdForGroupIndex(target: Int) {
        Log.e("ADInterstitialManager", "Inter 当前请求第 $target 组")
        // An out-of-range target falls back to group 0 instead of throwing.
        val group = interstitialList[if (target < interstitialList.size) target else 0]
        for (ad in group) {
            when(ad.advertiser){
                "Admob"->{
                    GlobalScope.launch (Dispatchers.IO){
                        LoadGoogleAd.getInstance().loadInterstitialAd(ad)
                    }
                }
                "Facebook"->{
                    GlobalScope.launch (Dispatchers.IO){
                        LoadFacebookAd.getLazyInstance().loadInterstitialAd(ad)
                    }
                }
                "IronSource"->{LoadIronSourceAd.getLazyInstance().setInterstitialInfo(ad)}
                "Unity"->{
                }
            }
        }
    }
    @Synchronized
    fun refillQueueIfLow() {
        if (adQueue != null && adQueue!!.size <= 1) {
            interstitialGroupRequest(0)
        }
    }
    /**
     * Past the last group only a no-fill is reported, and nothing loads until a later pass from
     * group 0; with groupCount 0 nothing happens.
     */
    private fun advanceGroup(current: Int) {
        val next = current + 1
        if (groupCount > 0) {
            if (next < groupCount) {
                groupSize = interstitialList[next].size
                if (adQueue == null) adQueue = createQueue(groupSize)
                interstitialGroupRequest(next)
            } else {
                reportNoFill("Interstitial")
            }
        }
    }
    @Synchronized
    fun tryShow(placement: String, activity: Activity): Boolean {
        val activityRef = WeakReference(activity)
        // Load duration rounded up to a whole number, e.g. 2.3 becomes "3", used in event labels
        // and show calls.
        val showTime = Math.ceil(getLoadDurationSeconds("interTime")).toInt().toString()
        // Supplement placements skip the should-display event but still log isReady events.
        if (placement != "Supplement") {
            EventTracker.instance.logEvent("AD_Should_Display", "type", placement)
        }
        if (adQueue == null) {
            adQueue = createQueue(groupSize)
            return false
        }
        if (interstitialList.isEmpty()) {
            EventTracker.instance.logEvent("isReady", "Interstitial", "None"+"_" + placement+"_"+showTime)
            return false
        }
        // An empty queue on the last group means the waterfall is used up, so a new pass starts;
        // while earlier groups are still pending it falls through and poll returns null.
        if (adQueue!!.isEmpty() && groupIndex.get() >= interstitialList.size -1) {
            EventTracker.instance.logEvent("isReady", "Interstitial", "None"+"_" + placement+"_"+showTime)
            interstitialGroupRequest(0)
            return false
        }

        // poll removes the ad, so each queued entry is shown at most once.
        val head = adQueue!!.poll()
        if (head == null) {
            EventTracker.instance.logEvent("isReady", "Interstitial", "None"+"_" + placement+"_"+showTime)
            return false
        }
        when (head.advertiser) {
            "Admob" -> {
                // The Admob and Facebook show calls get no AdInfo, only placement and time;
                // IronSource also receives the polled ad.
                lastShowResult = LoadGoogleAd.getInstance().showInterstitialAd(placement,showTime,activityRef.get())
            }
            "IronSource" -> {
                lastShowResult = LoadIronSourceAd.getLazyInstance()
                    .showInterstitialAd(placement, head, showTime)
            }
            "Facebook" -> {
                lastShowResult = LoadFacebookAd.getLazyInstance()
                    .showInterstitial(placement, showTime)
            }
            "Unity" ->{ }
        }
        checkRefillAfterShow()
        return lastShowResult
    }
    private fun checkRefillAfterShow() {
        // retryFlag is set by any loaded or ready callback, so a reload after showing only
        // happens once at least one of those has arrived since the last reload.
        if (adQueue!!.size <= 1&&retryFlag.get() > 0) {
            retryFlag.set(0)
            // failCount is cleared too, so failures from the old pass don't count against group 0.
            failCount.set(0)
            interstitialGroupRequest(0)
        }
    }

    override fun onInterstitialLoadFailed(e: String) {
        // Counts every failure, without the group membership check the other failure callbacks
        // make.
        failCount.addAndGet(1)
        checkGroupComplete(groupIndex.get())
    }
    override fun onAdError(e: String, bean: ConfigResultBean.AdInfo) {
        // Failures of ads outside the current group, such as late results from an earlier group,
        // are ignored.
        if (interstitialList[if (groupIndex.get() < interstitialList.size) groupIndex.get() else 0].contains(bean)) {
            failCount.addAndGet(1)
            checkGroupComplete(groupIndex.get())
        }
    }
    override fun onInterstitialReady(bean: ConfigResultBean.AdInfo) {
        // A ready IronSource interstitial is offered to the queue like a freshly loaded one.
        retryFlag.set(1)
        enqueueAd(bean)
    }
    override fun onInterstitialFailed(e: String, bean: ConfigResultBean.AdInfo) {
        if (interstitialList[if (groupIndex.get() < interstitialList.size) groupIndex.get() else 0].contains(bean)) {
            failCount.addAndGet(1)
            checkGroupComplete(groupIndex.get())
        }
    }
    override fun onAdLoaded(bean: ConfigResultBean.AdInfo) {
        retryFlag.set(1)
        enqueueAd(bean)
    }
    override fun onInterstitialLoaded(bean: ConfigResultBean.AdInfo) {
        retryFlag.set(1)
        enqueueAd(bean)
    }
    @Synchronized
    private fun enqueueAd(bean: ConfigResultBean.AdInfo) {
        if (adQueue == null) adQueue = createQueue(groupSize)
        adQueue!!.offer(bean)
        reportAdLoad("interTime","Interstitial")
    }
}
