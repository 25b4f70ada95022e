/*
 * Shows a birth chart for one user profile and lets the reader unlock locked report items.
 * onCreate sets purchased and then calls initViews, which reads the profile from the launch intent
 * or the saved user, wires both lists and calls loadChart; loadChart switches between loading,
 * content and error layouts as the API answers. A report item click either starts a subscription
 * purchase or a reward video, and the earned reward comes back through LiveEventBus with the item
 * position, which unlocks that item. rewardJob, timer and tickCount are shared between the main
 * thread and the reward-polling timer thread, and onStop and onDestroy cancel whichever of them is
 * still running.
 */
package com.seltatix.astrology.zodiac.signs.free.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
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
import app.callback.OnDialogActionListener
import app.callback.OnItemClickListener
import app.dialog.SubscribeDialog
import app.network.ApiCallback
import app.network.ApiRepository
import app.util.CommonUtils
import app.util.EventTracker.instance as EventTracker
import app.util.ImageLoader
import app.util.MarketLauncher
import app.util.ShareManager
import app.util.SpinAnimator
import app.util.ZodiacHelper
import com.google.gson.Gson
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.MmoApplication
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.adapter.AspectAdapter
import com.seltatix.astrology.zodiac.signs.free.adapter.ContentAdapter
import com.seltatix.astrology.zodiac.signs.free.bean.BirthChartResultBean
import com.seltatix.astrology.zodiac.signs.free.bean.CityInfo
import com.seltatix.astrology.zodiac.signs.free.bean.ConfigResultBean
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean
import com.seltatix.astrology.zodiac.signs.free.service.BillingRepository
import com.seltatix.astrology.zodiac.signs.free.utils.ItemDecorationToBottom
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_business.ADRewardManager
import com.seltatix.astrology.zodiac.signs.free.view.TypeFaceTextView
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.PriorityQueue
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Both entry paths, onCreate and onNewIntent, run initViews, so the screen is rebuilt from
 * whatever intent is current.
 */
class BirthChatActivity : AdBaseActivity() {

    private var contentAdapter: ContentAdapter? = null
    private var aspectAdapter: AspectAdapter? = null
    /**
     * Handle for the reward video in progress; it is cancelled in onStop and when the user leaves
     * to edit the profile.
     */
    private var rewardJob: Job? = null
    lateinit var timer: Timer
    /**
     * Written only by the timer thread once a poll is scheduled, and reset to 0 on the main thread
     * before each poll.
     */
    var tickCount = 0
    /**
     * Makes the premium dialog in the billing onCancel callback appear at most once per activity
     * instance.
     */
    private var rewardRequested = false
    /**
     * Holds the premium dialog so that back presses and onDestroy can dismiss it.
     */
    private var loadingDialog: SubscribeDialog? = null


    private var userBean = UserBean()
    /**
     * Replaced in onCreate by canShowAds() before initViews, so loadChart's success branch sees
     * the real value.
     */
    private var purchased = true

    /**
     * The spinner is hidden too, through showContent, so the error view is not left under the
     * loading overlay.
     */
    private fun showErrorLayout() {
        findViewById<TypeFaceTextView>(R.id.text_view_title_1).visibility = View.INVISIBLE
        findViewById<TypeFaceTextView>(R.id.text_view_calculate).visibility = View.GONE
        findViewById<ImageView>(R.id.image_view_chart).visibility = View.INVISIBLE
        findViewById<TypeFaceTextView>(R.id.tv_aspect).visibility = View.GONE
        findViewById<View>(R.id.include_error).visibility = View.VISIBLE
        showContent()
    }

    /**
     * With a non-empty "name" extra, every field comes from the intent and missing strings become
     * empty; otherwise the whole bean is replaced by the saved "user_info" user, or by a new
     * UserBean when none is saved.
     */
    private fun loadUserFromIntent() {
        val name = intent.getStringExtra("name") ?: ""
        val gender = intent.getStringExtra("gender") ?: ""
        val birth = intent.getStringExtra("birth") ?: ""
        val time = intent.getStringExtra("time") ?: ""
        val status = intent.getStringExtra("status") ?: ""
        val place = intent.getStringExtra("place") ?: ""

        if (name.isNotEmpty()) {
            // 从Intent构建UserBean
            userBean.name = name
            userBean.gender = gender
            userBean.birthday = birth
            userBean.bornTime = time
            userBean.marial_status = status
            userBean.bornPlace = place
            // A missing extra, or one that is not a CityInfo, falls back to a new CityInfo so that
            // loadChart can read bbox and timezone from it.
            userBean.cityInfo = intent.getSerializableExtra("cityInfo") as? CityInfo ?: CityInfo()
        } else {
            // 兜底读取本地
            userBean = AppSettingManager.getUser("user_info") ?: UserBean()
        }
    }

