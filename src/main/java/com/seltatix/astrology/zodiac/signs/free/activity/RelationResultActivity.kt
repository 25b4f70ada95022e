/*
 * Shows the relationship report for two people passed in as serialized intent extras. onCreate
 * reads the pair and wires the list in initView, then loadRelationship switches the screen between
 * its loading, content and error layouts from the API callback. A click on a list item either
 * starts a subscription purchase or waits for a reward ad, using a polling timer when the ad layer
 * still needs setting up. The reward comes back through a LiveEventBus channel observed in
 * onResume and resets that item's purchase state in the adapter. The timer and reward job are
 * shared mutable fields, stopped in onDestroy and onStop.
 */
package com.seltatix.astrology.zodiac.signs.free.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import com.google.gson.Gson
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.MmoApplication
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.adapter.ContentAdapter
import com.seltatix.astrology.zodiac.signs.free.bean.BirthChartResultBean
import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean
import app.callback.OnDialogActionListener
import app.callback.OnItemClickListener
import app.dialog.SubscribeDialog
import app.util.EventTracker
import app.util.MarketLauncher
import app.util.ShareManager
import app.util.SpinAnimator
import app.util.ZodiacHelper
import app.network.ApiCallback
import app.network.ApiRepository
import com.seltatix.astrology.zodiac.signs.free.service.BillingRepository
import com.seltatix.astrology.zodiac.signs.free.utils.ItemDecorationToBottom
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_business.ADRewardManager
import com.seltatix.astrology.zodiac.signs.free.view.TypeFaceTextView
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.Timer
import kotlin.concurrent.fixedRateTimer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RelationResultActivity : AdBaseActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ContentAdapter
    /**
     * Read from the intent in initView and again in onNewIntent; a failed cast leaves the value
     * null, and loadRelationship then sends no request.
     */
    private var user1: UserBean? = null
    private var user2: UserBean? = null

    /**
     * Job returned by showRewardVideo for the latest click; onStop cancels it and it is cleared
     * when polling times out.
     */
    private var rewardJob: Job? = null
    /**
     * Assigned only on the path where the reward ad still needs setting up, so onDestroy checks
     * isInitialized before cancelling.
     */
    lateinit var timer: Timer
    /**
     * Ticks since the current poll began; only the timer thread writes it after the reset.
     */
    var timeCount = 0

    /**
     * Limits the subscribe dialog from the billing cancel callback to once per activity instance.
     */
    private var isDialogShown = false
    private var subscribeDialog: SubscribeDialog? = null
    private var showAd = true

    /**
     * Hides the try-again button with INVISIBLE so it keeps its space, and stops the spinner's
     * rotation before hiding it.
     */
    private fun showErrorState() {
        findViewById<TextView>(R.id.tv_text).visibility = View.GONE
        findViewById<TextView>(R.id.tv_try_again).visibility = View.INVISIBLE
        findViewById<View>(R.id.include_error).visibility = View.VISIBLE
        findViewById<NestedScrollView>(R.id.root_relation)?.visibility = View.INVISIBLE
        findViewById<FrameLayout>(R.id.frame_layout_loading_bg)?.visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.loading_out)?.visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.loading)?.clearAnimation()
        findViewById<ImageView>(R.id.loading)?.visibility = View.INVISIBLE
    }

    /**
     * clearAnimation is needed because showLoadingState leaves a rotation running on the same
     * view.
     */
    private fun showContent() {
        findViewById<NestedScrollView>(R.id.root_relation)?.visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.frame_layout_loading_bg)?.visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.loading_out)?.visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.loading)?.clearAnimation()
        findViewById<ImageView>(R.id.loading)?.visibility = View.INVISIBLE
    }

    /**
     * Starts a new rotate animation from SpinAnimator on each call, so repeated loads restart the
     * spin.
     */
    private fun showLoadingState() {
        findViewById<NestedScrollView>(R.id.root_relation)?.visibility = View.INVISIBLE
        findViewById<FrameLayout>(R.id.frame_layout_loading_bg)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.loading_out)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.loading)?.startAnimation(
            SpinAnimator.createRotateAnimation()
        )
        findViewById<ImageView>(R.id.loading)?.visibility = View.VISIBLE
    }

    /**
     * Must run after setContentView, since the views it looks up belong to the relation layout; it
     * also reads the two users that loadRelationship needs.
     */
    private fun initView() {
        user1 = intent.getSerializableExtra("user1") as? UserBean
        user2 = intent.getSerializableExtra("user2") as? UserBean

        recyclerView = findViewById(R.id.recycler_two_result)
        val decoration = ItemDecorationToBottom(20)
        recyclerView.addItemDecoration(decoration)
        recyclerView.layoutManager = LinearLayoutManager(this)

        adapter = ContentAdapter(this)
        recyclerView.adapter = adapter

        // The type string from the adapter picks the path: freeTrial starts a purchase, and any
        // other type asks for a reward video for that position.
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int, type: String) {
                if (type == "freeTrial") {
                    // Sub version 1 uses the year_7_1 product and any other version year_7; both
                    // purchases are attributed to Name_Comp.
                    if (getSubVersion() == 1) {
                        BillingRepository.getInstance(MmoApplication.getApp())
                            .launchPurchaseFlow(
                                this@RelationResultActivity,
                                AppSettingManager.getSkuDetails("year_7_1"), "Name_Comp"
                            )
                    } else {
                        BillingRepository.getInstance(MmoApplication.getApp())
                            .launchPurchaseFlow(
                                this@RelationResultActivity,
                                AppSettingManager.getSkuDetails("year_7"), "Name_Comp"
                            )
                    }
                    // Logged as soon as the purchase flow is launched, whatever its outcome.
                    EventTracker.instance.logEvent("Premium_Click", "price", "v7y4999")
                    EventTracker.instance.logEvent("Premium_Click", "place", "Name_Comp")
                    EventTracker.instance.logEvent("Premium_Continue", "price", "v7y4999")
                    EventTracker.instance.logEvent("Premium_Continue", "place", "Name_Comp")
                } else {
                    showLoading()
                    // Init state 0 means the reward ad must be set up and waited for first. Any other
                    // state shows the reward video at once.
                    if (MmoApplication.getApp().getAdInitState() == 0) {
                        // Falls back to the bundled JSON from ZodiacHelper when no stored
                        // config_ad exists.
                        var configReward = AppSettingManager.getConfigData(
                            "config_ad"
                        )
                        if (configReward == null) {
                            configReward = Gson().fromJson(
                                ZodiacHelper.getAdConfigJson(),
                                ConfigResultBean.ConfigResultBeanData::class.java
                            )
                        }
                        ADRewardManager.getInstance().initConfig(
                            this@RelationResultActivity,
                            configReward!!
                        )
                        // Polls once a second for a loaded reward ad and gives up after 28 ticks,
                        // counted from 0 for each poll
                        timeCount = 0
                        // The block runs on a background timer thread; the first tick fires 2000
                        // ms after the click, then one per second. Example: tick 1 at 2 s, tick 27
                        // at 28 s, tick 28 at 29 s ends the poll with the no-video tip.
                        timer = fixedRateTimer(
                            "", false, 2000,
                            1000
                        ) {
                            timeCount += 1
                            if (timeCount < 28) {
                                val pendingQueue =
                                    ADRewardManager.getInstance().pendingQueue!!
                                // An ad counts as ready when the pending queue holds at least one
                                // entry and the app's ad init state has reached 1.
                                if (pendingQueue.size > 0 && MmoApplication.getApp()
                                        .getAdInitState() == 1
                                ) {
                                    // Cancelling before the thread switch stops later ticks from
                                    // starting a second video; showing the video is moved onto the
                                    // main thread.
                                    timer.cancel()
                                    GlobalScope.launch(Dispatchers.Main) {
                                        // 协程运行主体
                                        rewardJob = showRewardVideo(
                                            position,
                                            this@RelationResultActivity,
                                            "RewardsVideo_Relationship"
                                        )
                                    }
                                    Log.d("wsTimer", "加载结束。。。")
                                    // Leaves this tick only; the cancel above is what ends the
                                    // timer.
                                    return@fixedRateTimer
                                }
                            }
                            // Reached only at the tick-28 timeout; UI changes go through
                            // runOnUiThread because this block runs on the timer thread.
                            if (timeCount >= 28) {
                                rewardJob = null
                                timer.cancel()
                                runOnUiThread {
                                    hideLoading()
                                    showNoVideoTip(this@RelationResultActivity)
                                }
                            }
                        }
                    } else {
                        // With the ad layer already set up, the video starts straight from the
                        // click handler.
                        rewardJob = showRewardVideo(position, this@RelationResultActivity, "RewardsVideo_Relationship")
                    }
                }
            }
        })

        findViewById<TypeFaceTextView>(R.id.name1).text =
            if (user1 == null || TextUtils.isEmpty(user1?.name)) "" else user1?.name
        findViewById<TypeFaceTextView>(R.id.name2).text =
            if (user2 == null || TextUtils.isEmpty(user2?.name)) "" else user2?.name

        // Dashes in the birthday become spaces, e.g. 1990-05-12 shows as Born 1990 05 12.
        findViewById<TypeFaceTextView>(R.id.des1).text =  "Born ${user1!!.birthday.replace("-", " ")}"
        findViewById<TypeFaceTextView>(R.id.des2).text =   "Born ${user2!!.birthday.replace("-", " ")}"



        ShareManager.bindShareViews(
            this,
            findViewById(R.id.line_left),
            findViewById(R.id.line_right),
            findViewById(R.id.text_view_share),
            findViewById(R.id.image_view_more_share),
            findViewById(R.id.tv_facebook),
        )


        // Try again opens the compatibility input screen instead of repeating the request;
        // tv_network_ok below is the retry.
        findViewById<TypeFaceTextView>(R.id.tv_try_again)?.setOnClickListener {
            startActivity(RelationCompatibilityActivity.createIntent(this))
        }
        // Hides the error view and repeats the request for the current pair.
        findViewById<TextView>(R.id.tv_network_ok).setOnClickListener {
            findViewById<View>(R.id.include_error).visibility = View.GONE
            loadRelationship()
        }

        // Registers this screen's listener on the repository from getInstance; onConfirm resets
        // purchase state across the whole adapter rather than for one item.
        BillingRepository.getInstance(MmoApplication.getApp())
            .setListener(object : OnDialogActionListener {
                override fun onConfirm() {
                    adapter.resetAllPurchases()
                }

                override fun onCancel() {
                    // Shows the premium dialog at most once per screen, and only while canShowAds
                    // is true; the dialog is kept so onDestroy and the back key can dismiss it.
                    if (!isDialogShown && canShowAds()) {
                        // 显示订阅引导窗口
                        isDialogShown = true
                        subscribeDialog = MarketLauncher.instance.showPremiumDialog(
                            this@RelationResultActivity, "Horo_year", getSubVersion()
                        )
                    }
                }
            })
    }

    /**
     * Also called by the network retry button and onNewIntent; when either user is null nothing is
     * requested and the current layout stays as it is.
     */
    fun loadRelationship(){
        if (user1 == null || user2 == null) {

        } else {
            // Loading goes up before the request so each callback below can replace it with
            // content or the error layout.
            showLoadingState()
            (object : ApiCallback<BirthChartResultBean>() {
                override fun onFailure(t: String?) {
                    super.onFailure(t)
                    showErrorState()
                }

                override fun onResult(t: BirthChartResultBean) {
                    super.onResult(t)
                    showErrorState()
                }

                // An empty report falls through to the error layout. With items, the text and
                // try-again views are shown again because showErrorState may have hidden them on
                // an earlier attempt.
                override fun onSuccess(t: BirthChartResultBean) {
                    showContent()
                    if (t.data.report.size > 0) {
                        findViewById<TextView>(R.id.tv_text).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_try_again).visibility = View.VISIBLE
                        findViewById<View>(R.id.include_error).visibility = View.GONE
                        // showAd was fixed in onCreate; when ads are not allowed, every report
                        // item gets isPurchase false before the adapter receives the list.
                        if (!showAd) {
                            for(i  in t.data.report){
                                i.isPurchase = false
                            }
                        }
                        adapter.replaceData(t.data.report)
                        // When opened from an alarm on API 23 or higher, the unique work is
                        // cancelled once the report has loaded. createIntent defaults workName to
                        // an empty string, which is not null, so RelationAlarm is used only when
                        // the extra is absent; exceptions are printed and ignored.
                        try {
                            if (intent.getBooleanExtra("Alarm", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                val mWorkManager = WorkManager.getInstance(this@RelationResultActivity)
                                val name =
                                    intent.getStringExtra("workName") ?: "RelationAlarm"
                                mWorkManager.cancelUniqueWork(name)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        showErrorState()
                    }
                }
            })
                .let {
                    // The callback object is built first and handed to fetchRelationship as its
                    // last argument through let.
                    ApiRepository.instance.fetchRelationship(
                        user1!!.name,
                        user1!!.birthday,
                        user1!!.gender,
                        user2!!.name,
                        user2!!.birthday,
                        user2!!.gender,
                        it
                    )
                }
        }
    }

    /**
     * setLightSystemBars runs before super.onCreate, and showAd is fixed before initView and the
     * first load read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setLightSystemBars()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_relation_result)

        setupTitleBar(
            this, R.id.btn_back_edit_name, R.id.text_view_back_title,
            getString(R.string.label_result)
        )

        findViewById<TypeFaceTextView>(R.id.text_view_back_title).setTextColor(Color.BLACK)
        findViewById<ImageView>(R.id.btn_back_edit_name).setImageResource(R.drawable.icon_back_black)

        showAd = canShowAds()

        initView()
        loadRelationship()

        showInterstitialAd("Interstitial_Relationship")
        AppSettingManager.putInt(1, "relation_result")
    }

    override fun onDestroy() {
        super.onDestroy()
        if (subscribeDialog != null && subscribeDialog!!.isShowing) {
            subscribeDialog?.dismiss()
        }
        // A reward poll still running would start the video for this closed screen.
        if (::timer.isInitialized) timer.cancel()
    }

    /**
     * Back closes a visible subscribe dialog first and otherwise finishes. Returning false for
     * every key reports the event as not consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (subscribeDialog != null) {
                if (subscribeDialog?.isShowing!!) {
                    subscribeDialog?.dismiss()
                } else {
                    finish()
                }
            } else {
                finish()
            }

        }
        return false
    }

    /**
     * Reuses this instance for a new pair. setIntent makes the Alarm and workName checks in
     * loadRelationship read the new extras; the header is then refreshed with null-tolerant reads,
     * scrolled to the top and reloaded.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)

        user1 = intent?.getSerializableExtra("user1") as? UserBean
        user2 = intent?.getSerializableExtra("user2") as? UserBean
        findViewById<TypeFaceTextView>(R.id.name1).text = user1?.name ?: ""
        findViewById<TypeFaceTextView>(R.id.name2).text = user2?.name ?: ""
        findViewById<TypeFaceTextView>(R.id.des1).text = "Born ${user1?.birthday?.replace("-", " ")}"
        findViewById<TypeFaceTextView>(R.id.des2).text = "Born ${user2?.birthday?.replace("-", " ")}"
        findViewById<NestedScrollView>(R.id.root_relation).fullScroll(View.FOCUS_UP)
        loadRelationship()
    }

    override fun onResume() {
        super.onResume()
        // The observer is tied to this lifecycle owner and stays active while this screen is
        // paused, so a reward posted from the ad screen still arrives. It is not sticky, so an
        // earlier reward is not replayed when it registers on a later resume or another pair.
        LiveEventBus.get("RewardsVideo_Relationship", Int::class.java).observe(this,
            Observer<Int> {
                // Non-null values hide the loading overlay left by the click and are passed to
                // resetItemPurchase.
                if (it != null) {
                    hideLoading()
                    adapter.resetItemPurchase(it)
                }
            })
    }

    /**
     * Cancels the pending reward job when the screen is no longer visible; a running poll timer
     * keeps going until onDestroy.
     */
    override fun onStop() {
        super.onStop()
        rewardJob?.cancel()
    }

    companion object {
        /**
         * The users go into a Bundle as Serializable under user1 and user2, the keys read by
         * initView and onNewIntent; Alarm and workName default to false and an empty string.
         */
        fun createIntent(
            context: Context,
            user1: UserBean,
            user2: UserBean,
            alram: Boolean = false,
            workName: String = "",
        ): Intent {
            val intent = Intent(context, RelationResultActivity::class.java)
            intent.putExtra("Alarm", alram)
            intent.putExtra("workName", workName)
            val data = Bundle()
            data.putSerializable("user1", user1)
            data.putSerializable("user2", user2)
            intent.putExtras(data)
            return intent
        }
    }

}
