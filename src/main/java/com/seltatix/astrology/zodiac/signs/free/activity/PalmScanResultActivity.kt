/*
 * Shows palm-reading results: onCreate builds three entries for heart, head and life lines, each
 * with a random score and reading, and then initView fills a preview card from the first entry. If
 * canShowAds is true, the rest stays behind a mask offering a reward video or a subscription;
 * otherwise the full list is shown at once. The list is unlocked by showResultList, either
 * directly or when a sticky Int event keyed by placement arrives on LiveEventBus in onResume. The
 * back key and the title-bar back icon both return to MainActivity with camera extras and finish
 * this screen.
 */
package com.seltatix.astrology.zodiac.signs.free.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.MmoApplication
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.adapter.PalmScanResultAdapter
import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean
import com.seltatix.astrology.zodiac.signs.free.bean.HandBean
import com.seltatix.astrology.zodiac.signs.free.bean.HandBeanData
import com.seltatix.astrology.zodiac.signs.free.service.BillingRepository
import com.seltatix.astrology.zodiac.signs.free.utils.PalmScanDecoration
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_business.ADRewardManager
import com.jeremyliao.liveeventbus.LiveEventBus
import app.network.ApiCallback
import app.network.ApiRepository
import app.util.CommonUtils
import app.util.EventTracker
import app.util.PalmReadings
import app.util.ShareManager
import app.util.ToastHelper
import app.util.ZodiacHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Timer
import kotlin.concurrent.fixedRateTimer

class PalmScanResultActivity : BaseActivity() {
    private lateinit var recyclerView: RecyclerView
    private var adapter: PalmScanResultAdapter? = null
    private var maskLayout: LinearLayout? = null
    private var watchVideoView: TextView? = null
    private var includeItemLayout: ConstraintLayout? = null
    private var rewardJob: Job? = null
    lateinit var timer: Timer
    /**
     * Timer tick counter, written from the timer's background thread and reset to 0 on each click
     * before polling starts.
     */
    private var tickCount = 0
    private var shareLayout: ConstraintLayout? = null
    /**
     * Must hold at least one entry before initView runs, because initView reads index 0 directly.
     */
    private val handBeans: MutableList<HandBeanData> = mutableListOf()
    /**
     * Used both as the ad placement passed to ADRewardManager and as the LiveEventBus key observed
     * in onResume.
     */
    private val placement = "Rewardvideo_Palm"

    /**
     * Passes the activity's own placement field for both placement arguments. The returned Job is
     * kept in rewardJob so onStop can cancel a display that is still waiting.
     */
    override fun showRewardVideo(position: Int, activity: Activity, placement: String): Job {
        return GlobalScope.launch(Dispatchers.Main) {
            // Picks a delay between 1000 and 3000 ms inclusive, for example 2400 ms, before the
            // loading indicator is hidden.
            val randomTime = (1000L..3000L).random()
            delay(randomTime)
            hideLoading()
            if (CommonUtils.isNetworkAvailable(activity)) {
                val hasRewardVideo = ADRewardManager.getInstance().showReward(
                    this@PalmScanResultActivity.placement, activity, position, this@PalmScanResultActivity.placement
                )
                if (!hasRewardVideo) {
                    showNoVideoTip(activity)
                } else {
                    // The share bar is hidden only when an ad was actually shown.
                    shareLayout?.visibility = View.INVISIBLE
                }
            } else {
                ToastHelper.showRewardFailedToast(activity)
            }
        }
    }

    /**
     * Relies on initView having set maskLayout, includeItemLayout and adapter, since all are
     * dereferenced with !!. The adapter gets all three entries, including the one already in the
     * preview card.
     */
    private fun showResultList(){
        hideLoading()
        maskLayout!!.visibility = View.INVISIBLE
        includeItemLayout!!.visibility = View.INVISIBLE
        recyclerView.adapter = adapter
        adapter!!.setItems(handBeans)
    }

