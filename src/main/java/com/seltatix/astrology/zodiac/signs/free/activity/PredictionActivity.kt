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
import com.seltatix.astrology.zodiac.signs.free.helper.DefaultConfig
import com.seltatix.astrology.zodiac.signs.free.helper.EventTracker
import com.seltatix.astrology.zodiac.signs.free.helper.ShareHelper
import com.seltatix.astrology.zodiac.signs.free.listener.PurchaseListener
import com.seltatix.astrology.zodiac.signs.free.network.ApiService
import com.seltatix.astrology.zodiac.signs.free.network.ResultCallback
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

    private var job: Job? = null
    var predictionDay = 0
    lateinit var timer: Timer
    var userInfo = UserBean()
    private var unlocked2021 = true

    private fun loadUserInfo() {
        userInfo = AppSettingManager.getUserBean("user_info") ?: return
        unlocked2021 = AppSettingManager.getBoolean("2021", false)
        ll_mask.visibility = View.GONE
        share.visibility = View.INVISIBLE
        recyclerView = findViewById<RecyclerView>(R.id.rl_prediction)
        recyclerView.addItemDecoration(ItemDecorationToBottom(20))
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        adapter = PredictionAdapter(this)
        recyclerView.setAdapter(adapter)
        BillingRepository.getInstance(MmoApplication.getInstance()).setPurchaseListener(object : PurchaseListener {
            override fun onPurchased() {
                showPredictions()
            }

            override fun onPurchaseFailed() {
                Log.i("janedoe", "")
            }
        })
        tv_network_ok.setOnClickListener {
            include_error.setVisibility(View.GONE)
            fetchPrediction()
        }

        ShareHelper.bindShareViews(
            this@PredictionActivity,
            null,
            null,
            null,
            image_view_more_share,
            tv_facebook
        )
        tv_free_trial.setOnClickListener {
            if (priceGroup() == 1) {
                BillingRepository.getInstance(MmoApplication.getInstance()).launchPurchase(
                    this@PredictionActivity,
                    AppSettingManager.getSku("year_7_1"),
                    "Name_Comp"
                )
            } else {
                BillingRepository.getInstance(MmoApplication.getInstance()).launchPurchase(
                    this@PredictionActivity,
                    AppSettingManager.getSku("year_7"),
                    "Name_Comp"
                )
            }

            EventTracker.logEvent("Premium_Click", "price", "")
            EventTracker.logEvent("Premium_Click", "place", "Name_Comp")
            EventTracker.logEvent("Premium_Continue", "price", "")
            EventTracker.logEvent("Premium_Continue", "place", "Name_Comp")
        }

        linear_watch_video.setOnClickListener {
            showLoading()
            if (MmoApplication.getInstance().rewardAdState() == 0) {
                val configBean =
                    AppSettingManager.getAdConfig("config_ad") ?: Gson().fromJson(
                        DefaultConfig.adConfigJson(),
                        ConfigResultBean.ConfigResultBeanData::class.java
                    )
                ADRewardManager.getInstance().loadRewardAd(this@PredictionActivity, configBean!!)
                predictionDay = 0
                timer = Timer("", false)
                // Polls once a second until a reward ad is ready, giving up after 28 ticks
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        predictionDay++
                        if (predictionDay < 28
                            && ADRewardManager.getInstance().loadedAds()!!.size > 0 && MmoApplication.getInstance().rewardAdState() == 1
                        ) {
                            timer.cancel()
                            GlobalScope.launch(Dispatchers.Main) {
                                job =
                                    this@PredictionActivity.showRewardAd(0, this@PredictionActivity, rewardKey)
                            }
                            return
                        }

                        if (predictionDay >= 28) {
                            job = null
                            timer.cancel()
                            runOnUiThread(UiRefreshTask(this@PredictionActivity))
                        }
                    }
                }, 2000, 1000)
            } else
                job = this@PredictionActivity.showRewardAd(0, this@PredictionActivity, rewardKey)
        }
    }

    private fun showPredictions() {
        AppSettingManager.putBoolean(true, "2021")
        share.visibility = View.INVISIBLE
        include_error.visibility = View.GONE
        tv_content.visibility = View.GONE
        ll_mask.visibility = View.GONE
        rl_prediction.visibility = View.VISIBLE
    }

    private fun fetchPrediction() {
        showLoading()
        ApiService.requestPrediction(
            userInfo.constellationName, resultCallback
        )
    }

    private val rewardKey = "Reward_2021"

    private val resultCallback: ResultCallback<DataResultBean> = object :
        ResultCallback<DataResultBean>() {
        override fun onSuccess(t: DataResultBean) {
            if (t.data.content.length == 0) {
                include_error.visibility = View.VISIBLE
            } else {
                val textList = t.data.content.split("\n")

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
                if (this@PredictionActivity.isFreeUser()) {
                    if (unlocked2021) {
                        showPredictions()
                    } else {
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

        override fun onFailure(t: DataResultBean) {
            super.onFailure(t)
            hideLoading()
            include_error.visibility = View.VISIBLE
        }

        override fun onError(t: String?) {
            super.onError(t)
            hideLoading()
            include_error.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prediction)
        loadInterstitialAd("Interstitial_2021")
        initToolbar(this, 2131296381, R.id.toolbar_title, "2021 Prediction")
        loadUserInfo()
        fetchPrediction()
    }

    override fun onResume() {
        super.onResume()
        LiveEventBus
            .get(rewardKey, Int::class.java)
            .observeSticky(this, object : Observer<Int> {
                override fun onChanged(t: Int?) {
                    showPredictions()
                }
            })
    }
}
