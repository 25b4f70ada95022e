/*
 * Shows a zodiac prediction for the saved user, fetched through ApiRepository and split into
 * paragraphs in a RecyclerView with an ad slot. When ads can show and the saved unlock flag is
 * false, only a teaser of the first paragraph appears under a mask. Two things call
 * showPredictions, which reveals the list and saves the flag: BillingRepository's onConfirm, and a
 * value posted on rewardKey. The watch-video button either shows a reward video at once or polls
 * with a Timer until one is ready. onCreate sets the layout, then runs loadUserInfo to bind views
 * and listeners, then calls fetchPrediction.
 */
package com.seltatix.astrology.zodiac.signs.free.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.MmoApplication
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.adapter.PredictionAdapter
import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean
import com.seltatix.astrology.zodiac.signs.free.bean.ContentBean
import com.seltatix.astrology.zodiac.signs.free.bean.DataResultBean
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean
import app.util.ZodiacHelper
import app.util.EventTracker
import app.util.ShareManager
import app.callback.OnDialogActionListener
import app.network.ApiRepository
import app.network.ApiCallback
import com.seltatix.astrology.zodiac.signs.free.service.BillingRepository
import com.seltatix.astrology.zodiac.signs.free.utils.ItemDecorationToBottom
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_business.ADRewardManager
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_prediction.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask

class PredictionActivity : BaseActivity() {

    private lateinit var  adapter: PredictionAdapter
    private lateinit var recyclerView: RecyclerView

    /**
     * Holds the job returned by showRewardVideo, and is set to null when polling gives up.
     */
    private var rewardJob: Job? = null
    /**
     * Counts timer ticks since the watch-video tap, and is reset to 0 before each new poll.
     */
    var tickCount = 0
    lateinit var timer: Timer
    var userInfo = UserBean()
    /**
     * Copies the saved "2021" flag once, in loadUserInfo; showPredictions writes the flag but does
     * not update this field.
     */
    private var unlocked2021 = true

