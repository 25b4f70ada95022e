/*
 * Runs rewarded ads from two networks (Admob and IronSource) in ordered groups taken from the
 * config. initConfig stores the groups and starts group 0. Each group's loads are sent to the
 * matching network loader. Load callbacks either add the ad to a CPM-ordered pendingQueue or count
 * a failure that can move loading to the next group. A one-second timer also moves to the next
 * group after six empty ticks. showReward polls the highest-CPM ad and shows it through its
 * network; initConfig or showReward must create pendingQueue before resetIfExhausted runs.
 */
package com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_business

import android.app.Activity
import android.util.Log
import app.ads.listener.GoogleRewardedAdListener
import app.ads.listener.IronSourceRewardedVideoListener
import app.ads.report.AdReporter
import app.util.EventTracker
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.MmoApplication
import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_implement.LoadGoogleAd
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_implement.LoadIronSourceAd
import java.util.Collections
import java.util.PriorityQueue
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode

/**
 * Implements both listener interfaces, so initConfig can register this single instance with each
 * network loader to receive load results.
 */
class ADRewardManager private constructor() : AdReporter(), GoogleRewardedAdListener, IronSourceRewardedVideoListener {

    // 已加载、待展示的广告队列
    var pendingQueue: PriorityQueue<ConfigResultBean.AdInfo>? = null

    // ====== 分组状态 ======
    private val rewardList: MutableList<ArrayList<ConfigResultBean.AdInfo>> = Collections.synchronizedList(ArrayList())
    /**
     * Index of the group being loaded; written by the timer thread and read by the load callbacks.
     */
    @Volatile private var groupIndex = AtomicInteger(0)
    /**
     * Set once in initConfig and used by advanceToNextGroup as the upper bound for the next index.
     */
    private var groupCount = 0
    /**
     * Size of the first group, replaced by the next group's size on advance; createQueue uses it
     * as the queue's initial capacity.
     */
    private var groupSize = 0

    /**
     * Set to 1 on any successful load rather than counted up, so resetIfExhausted can tell whether
     * anything has loaded.
     */
    @Volatile private var successCount = AtomicInteger(0)
    /**
     * Failures counted in the current group, cleared when checkGroupFailure moves to the next
     * group.
     */
    @Volatile private var failedCount = AtomicInteger(0)

    // 计时器（Timer）
    private var groupTimer: Timer? = null
    /**
     * Timer ticks since the current group started; six ticks at one second each is the group
     * timeout.
     */
    private var timeoutTicks = 0

    // 最近一次展示的结果
    private var rewardShown = false
    private var activity: Activity? = null

    companion object {
        /**
         * SYNCHRONIZED creates exactly one instance, even when getInstance is first called from
         * several threads at once.
         */
        private val mInstance: Lazy<ADRewardManager> = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { ADRewardManager() }
        fun getInstance(): ADRewardManager = mInstance.value
    }

    // 按 CPM 值降序（分数越大越优先）
    object CpmComparator : Comparator<ConfigResultBean.AdInfo> {
        override fun compare(o1: ConfigResultBean.AdInfo, o2: ConfigResultBean.AdInfo): Int {
            // Operands are swapped so higher CPM sorts first, compared as numbers (fractions too).
            // For CPM 5 vs 3 this returns a negative value, so the 5 is polled before the 3.
            val cpm1 = o2.cpminfo.toDouble()
            val cpm2 = o1.cpminfo.toDouble()
            return cpm1.compareTo(cpm2)
        }
    }

    /**
     * Synchronized because load callbacks from both networks may add ads concurrently.
     */
    @Synchronized
    private fun addLoadedAd(bean: ConfigResultBean.AdInfo){
        if (pendingQueue==null){
            pendingQueue = createQueue(groupSize)
        }
        pendingQueue!!.offer(bean)

        reportAdLoad("rewardTime","Reward")
    }

    private fun createQueue(size: Int): PriorityQueue<ConfigResultBean.AdInfo> {
        // PriorityQueue rejects a capacity below 1, so a groupSize of 0 (no groups configured)
        // becomes capacity 2.
        val s = if (size < 1) 2 else size
        return PriorityQueue(s, CpmComparator)
    }