    private fun setupContentRecycler(recycler: RecyclerView) {
        recycler.addItemDecoration(ItemDecorationToBottom(20))
        recycler.layoutManager = LinearLayoutManager(this)
        contentAdapter = ContentAdapter(this)
        recycler.adapter = contentAdapter
        // The click reports the row position i and a tag s; only the "freeTrial" tag leads to a
        // purchase, and any other tag leads to the reward-video path for row i.
        contentAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, i: Int, s: String) {
                if (s == "freeTrial") {
                    // Picks the SKU key by subscription variant: variant 1 uses "year_7_1", and
                    // every other variant uses "year_7".
                    if (getSubVersion() == 1) {
                        BillingRepository.getInstance(MmoApplication.getInstance())
                            .launchPurchaseFlow(this@BirthChatActivity, AppSettingManager.getSkuDetails("year_7_1"), "Birth_Chat")
                    } else {
                        BillingRepository.getInstance(MmoApplication.getInstance()).launchPurchaseFlow(this@BirthChatActivity, AppSettingManager.getSkuDetails(
                                "year_7"), "Birth_Chat")
                    }
                    EventTracker.logEvent("Premium_Click", "price", "v7y4999")
                    EventTracker.logEvent("Premium_Click", "place", "Birth_Chat")
                    EventTracker.logEvent("Premium_Continue", "price", "v7y4999")
                    EventTracker.logEvent("Premium_Continue", "place", "Birth_Chat")
                } else {
                    showLoading()
                    // With ad init state 0 the reward manager is configured first and a timer
                    // waits for an ad; any other state plays the video at once.
                    if (MmoApplication.getInstance().getAdInitState() == 0) {
                        // Prefers the saved "config_ad" config and otherwise parses the built-in
                        // JSON from ZodiacHelper.
                        var data = AppSettingManager.getConfigData("config_ad")
                        if (data == null) {
                            data = Gson().fromJson(ZodiacHelper.getAdConfigJson(), ConfigResultBean.ConfigResultBeanData::class.java)
                        }
                        ADRewardManager.getInstance().initConfig(this@BirthChatActivity, data!!)
                        // The field is set only after scheduling. This works because the first
                        // tick fires 2000 ms later, so by then the field holds this timer and the
                        // task's cancel() calls reach it. Each poll counts its ticks from 0.
                        tickCount = 0
                        val timer = Timer("", false)
                        // poll once a second for a loaded reward ad, giving up after 28 ticks
                        timer.scheduleAtFixedRate(object : TimerTask() {
                            override fun run() {
                                tickCount++
                                if (tickCount <= 27) {
                                    // The queue is read on the timer thread; an ad counts as ready
                                    // only when the queue is non-empty and the init state has
                                    // become 1.
                                    val mQueue: PriorityQueue<ConfigResultBean.AdInfo> = ADRewardManager.getInstance().pendingQueue!!
                                    if (mQueue.size > 0 && MmoApplication.getInstance().getAdInitState() == 1) {
                                        this@BirthChatActivity.timer.cancel()
                                        // Starting the video has to happen on the main thread, so
                                        // it is moved there from the timer thread.
                                        GlobalScope.launch(Dispatchers.Main) {
                                            rewardJob =
                                                showRewardVideo(i, this@BirthChatActivity, "RewardsVideo_Astrology")
                                        }
                                        Log.d("wsTimer", "加载结束。。。")
                                    }
                                }
                                // With a 2000 ms delay and a 1000 ms period, tick 28 fires about
                                // 2000 + 27 × 1000 = 29 s after the click, and then the loading
                                // view is replaced by the no-video tip.
                                if (tickCount >= 28) {
                                    rewardJob = null
                                    this@BirthChatActivity.timer.cancel()
                                    runOnUiThread {
                                        hideLoading()
                                        showNoVideoTip(this@BirthChatActivity)
                                    }
                                }
                                Log.d("wsTimer", "加载中。。。")
                            }
                        }, 2000, 1000)
                        this@BirthChatActivity.timer = timer
                    } else {
                        rewardJob = showRewardVideo(i, this@BirthChatActivity, "RewardsVideo_Astrology")
                    }
                }

            }
        })
    }


    private fun setupAspectRecycler(aspectRecycler: RecyclerView) {
        aspectRecycler.layoutManager = LinearLayoutManager(this)
        aspectAdapter = AspectAdapter(this)
        aspectRecycler.adapter = aspectAdapter
    }

    /**
     * loadUserFromIntent must run first, because both the header and loadChart read userBean.
     */
    private fun initViews() {
        loadUserFromIntent()
        val textChartHeader = findViewById<TypeFaceTextView>(R.id.tv_chart_name)
        // The header is set before loadChart fills in a default name, so an empty name shows as
        // "Chart Data For " with nothing after it.
        textChartHeader?.text = "Chart Data For " + userBean.name
        contentAdapter = ContentAdapter(this)
        val recycle = findViewById<RecyclerView>(R.id.recycler_content)
        setupContentRecycler(recycle)

        val aspectRecycler = findViewById<RecyclerView>(R.id.recycler_aspect)
        setupAspectRecycler(aspectRecycler)
        loadChart(userBean)

        // The profile editor is told it was opened from this screen; any running reward video is
        // cancelled and this screen closes.
        findViewById<TypeFaceTextView>(R.id.text_view_calculate)?.setOnClickListener {
            val intent = Intent(this@BirthChatActivity, InputProfileActivity::class.java)
            intent.putExtra("fromContext", "BirthChatActivity")
            startActivity(intent)
            if (rewardJob != null && (rewardJob as Job).isActive) {
                (rewardJob as Job).cancel()
            }
            finish()

        }

        // The retry button hides the error view and sends the request again with the same
        // userBean.
        findViewById<TextView>(R.id.tv_network_ok).setOnClickListener {
            findViewById<View>(R.id.include_error).visibility = View.GONE
            loadChart(userBean)
        }


        val left = findViewById<View>(R.id.line_left)
        val right = findViewById<View>(R.id.line_right)
        val shareBtn = findViewById<TypeFaceTextView>(R.id.text_view_share)
        val moreBtn = findViewById<ImageView>(R.id.image_view_more_share)!!
        val tvFacebook = findViewById<TextView>(R.id.tv_facebook)
        // The share controls are wired entirely by ShareManager; this screen only finds the views
        // and passes them on.
        ShareManager.bindShareViews(this, left, right, shareBtn, moreBtn, tvFacebook )

    }

    /**
     * Reverses showLoadingState: the chart scroll view is shown, and the overlay and spinner are
     * hidden and their animation stopped.
     */
    private fun showContent() {
        findViewById<NestedScrollView>(R.id.root_birth_chart).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.frame_layout_loading_bg)?.visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.loading_out).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.loading)?.clearAnimation()
        findViewById<ImageView>(R.id.loading)?.visibility = View.INVISIBLE

    }

    private fun showLoadingState() {
        findViewById<NestedScrollView>(R.id.root_birth_chart).visibility = View.INVISIBLE
        findViewById<FrameLayout>(R.id.frame_layout_loading_bg)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.loading_out).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.loading)?.startAnimation(SpinAnimator.createRotateAnimation())
        findViewById<ImageView>(R.id.loading)?.visibility = View.VISIBLE
    }

    /**
     * The bean is changed in place, so the default name and birthday stay in userBean for retries
     * after a failure.
     */
    private fun loadChart(bean: UserBean) {
        showLoadingState()
        if (bean.name.isEmpty()) bean.name = "Your name"
        if (bean.birthday.isEmpty()) bean.birthday = "01-03-2000"
        // The request uses the city bounding box's north and west edges together with its GMT
        // offset and time zone id; the birthday and place strings come from the bean.
        ApiRepository.instance.fetchBirthChart(bean.name, bean.cityInfo.bbox.north, bean.cityInfo.bbox.west, bean.cityInfo.timezone.gmtOffset, bean.birthday, bean.bornPlace, bean.cityInfo.timezone.timeZoneId, object : ApiCallback<BirthChartResultBean>() {
            override fun onSuccess(bean: BirthChartResultBean) {
                showContent()
                // An empty report list counts as a failure and shows the error layout, even though
                // the request succeeded.
                if (bean.data.report.size > 0) {
                    findViewById<TypeFaceTextView>(R.id.text_view_title_1).visibility = View.VISIBLE
                    findViewById<TypeFaceTextView>(R.id.text_view_calculate).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.image_view_chart).visibility = View.VISIBLE
                    findViewById<TypeFaceTextView>(R.id.tv_aspect).visibility = View.VISIBLE
                    findViewById<View>(R.id.include_error).visibility = View.GONE
                    // When canShowAds() returned false in onCreate, every report is marked not
                    // purchased before it reaches the adapter.
                    if (!purchased) {
                        for (report in bean.data.report) {
                            report.isPurchase = false
                        }
                    }
                    contentAdapter?.replaceData(bean.data.report)
                    contentAdapter?.setName(bean.data.horoscope)
                    aspectAdapter?.setAspects(bean.data.aspects)
                    // With no chart image, a fixed placeholder resource is shown; an image that
                    // cannot be decoded leaves the view unchanged.
                    if (bean.data.image == null || bean.data.image!!.isEmpty()) {
                        val mIvChart: ImageView = findViewById(R.id.image_view_chart)
                        mIvChart.setImageResource(R.mipmap.icon_google_play)
                    } else {
                        val bitmap = CommonUtils.decodeBase64Bitmap(bean.data.image)
                        if (bitmap != null) {
                            val mIvChart: ImageView = findViewById(R.id.image_view_chart)
                            ImageLoader.loadBitmap(this@BirthChatActivity, mIvChart, bitmap)
                        }

                    }
                    try {
                        // A screen opened with the "Alarm" extra cancels its scheduled unique work
                        // after a successful load, using the "workName" extra or "BirthChatAlarm";
                        // this runs only on API 23 and above, and any exception is only printed.
                        if (intent.getBooleanExtra("Alarm", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            WorkManager.getInstance(this@BirthChatActivity).cancelUniqueWork(intent.getStringExtra("workName") ?: "BirthChatAlarm")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    showErrorLayout()
                }

            }

            // Both failure and the onResult path end in the error layout, which keeps the retry
            // button reachable.
            override fun onFailure(error: String?) {
                super.onFailure(error)
                showErrorLayout()
            }

            override fun onResult(result: BirthChartResultBean) {
                super.onResult(result)
                showErrorLayout()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setLightSystemBars()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bitth_chat)
        setupTitleBar(this, R.id.btn_back_edit_name, R.id.text_view_back_title, getString(R.string.astrology_person_birth_chart))

        findViewById<TypeFaceTextView>(R.id.text_view_back_title).setTextColor(Color.BLACK)
        findViewById<ImageView>(R.id.btn_back_edit_name).setImageResource(R.drawable.icon_back_black)

        // Must come before initViews, because the success branch of loadChart reads purchased.
        purchased = canShowAds()
        initViews()
        // On a confirmed purchase every report item is unlocked; on cancel, the premium dialog is
        // offered once, and only when canShowAds() is true.
        BillingRepository.getInstance(MmoApplication.getInstance()).setListener(object : OnDialogActionListener {
            override fun onConfirm() {
                contentAdapter!!.resetAllPurchases()
            }

            override fun onCancel() {
                if (!rewardRequested && canShowAds()) {
                    rewardRequested = true
                    loadingDialog = MarketLauncher.instance.showPremiumDialog(this@BirthChatActivity, "Horo_year", getSubVersion())
                }
            }

        })
        showInterstitialAd("Interstitial_BirthChart")
        // Stores 1 under the "birth_chat" key through AppSettingManager on every creation.
        AppSettingManager.putInt(1, "birth_chat")
    }

    override fun onDestroy() {
        super.onDestroy()
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
        // A reward poll still running would start the video for this closed screen.
        if (::timer.isInitialized) timer.cancel()
    }

    /**
     * A back press dismisses an open premium dialog and otherwise closes the screen; the method
     * returns false for every key, back included.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadingDialog != null) {
                if (loadingDialog!!.isShowing) loadingDialog!!.dismiss() else finish()
            } else {
                finish()
            }
        }
        return false
    }

    /**
     * setIntent has to come before initViews, so that loadUserFromIntent and the "Alarm" check
     * read the new extras and not the ones the activity was first started with.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (intent != null) {
            initViews()
            // Scrolls the reused chart view back to the top for the new profile.
            findViewById<NestedScrollView>(R.id.root_birth_chart).fullScroll(View.FOCUS_UP)
        }
    }

    override fun onResume() {
        super.onResume()
        // The observer is bound to this lifecycle and stays active while the activity is in the
        // background, so a reward earned in the ad screen still arrives. It is not sticky, so a
        // reward earned earlier, on this or another chart, is not replayed when it registers.
        LiveEventBus.get("RewardsVideo_Astrology", Int::class.java).observe(this, object : Observer<Int?> {
            // The position is the row index handed to showRewardVideo, so only that row is
            // unlocked, and the loading view started by the click is hidden.
            override fun onChanged(position: Int?) {
                if (position != null) {
                    hideLoading()
                    contentAdapter!!.resetItemPurchase(position)
                }
            }
        })
    }

    /**
     * Stopping the screen, including when another activity covers it, cancels the current reward
     * job; the LiveEventBus observer set up in onResume stays registered.
     */
    override fun onStop() {
        super.onStop()
        if (rewardJob != null) {
            rewardJob!!.cancel()
        }
    }
}