    private fun loadUserInfo() {
        // Without a stored profile the screen is still set up (the fetch then shows the error
        // view), since the prediction callback uses the adapter made below.
        userInfo = AppSettingManager.getUser("user_info") ?: userInfo
        unlocked2021 = AppSettingManager.getBoolean("2021", false)
        ll_mask.visibility = View.GONE
        share.visibility = View.INVISIBLE
        recyclerView = findViewById<RecyclerView>(R.id.rl_prediction)
        recyclerView.addItemDecoration(ItemDecorationToBottom(20))
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        adapter = PredictionAdapter(this)
        recyclerView.setAdapter(adapter)
        // BillingRepository's onConfirm callback unlocks the full prediction, while onCancel only
        // logs.
        BillingRepository.getInstance(MmoApplication.getInstance()).setListener(object : OnDialogActionListener {
            override fun onConfirm() {
                showPredictions()
            }

            override fun onCancel() {
                Log.i("janedoe", "")
            }
        })
        tv_network_ok.setOnClickListener {
            include_error.setVisibility(View.GONE)
            fetchPrediction()
        }

        ShareManager.bindShareViews(
            this@PredictionActivity,
            null,
            null,
            null,
            image_view_more_share,
            tv_facebook
        )
        tv_free_trial.setOnClickListener {
            // A subVersion of 1 selects the year_7_1 product, and any other value selects year_7.
            if (subVersion == 1) {
                BillingRepository.getInstance(MmoApplication.getInstance()).launchPurchaseFlow(
                    this@PredictionActivity,
                    AppSettingManager.getSkuDetails("year_7_1"),
                    "Name_Comp"
                )
            } else {
                BillingRepository.getInstance(MmoApplication.getInstance()).launchPurchaseFlow(
                    this@PredictionActivity,
                    AppSettingManager.getSkuDetails("year_7"),
                    "Name_Comp"
                )
            }

            // Logs two events each for Premium_Click and Premium_Continue: one with an empty price
            // and one with the place.
            EventTracker.instance.logEvent("Premium_Click", "price", "")
            EventTracker.instance.logEvent("Premium_Click", "place", "Name_Comp")
            EventTracker.instance.logEvent("Premium_Continue", "price", "")
            EventTracker.instance.logEvent("Premium_Continue", "place", "Name_Comp")
        }

        linear_watch_video.setOnClickListener {
            showLoading()
            // A state of 0 sets up the ad config and starts polling; any other state tries to show
            // the reward video straight away.
            if (MmoApplication.getInstance().rewardAdState() == 0) {
                // Uses the saved config_ad data, and falls back to parsing the bundled JSON from
                // ZodiacHelper when none is saved.
                val configBean =
                    AppSettingManager.getConfigData("config_ad") ?: Gson().fromJson(
                        ZodiacHelper.getAdConfigJson(),
                        ConfigResultBean.ConfigResultBeanData::class.java
                    )
                ADRewardManager.getInstance().initConfig(this@PredictionActivity, configBean!!)
                tickCount = 0
                timer = Timer("", false)
                // Polls once a second until a reward ad is ready, giving up after 28 ticks
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        // Ticks start 2 seconds after scheduling and come once a second, so the
                        // ready check runs on ticks 1 to 27; tick 28, about 29 seconds after the
                        // tap, cancels the timer and reports that no video is available.
                        tickCount++
                        if (tickCount < 28
                            && ADRewardManager.getInstance().pendingQueue!!.size > 0 && MmoApplication.getInstance().rewardAdState() == 1
                        ) {
                            timer.cancel()
                            // The task runs on the timer's background thread, so showing the video
                            // is moved to the main thread, and the return skips the give-up check.
                            GlobalScope.launch(Dispatchers.Main) {
                                rewardJob =
                                    this@PredictionActivity.showRewardVideo(0, this@PredictionActivity, rewardKey)
                            }
                            return
                        }

                        if (tickCount >= 28) {
                            rewardJob = null
                            timer.cancel()
                            // UiRefreshTask touches views, so it is posted to the UI thread
                            // instead of running on the timer thread.
                            runOnUiThread(UiRefreshTask(this@PredictionActivity))
                        }
                    }
                }, 2000, 1000)
            } else
                rewardJob = this@PredictionActivity.showRewardVideo(0, this@PredictionActivity, rewardKey)
        }
    }

    private fun showPredictions() {
        // Saving the flag lets later visits, which read "2021" in loadUserInfo, skip the teaser.
        AppSettingManager.putBoolean(true, "2021")
        share.visibility = View.INVISIBLE
        include_error.visibility = View.GONE
        tv_content.visibility = View.GONE
        ll_mask.visibility = View.GONE
        rl_prediction.visibility = View.VISIBLE
    }

    private fun fetchPrediction() {
        // resultCallback hides the loader on every path: success, result and failure.
        showLoading()
        ApiRepository.instance.fetchHoroscopeData(
            userInfo.constellationName, resultCallback
        )
    }

    /**
     * The same key is passed to showRewardVideo and observed in onResume, which unlocks the
     * content when a value arrives.
     */
    private val rewardKey = "Reward_2021"

    private val resultCallback: ApiCallback<DataResultBean> = object :
        ApiCallback<DataResultBean>() {
        override fun onSuccess(t: DataResultBean) {
            // An empty body counts as an error and shows the retry view, whose button fetches
            // again.
            if (t.data.content.length == 0) {
                include_error.visibility = View.VISIBLE
            } else {
                val textList = t.data.content.split("\n")

                // Each line becomes a ContentBean, and an ad marker is inserted at index 1, so the
                // content "A\nB" gives A, ad, B. A non-empty string always splits into at least
                // one line, which keeps index 1 valid.
                mutableListOf<ContentBean>().run {
                    textList.forEach {
                        add(ContentBean().apply {
                            this.content = it
                        })
                    }
                    add(1, ContentBean().apply {
                        ad = true
                    })
                    adapter.setItems(this)
                }
                if (this@PredictionActivity.canShowAds) {
                    if (unlocked2021) {
                        showPredictions()
                    } else {
                        // The teaser is capped at 500 characters: an 800-character first paragraph
                        // shows 500, and a 120-character one shows all 120.
                        var freeLength = if (textList[0].length >= 500) 500 else textList[0].length
                        tv_content.text = textList[0].substring(0, freeLength)
                        ll_mask.visibility = View.VISIBLE
                        share.visibility = View.VISIBLE
                    }

                } else {
                    showPredictions()
                }
            }
            hideLoading()
        }

        override fun onResult(t: DataResultBean) {
            super.onResult(t)
            hideLoading()
            // After its base handling, onResult also hides the loader and shows the retry view.
            include_error.visibility = View.VISIBLE
        }

        override fun onFailure(t: String?) {
            super.onFailure(t)
            hideLoading()
            include_error.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prediction)
        activityShowAd("Interstitial_2021")
        setupTitleBar(this, R.id.btn_back, R.id.toolbar_title, "2021 Prediction")
        loadUserInfo()
        fetchPrediction()
    }

    override fun onResume() {
        super.onResume()
        LiveEventBus
            .get(rewardKey, Int::class.java)
            .observeSticky(this, object : Observer<Int> {
                // observeSticky also delivers a value posted on rewardKey before registration; any
                // value, even null, calls showPredictions.
                override fun onChanged(t: Int?) {
                    showPredictions()
                }
            })
    }
}