    // 初始化
    fun initConfig(activity: Activity, bean: ConfigResultBean.ConfigResultBeanData) {
        // Listeners are registered before the first request, so no load result arrives before this
        // manager is wired in.
        GlobalScope.launch(Dispatchers.Main) {
            this@ADRewardManager.activity = activity
            LoadGoogleAd.getInstance().setRewardListener(this@ADRewardManager)
            LoadIronSourceAd.getLazyInstance().setRewardedListener(this@ADRewardManager)

            // 准备分组
            rewardList.clear()
            // Each inner list is one group; the list order is the order groups are tried in.
            rewardList.addAll(bean.adid.getReward())

            groupCount = rewardList.size
            groupSize = if (rewardList.isNotEmpty()) rewardList[0].size else 0

            pendingQueue = createQueue(groupSize)

            // 启动
            rewardGroupRequest(0)

            MmoApplication.getInstance().updateAdInitState(1)
        }

    }

    // ========= 核心控制 =========

    // 请求当前组
    private fun loadAdForGroupIndex(index: Int) {
        Log.e("ADRewardManager", "Reward 当前请求第 $index 组")
        // An index past the end falls back to group 0.
        val group = rewardList[if (index >= rewardList.size) 0 else index]
        for (info in group) {
            when (info.advertiser) {
                "Admob" -> GlobalScope.launch(Dispatchers.IO) {
                    LoadGoogleAd.getInstance().loadRewardedAd(info)
                }
                "IronSource" -> {
                    LoadIronSourceAd.getLazyInstance().setRewardedInfo(info)
                }
            }
        }
    }