    /**
     * Only toggles the loading and error views and never changes handBeans; both onFailure and
     * onResult end by showing the error view.
     */
    private val requestCallback = object : ApiCallback<HandBean>() {
        override fun onSuccess(result: HandBean) {
            hideLoading()
            findViewById<View>(R.id.include_error).visibility = View.GONE
        }

        override fun onFailure(msg: String?) {
            super.onFailure(msg)
            showError()
        }

        override fun onResult(result: HandBean) {
            super.onResult(result)
            showError()
        }
    }

    private fun showError() {
        hideLoading()
        findViewById<View>(R.id.include_error).visibility = View.VISIBLE
    }

    private fun initView() {
        setupTitleBar(this, R.id.iv_back, R.id.text_view_back_title, "Palm Scan")
        shareLayout = findViewById(R.id.share)
        maskLayout = findViewById(R.id.ll_mask)
        watchVideoView = findViewById(R.id.linear_watch_video)
        includeItemLayout = findViewById(R.id.include_item_palm_scan)
        // 初始化第一个数据
        includeItemLayout!!.findViewById<TextView>(R.id.tv_title).text = handBeans[0].name
        includeItemLayout!!.findViewById<TextView>(R.id.tv_content).text = handBeans[0].content
        includeItemLayout!!.findViewById<TextView>(R.id.tv_number).text = handBeans[0].number
        // number holds a string from "70" to "100", so toInt succeeds; for example "85" sets
        // progress to 85.
        includeItemLayout!!.findViewById<ProgressBar>(R.id.progressBar).progress = handBeans[0].number.toInt()
        recyclerView = findViewById(R.id.rv_palm_scan)
        adapter = PalmScanResultAdapter(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(PalmScanDecoration(30f, 30f))
        val moreShare = findViewById<ImageView>(R.id.image_view_more_share)
        val faceBook = findViewById<TextView>(R.id.tv_facebook)
        ShareManager.bindShareViews(
            this, null, null, null, moreShare, faceBook
        )
        if (canShowAds()) {
            maskLayout!!.visibility = View.VISIBLE
        } else {
            showResultList()
        }
        // 看广告免费查看结果
        watchVideoView!!.setOnClickListener {
            showLoading()
            // When the init state is 0, the ad config is read from settings or parsed from the
            // bundled JSON, and ads are initialized before polling. Any other state requests the
            // video at once.
            if (MmoApplication.getInstance().getAdInitState() == 0) {
                var adConfig = AppSettingManager.instance.getConfigData("config_ad")
                if (adConfig == null) {
                    adConfig = Gson().fromJson(
                        ZodiacHelper.getAdConfigJson(), ConfigResultBean.ConfigResultBeanData::class.java
                    )
                }
                ADRewardManager.getInstance().initConfig(this, adConfig!!)
                // 每秒检查一次激励广告是否已加载，最多检查28次
                // Each polling run counts its own ticks from zero.
                tickCount = 0
                // Runs on a non-daemon background thread, first after 2000 ms and then every 1000
                // ms. Ticks 1 to 27 check the queue, and tick 28 fires at 2000 + 27 × 1000 = 29000
                // ms after the click and gives up. UI work from here goes through the Main
                // dispatcher or runOnUiThread.
                timer = fixedRateTimer("", false, 2000, 1000, action = {
                    tickCount += 1
                    if (tickCount < 28) {
                        val queue = ADRewardManager.getInstance().pendingQueue
                        if (queue!!.size > 0 && MmoApplication.getInstance().getAdInitState() == 1) {
                            // Cancelling first stops later ticks from launching a second ad once
                            // the queue is non-empty and the init state is 1.
                            timer.cancel()
                            GlobalScope.launch(Dispatchers.Main) {
                                rewardJob = showRewardVideo(0, this@PalmScanResultActivity, placement)
                            }
                            Log.d("wsTimer","加载结束。。。")
                        }
                    }
                    if(tickCount >= 28) {
                        rewardJob = null
                        timer.cancel()
                        runOnUiThread {
                            hideLoading()
                            showNoVideoTip(this@PalmScanResultActivity)
                        }
                    }
                })
            }else{
                rewardJob = showRewardVideo(0, this, placement)
            }
        }
        // 成为付费用户
        findViewById<TextView>(R.id.tv_free_trial).setOnClickListener {
            // subVersion 1 buys the "year_7_1" SKU and any other value buys "year_7"; both flows
            // are tagged "Palm".
            if (subVersion == 1) {
                BillingRepository.getInstance(MmoApplication.getInstance())
                    .launchPurchaseFlow(
                        this,
                        AppSettingManager.instance.getSkuDetails("year_7_1"),
                        "Palm"
                    )
            } else {
                BillingRepository.getInstance(MmoApplication.getInstance())
                    .launchPurchaseFlow(
                        this, AppSettingManager.instance.getSkuDetails("year_7"), "Palm"
                    )
            }
            // These four events are logged with the same price label whichever SKU was launched.
            EventTracker.instance.logEvent("Premium_Click", "price", "v7y4999")
            EventTracker.instance.logEvent("Premium_Click", "place", "Palm")
            EventTracker.instance.logEvent("Premium_Continue", "price", "v7y4999")
            EventTracker.instance.logEvent("Premium_Continue", "place", "Palm")
        }
        // Hides the error view before retrying so only loading shows while the request runs.
        findViewById<TextView>(R.id.tv_network_ok).setOnClickListener {
            findViewById<View>(R.id.include_error).visibility = View.GONE
            retryHandDetail()
        }
    }

    /**
     * Page 1 with the camera flag is handed to MainActivity, and finish removes this screen from
     * the back stack.
     */
    private fun openMainCamera() {
        // 返回首页打开相机
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("page", 1)
        intent.putExtra("camera", true)
        startActivity(intent)
        finish()
    }

    private fun retryHandDetail() {
        // 重新请求数据
        showLoading()
        // The reply is handled by requestCallback, which only updates the loading and error views.
        ApiRepository.instance.fetchHandDetail("", "", requestCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_palm_scan_result)
        val limit = 2

        // 0..limit is inclusive, so the loop creates three entries, and the when maps index 0, 1
        // and 2 to heart, head and life.
        for (i in 0..limit){
            val handBean = HandBeanData()
            handBean.number = (70..100).random().toString()
            when (i) {
                0 -> {
                    handBean.content = PalmReadings.getHeartLines().random()
                    handBean.name = "Heart Line"
                }
                1 -> {
                    handBean.content = PalmReadings.getHeadLines().random()
                    handBean.name = "Head Line"
                }
                2 -> {
                    handBean.content = PalmReadings.getLifeLines().random()
                    handBean.name = "Life Line"
                }
            }
            handBeans += handBean
        }
        initView()
        // removeImage runs on an IO-dispatched coroutine so it stays off the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            removeImage()
        }
    }

    /**
     * A back press opens the camera screen and finishes before the event is also passed on to the
     * superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openMainCamera()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Sticky observation delivers the last value posted for this key as soon as the observer
        // registers, for example one posted while the reward ad was in front. Any non-null Int
        // unlocks the list.
        val liveRewardEventBus = LiveEventBus.get<Int>(placement, Int::class.java)
        liveRewardEventBus.observeSticky(this, Observer {
            it?.let {
                showResultList()
            }
        })
    }

    /**
     * Overrides the base title bar so the back icon leads to the camera screen instead of a plain
     * close; the context parameter is not used.
     */
    override fun setupTitleBar(context: Activity, leftLayoutId: Int, titleTextViewId: Int, titleStr: String) {
        findViewById<ImageView>(leftLayoutId).setOnClickListener {
            openMainCamera()
        }
        val textView: TextView = findViewById(titleTextViewId)
        textView.text = titleStr
    }

    /**
     * Cancels a reward display still in its random delay so it does not show an ad after the
     * screen stops being visible.
     */
    override fun onStop() {
        super.onStop()
        rewardJob?.cancel()
    }

}