    // 启动某组：设置索引、加载、计时
    @Synchronized
    private fun rewardGroupRequest(index: Int) {
        // With no groups there is nothing to load and no timer is started.
        if (rewardList.isEmpty()) return

        // Records the start of a full cycle under "rewardTime", the key showReward reads when it
        // measures load duration.
        if (index==0) AppSettingManager.putLong(System.currentTimeMillis(),"rewardTime")

        groupIndex.set(index)
        loadAdForGroupIndex(index)

        // 重启计时器
        groupTimer?.let {
            it.cancel()
            it.purge()
            groupTimer=null
        }
        // The new group's countdown starts from zero, even when the old one was cancelled mid-count.
        timeoutTicks = 0

        // Daemon timer with its first tick after 1 s, then one tick every 1 s.
        groupTimer = Timer("Reward", true).apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    Log.e("ADRewardManager","倒计时：${timeoutTicks}")
                    timeoutTicks++
                    // 加载成功：队列非空 -> 停计时
                    if (timeoutTicks < 6 && ((pendingQueue?.size ?: 0) > 0)) {
                        groupTimer?.let {
                            it.cancel()
                            it.purge()
                        }
                        timeoutTicks = 0
                        return
                    }
                    // 超时（约6秒）
                    if (timeoutTicks < 6) return
                    timeoutTicks = 0
                    // 切下一组或停止
                    // After the last group has timed out there is no next group, so the timer stops.
                    if (groupIndex.get() < rewardList.size - 1) {
                        Log.e("ADRewardManager", "超时下一组")
                        GlobalScope.launch(Dispatchers.IO) {
                            // Only loads the next group; the same timer keeps running and counts
                            // six more ticks for it.
                            loadAdForGroupIndex(groupIndex.incrementAndGet())
                        }
                    } else {
                        groupTimer?.let {
                            it.cancel()
                            it.purge()
                        }
                        timeoutTicks = 0
                        Log.e("ADRewardManager", "都失败，停止缓存:${groupIndex.get()}")
                    }
                }
            }, 1000, 1000)
        }
    }

    // ====== 播放入口 ======
    fun showReward(placement: String, activity: Activity, typeInt: Int, type: String): Boolean {

        // Seconds since "rewardTime", rounded up (2.3 becomes "3"), and passed with the events and
        // show calls.
        val loadDurationSeconds = getLoadDurationSeconds("rewardTime")
        val time = Math.ceil(loadDurationSeconds).toInt().toString()
        EventTracker.instance.logEvent("AD_Should_Display", "type", type)

        // A missing queue is created here and this call reports not ready.
        if (pendingQueue == null) {
            pendingQueue = createQueue(groupSize)
            return false
        }

        if (rewardList.isEmpty()) {
            EventTracker.instance.logEvent("isReady", "Reward", "None_${placement}_${time}")
            return false
        }

        // 队为空且已到最后一组 -> 复位重试
        if (pendingQueue!!.isEmpty() && groupIndex.get() >= rewardList.size - 1) {
            EventTracker.instance.logEvent("isReady", "Reward", "None_${placement}_${time}")
            rewardGroupRequest(0)
            return false
        }

        // 取出最优
        val adInfo = pendingQueue?.poll()
        if (adInfo == null) {
            EventTracker.instance.logEvent("isReady", "Reward", "None_${placement}_${time}")
            return false
        }

        // 根据 advertiser 调用对应的真实播放方法
        when (adInfo.advertiser) {
            "IronSource" -> {
                // For any other advertiser value, rewardShown keeps the result of the previous
                // call.
                rewardShown = LoadIronSourceAd.getLazyInstance().showRewardedVideoAd(adInfo, placement, typeInt, time)
            }
            "Admob" -> {
                rewardShown = LoadGoogleAd.getInstance().showRewardedVideoAd(placement, activity, typeInt, time)
            }
        }

        return rewardShown
    }

    @Synchronized
    private fun checkGroupFailure(index: Int){

        if (rewardList.size > 0) {
            // IronSource entries are left out of the failure threshold because only Admob failures
            // are counted. A group of 2 Admob and 1 IronSource entries advances after 2 failures;
            // a group of only IronSource entries gives 0 and advances on the first check.
            var groupSizeTemp: Int = rewardList[if(index < rewardList.size) index else  0].size
            if (groupSizeTemp > 0) {
                val list: MutableList<ConfigResultBean.AdInfo> = rewardList[if(index < rewardList.size) index else  0]
                var index0 = 0
                while (index0 < list.size) {
                    if (list[index0].advertiser == "IronSource") {
                        groupSizeTemp -= 1
                    }
                    index0 += 1
                }
            }
            if (failedCount.get() == groupSizeTemp || groupSizeTemp <= 0) {
                failedCount.set(0)
                advanceToNextGroup(index)
            }
        }

    }

    /**
     * Moves on if a next group exists, otherwise reports no fill; when groupCount is 0 it does
     * nothing.
     */
    private fun advanceToNextGroup(index: Int){
        val nextIndex: Int = index + 1
        if (groupCount > 0) {
            if (nextIndex < groupCount) {
                groupSize = rewardList[nextIndex].size
                if (pendingQueue == null) {
                    pendingQueue = createQueue(groupSize)
                }
                rewardGroupRequest(nextIndex)
            } else {
                reportNoFill("Reward")
            }
        }
    }


    /**
     * Restarts from group 0 only once something has loaded and the queue has since been emptied by
     * showing.
     */
    fun resetIfExhausted() {
        val queueEmpty = pendingQueue!!.isEmpty()
        if (queueEmpty && successCount.get() > 0) {
            successCount.set(0)
            failedCount.set(0)
            rewardGroupRequest(0)
        }
    }

    /**
     * Only failures for ads in the current group are counted, so late callbacks from an earlier
     * group are ignored.
     */
    override fun onRewardedAdFailed(bean: ConfigResultBean.AdInfo) {
        // 失败时
        val group = rewardList[if (groupIndex.get() < rewardList.size) groupIndex.get() else 0]
        if (group.contains(bean)) {
            failedCount.addAndGet(1)
            checkGroupFailure(groupIndex.get())
            Log.e("ADRewardManager", "请求AdMob激励视频失败请求下一组：第${groupIndex.get()}组")
        }
    }

    override fun onRewardedVideoAvailable(bean: ConfigResultBean.AdInfo) {
        successCount.set(1)
        addLoadedAd(bean)
        Log.e("ADRewardManager", "请求IronSource激励视频是成功，目前使用的第${groupIndex.get()}组")
    }

    /**
     * Unavailability changes neither the counters nor the queue.
     */
    override fun onRewardedVideoUnavailable() {
    }

    override fun onRewardedAdLoaded(bean: ConfigResultBean.AdInfo) {
        successCount.set(1)
        addLoadedAd(bean)
        Log.e("ADRewardManager", "请求AdMob激励视频是成功，目前使用的第${groupIndex.get()}组")

    }

}
