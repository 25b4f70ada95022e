/*
 * Hosts three tab screens (horoscope, astrology, article) in one container under a bottom
 * TabLayout, showing the selected fragment and hiding the others in a single transaction. On
 * create it reads a "camera" extra and then, in order, builds the tabs, may show a one-time
 * recommendation dialog, chooses between a rating dialog and a splash interstitial ad, and sends
 * the device's messaging token with the user's sign to the server. On a first launch at API level
 * N or higher it also enqueues periodic WorkManager jobs. A connectivity observer refills ad
 * queues and retries saved feedback on reconnect. The tab position and fragment tag are saved and
 * restored across recreation through currentTabPosition and fragmentTag.
 */
package com.seltatix.astrology.zodiac.signs.free.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.bean.CallbckQuestionBean
import com.seltatix.astrology.zodiac.signs.free.bean.FCMResultBean
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean
import com.seltatix.astrology.zodiac.signs.free.fragment.ArticleFragment
import com.seltatix.astrology.zodiac.signs.free.fragment.AstrologyFragment
import com.seltatix.astrology.zodiac.signs.free.fragment.HoroscopeFragment
import com.seltatix.astrology.zodiac.signs.free.service.ConnectionLiveData
import com.seltatix.astrology.zodiac.signs.free.service.NameWork
import com.seltatix.astrology.zodiac.signs.free.service.QuoteWork
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_business.ADInterstitialManager
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_business.ADNativeManager

import app.dialog.DeepLinkDialog
import app.dialog.RatingDialog
import app.network.ApiCallback
import app.network.ApiRepository.instance as ApiRepository
import app.util.EventTracker.instance as EventTracker
import app.util.MarketLauncher
import app.util.SilentLogger
import com.seltatix.astrology.zodiac.signs.free.utils.SysUtils
import app.util.ToastHelper

import com.jeremyliao.liveeventbus.LiveEventBus

import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class MainActivity : BaseActivity() {

    /**
     * Today's date as yyyy-MM-dd, set in initViews. It is compared with the stored "SignInTime" to
     * decide the article badge, and written back when the article tab is selected; it is null
     * until initViews runs.
     */
    private var currentDate: String? = null

    companion object {
        /**
         * Indexed by tab position 0..2. The order must match tabTitles and the fragments array,
         * because initViews and refreshTabs use the same index for all three.
         */
        private val tabIconsUnselected = intArrayOf(
            R.mipmap.tab_horoscope_no,
            R.mipmap.tab_astrology_no,
            R.mipmap.tab_article_no
        )
        private val tabIconsSelected = intArrayOf(
            R.mipmap.tab_horoscope,
            R.mipmap.tab_astrology,
            R.mipmap.tab_article
        )
        private val tabTitles = arrayOf("Horoscope", "Astrology", "Article")

    }

    private var tabLayout: TabLayout? = null
    private var horoscopeFragment: HoroscopeFragment? = null
    private var astrologyFragment: AstrologyFragment? = null
    private var articleFragment: ArticleFragment? = null
    private var ratingDialog: RatingDialog? = null
    private var loveDialog: DeepLinkDialog? = null

    /**
     * Updated on every tab selection and saved under "tabPosition", so a recreated activity
     * reopens the same tab.
     */
    private var currentTabPosition = 0
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private var lastBackPressTime = 0L
    /**
     * Read once when the activity is constructed and may be null. The rating check, the rating
     * dialog and the token subscription all use this one reference; later writes to the stored
     * profile are not re-read here.
     */
    private val user: UserBean? = AppSettingManager.getUser("user_info")
    /**
     * Defaults to "Hot"; changed only through setArticleTitle and read through getArticleTitle.
     */
    private var articleTitle = "Hot"
    private val fragments = arrayOfNulls<Fragment?>(3)
    /**
     * Tag of the fragment last shown, saved under "frg". It stays empty until a tab is selected.
     */
    private var fragmentTag = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        (intent?.getBooleanExtra("camera", false) ?: false).also { isCamera ->
            AppSettingManager.putBoolean(true, "homeDisplay")

            // Runs first because the later steps rely on tabLayout and its three tabs already
            // existing, for example the recommendation dialog's sure handler selecting tab 1.
            initViews(isCamera)
            showAlertIfNeeded()
            showInterstitialOrRating(isCamera)
            subscribeFcmToken()

            // A value of 0 means the first-launch flag has not yet been written. The SDK check is
            // required because both scheduling methods are annotated @RequiresApi(N).
            val oldUser = AppSettingManager.getInt("isFirstOpen", 0)
            if (oldUser == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                scheduleQuoteWork()
                scheduleRelationWorks()
                // 3 秒后标记首次启动已完成
                GlobalScope.launch(Dispatchers.Main) {
                    // Runs in GlobalScope, so the coroutine is not cancelled when the activity is
                    // destroyed. The flag is written about 3 seconds after launch even if the user
                    // leaves this screen sooner.
                    delay(3000)
                    AppSettingManager.putInt(1, "isFirstOpen")
                }
            }

            // Observed with this activity as lifecycle owner, so connectivity changes reach the
            // observer only while the activity is started.
            val networkLiveData = ConnectionLiveData(this)
            networkLiveData.observe(this, NetworkRestoreObserver)
        }
    }

    // 网络恢复时重新加载广告并补发未提交的反馈
    private object NetworkRestoreObserver : Observer<Boolean> {
        /**
         * Null values are ignored. Because the observer is a singleton object, it touches no
         * activity fields; it only calls the ad managers, AppSettingManager, ApiRepository and the
         * event bus.
         */
        override fun onChanged(isConnected: Boolean?) {
            isConnected?.let {
                if (isConnected) {
                    Log.e("devlog", "网络恢复正常")
                    ADInterstitialManager.getInstance().refillQueueIfLow()
                    ADNativeManager.getInstance().refillQueue()

                    val instance = AppSettingManager
                    // Feedback is resent only when "feedback_data" is non-empty. Both keys are
                    // overwritten only in onSuccess, so a failed post leaves them stored and the
                    // next reconnect tries again.
                    if (instance.getString("feedback_data", "").isNotEmpty()) {
                        ApiRepository.postCallbackQuestion(instance.getString("feedback_text", ""), "feedback", instance.getString("feedback_data", ""), object : ApiCallback<CallbckQuestionBean>() {
                            override fun onSuccess(response: CallbckQuestionBean) {
                                AppSettingManager.putString(null, "feedback_data")
                                AppSettingManager.putString(null, "feedback_text")
                                Log.d("devTest", "feedback success")
                            }
                        })
                    }
                    // Posted on every reconnect, whatever the result of the feedback retry.
                    LiveEventBus.get("network_horoscope", Boolean::class.java).post(true)
                } else {
                    Log.e("devlog", "网络错误")
                }
            }
        }
    }

    // 初始化 Fragment 和 TabLayout
    private fun initViews(isCamera: Boolean) {
        // After a recreation the fragment manager has already restored the tabs opened before,
        // under their tags; those are the ones shown and hidden, new instances only for the rest.
        horoscopeFragment = supportFragmentManager.findFragmentByTag("horoscope") as HoroscopeFragment? ?: HoroscopeFragment()
        astrologyFragment = supportFragmentManager.findFragmentByTag("astrology") as AstrologyFragment? ?: AstrologyFragment()
        articleFragment = supportFragmentManager.findFragmentByTag("article") as ArticleFragment? ?: ArticleFragment()

        // Slot index equals tab position; onTabSelected, showFragment and onRestoreInstanceState
        // all depend on this mapping, and showFragment needs all three slots filled.
        fragments[0] = horoscopeFragment
        fragments[1] = astrologyFragment
        fragments[2] = articleFragment

        // Fixed pattern so the string compares equal to the value stored under "SignInTime" on the
        // same day.
        currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

        tabLayout = findViewById(R.id.bottom_tab_layout)

        // Registered before any tab is added. Adding the first tab to an empty TabLayout selects
        // it, so onTabSelected runs for position 0 inside the loop below and shows the horoscope
        // fragment.
        tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                // Reselecting tab 0 reloads horoscope data, and reselecting tab 2 calls the
                // article fragment's doubleClick. Either happens only when SysUtils.isRapidClick()
                // returns true; tab 1 ignores reselection.
                if (tab.position == 0) {
                    if (SysUtils.isRapidClick() && horoscopeFragment != null) {
                        horoscopeFragment!!.loadData()
                    }
                } else if (tab.position == 2) {
                    if (SysUtils.isRapidClick() && articleFragment != null) {
                        articleFragment!!.doubleClick()
                    }
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                currentTabPosition = tab.position
                when (tab.position) {
                    0 -> {
                        // Only tab 0 sets the bar background; the other tabs leave whatever color
                        // is already there.
                        tabLayout!!.setBackgroundColor(resources.getColor(R.color.purple_5))
                        EventTracker.logEvent("Tab_Click", "type", "Horoscope")
                        fragmentTag = "horoscope"
                        showFragment(fragments[0], fragmentTag)
                    }

                    1 -> {
                        EventTracker.logEvent("Tab_Click", "type", "Astrology")
                        fragmentTag = "astrology"
                        showFragment(fragments[1], fragmentTag)
                    }

                    2 -> {
                        EventTracker.logEvent("Tab_Click", "type", "Article")
                        fragmentTag = "article"
                        showFragment(fragments[2], fragmentTag)
                    }
                }
                // Runs for every selection, including the automatic first-tab selection and
                // programmatic select() calls, so the Supplement ad check runs each time too.
                refreshTabs(tab.position)
                showSupplement(isCamera)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })
        // 加载Tab
        for (i in 0..2) {
            val view = LayoutInflater.from(this).inflate(R.layout.custom_view, null)
            val tabIcon = view.findViewById<ImageView>(R.id.tab_content_image)
            val tvUpdate = view.findViewById<TextView>(R.id.nine_plus)
            tabIcon.setImageResource(tabIconsUnselected[i])
            // Sets only the badge's initial state. updateBadge never hides a badge; only
            // hideBadgeForToday does.
            updateBadge(i, tvUpdate)
            val title = view.findViewById<TextView>(R.id.tab_content_text)
            title.text = tabTitles[i]
            val tab = tabLayout!!.newTab().setCustomView(view)
            tabLayout!!.addTab(tab)
        }

        // Runs after the loop because it selects tabs by index and would fail on an empty
        // TabLayout.
        handleIntentPage(intent)
    }

    // 按配置展示 Supplement 广告
    private fun showSupplement(isCamera: Boolean) {
        // "supplement" becomes 1 in showInterstitialOrRating. Even then, a camera launch never
        // shows this ad.
        if (AppSettingManager.getInt("supplement", 0) == 1) {
            if (!isCamera) {
                showAdAt("Supplement")
            }
        }
    }

    // 刷新 Tab 以确保正确的选中状态
    private fun refreshTabs(position: Int) {
        // The index i is also used into the icon arrays, which hold three entries, so the tab
        // count must not exceed 3.
        for (i in 0 until tabLayout!!.tabCount) {
            val tab = tabLayout!!.getTabAt(i)
            val customView = tab!!.customView
            val tabIcon = customView!!.findViewById<ImageView>(R.id.tab_content_image)
            val title = customView.findViewById<TextView>(R.id.tab_content_text)
            val tvUpdate = customView.findViewById<TextView>(R.id.nine_plus)
            if (i == position) {
                tabIcon.setImageResource(tabIconsSelected[i])
                // Selecting the article tab hides its badge and stores today's date.
                // isSignInDateChanged then returns false until the date string differs.
                if (i == 2) hideBadgeForToday(tvUpdate)
                // While "new_user" is false, selecting the astrology tab keeps showing its "new"
                // badge. This code only reads that key and never sets it.
                if (i == 1 && !AppSettingManager.getBoolean("new_user", false)) {
                    updateBadge(i, tvUpdate)
                }
                title.setTextColor(ContextCompat.getColor(this, R.color.white))
            } else {
                tabIcon.setImageResource(tabIconsUnselected[i])
                title.setTextColor(ContextCompat.getColor(this, R.color.white_3))
            }
        }
    }

    // new徽章显示
    private fun updateBadge(index: Int, tvUpdate: TextView) {
        // The article badge is made visible when the stored sign-in date differs from today's
        // string. When they match, the badge keeps its current visibility.
        if (index == 2 && isSignInDateChanged()) {
            tvUpdate.visibility = View.VISIBLE
        }
        if (index == 1 && !AppSettingManager.getBoolean("new_user", false)) {
            tvUpdate.text = "new"
            tvUpdate.visibility = View.VISIBLE
        }
    }

    private fun isSignInDateChanged(): Boolean {
        // A null currentDate compares unequal to any stored string, so it counts as changed.
        val currentDate = currentDate
        val signInTime = AppSettingManager.getString("SignInTime", "2017-04-08")
        return currentDate != signInTime
    }

    private fun hideBadgeForToday(tvUpdate: TextView) {
        tvUpdate.visibility = View.INVISIBLE
        currentDate?.let {
            AppSettingManager.putString(it, "SignInTime")
        }
    }

    private fun showFragment(fragment: Fragment?, tag: String) {
        val ft = supportFragmentManager.beginTransaction()
        fragment?.let {
            // A fragment is added only when it is neither attached nor found by tag. Then every
            // entry in fragments is shown or hidden, so all three slots must be non-null; the tab
            // shown before is hidden, or both would overlap in the container.
            if (!it.isAdded && supportFragmentManager.findFragmentByTag(tag) == null) {
                ft.add(R.id.home_container, it, tag)
            }
            for (frg in fragments) {
                if (it != frg) {
                    ft.hide(frg!!)
                } else {
                    ft.show(frg)
                }
            }
        }
        // Unlike commit(), this does not throw when called after state has been saved, for example
        // from onRestoreInstanceState or onNewIntent; the transaction may then be lost if the
        // activity is recreated.
        ft.commitAllowingStateLoss()
    }

    /**
     * Public accessor used by code outside this class; it pairs with setArticleTitle.
     */
    fun getArticleTitle(): String {
        return articleTitle
    }

    // 根据标记显示一次推荐弹窗
    private fun showAlertIfNeeded() {
        val instance = AppSettingManager
        if (instance.getBoolean("isShowAlert", false)) {
            // The flag is cleared before the dialog is built. Each time another component sets
            // "isShowAlert", this path runs only once, and only if canShowAds() allows it.
            instance.putBoolean(false, "isShowAlert")
            showLoveDialog()
            Log.e("devlog", "挣大钱 \n 挣大钱 \n 挣大钱")

        }
    }

    // 应用内弹窗推荐
    private fun showLoveDialog() {
        // Nothing is shown unless canShowAds(), inherited from BaseActivity, returns true.
        if (canShowAds()) {
            loveDialog = DeepLinkDialog(this)
            loveDialog!!.setSureListener(object : DeepLinkDialog.DeepLinkSureListener {
                override fun onSure() {
                    loveDialog!!.dismiss()
                    EventTracker.logEvent("Love_Alert_Check", null, null)
                    startActivity(CompatibilityActivity.createIntent(this@MainActivity, "love"))
                    // Besides opening the compatibility screen, this switches the tab bar to
                    // astrology, so returning lands on that tab.
                    refreshTabs(1)
                    tabLayout!!.getTabAt(1)!!.select()
                }
            })
            loveDialog!!.setNopeListener(object : DeepLinkDialog.DeepLinkNopeListener {
                override fun onNope() {
                    loveDialog!!.dismiss()
                }
            })
            // A dialog is not shown for an activity that is already finishing.
            if (!isFinishing) {
                loveDialog!!.show()
                EventTracker.logEvent("Love_Alert_Show", null, null)
            }
        }
    }

    // 评分弹窗显示
    private fun showRatingDialog() {
        if (canShowAds()) {
            ratingDialog = RatingDialog(this)
            ratingDialog!!.setSureListener(object : RatingDialog.RatingSureListener {
                override fun onSure() {
                    EventTracker.logEvent("Rating_Sure", null, null)
                    // A null user does not block the rating dialog (a camera launch reaches it
                    // without a profile); then there is no profile to mark as rated.
                    if (user != null) {
                        user.gradeStatus = true
                        AppSettingManager.putBean(user, "user_info")
                    }
                    ratingDialog!!.dismiss()
                    // Runs after the profile is marked rated and saved, so a later launch fails
                    // the rating check's last condition.
                    MarketLauncher.instance.openOwnMarket(this@MainActivity)
                }
            })

            ratingDialog!!.setNopeListener(object : RatingDialog.RatingNopeListener {
                override fun onNope() {
                    ratingDialog!!.dismiss()
                    // Declining the rating opens the feedback screen instead of simply closing.
                    val intent = Intent(this@MainActivity, FeedBackActivity::class.java)
                    startActivity(intent)
                }
            })
            if (!isFinishing) {
                ratingDialog!!.show()
            }
        }
    }

    // 开屏弹窗或者评分显示
    private fun showInterstitialOrRating(isCamera: Boolean) {
        val instance = AppSettingManager
        // Decremented only inside the check below, and never written back. The stored "app_open"
        // count is not changed here.
        var openTime = instance.getInt("app_open", 0)
        // The rating flag needs all three: at least 3 days since "installTime"
        // (3*24*60*60*1000 = 259200000 ms), ("app_open" - 3) divisible by 10, and the user not
        // having already rated. Example: app_open 13 or 23 passes, 12 does not.
        val isRatingDue = System.currentTimeMillis() - instance.getLong(
            "installTime",
            0
        ) >= 3 * 24 * 60 * 60 * 1000 && 10.let { openTime -= 3; openTime % 10 } == 0 && !(user != null && user.gradeStatus)
        // Both the rating flag and a camera launch lead to the rating dialog. They also set
        // "supplement" to 1, which lets later tab switches show the Supplement ad when not
        // launched from camera.
        if (isRatingDue || isCamera) {
            instance.putInt(1, "supplement")
            showRatingDialog()
        } else {
            // Neither rating nor camera launch applies, so the splash interstitial is requested
            // instead and "supplement" is left unchanged.
            showAdAt("Interstitial_Splash")
        }
    }

    /**
     * 双击返回退出软件
     */
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Example: presses 1500 ms apart open BackActivity and finish this one. Presses 2500 ms
        // apart show the toast again and restart the 2000 ms window.
        if (currentTime - lastBackPressTime > 2000) {
            val text = getString(R.string.text_back)
            ToastHelper.showToast(this@MainActivity, text)
            lastBackPressTime = currentTime
        } else {
            val intent = Intent(this, BackActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun scheduleQuoteWork() {
        val constraints = Constraints.Builder().setTriggerContentMaxDelay(5, TimeUnit.MINUTES)
            .setTriggerContentUpdateDelay(20, TimeUnit.MINUTES).build()
        val periodicWork =
            PeriodicWorkRequestBuilder<QuoteWork>(3, TimeUnit.HOURS).setConstraints(constraints)
                .addTag("TestWork").build()
        // The unique name plus KEEP means a later enqueue leaves an already scheduled "QuoteAlarm"
        // job in place, repeating every 3 hours.
        WorkManager.getInstance(this)
            .enqueueUniquePeriodicWork("QuoteAlarm", ExistingPeriodicWorkPolicy.KEEP, periodicWork)
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun scheduleRelationWorks() {
        val constraints = Constraints.Builder().setTriggerContentMaxDelay(5, TimeUnit.MINUTES)
            .setTriggerContentUpdateDelay(20, TimeUnit.MINUTES).build()
        val ins = AppSettingManager
        // Each job below is enqueued only while its stored counter is still 0. The same
        // constraints object is shared by both requests.
        val relationNum = ins.getInt("relation_result", 0)
        val birthChat = ins.getInt("birth_chat", 0)
        if (relationNum == 0) {
            // Periodic work repeats every 2 days. The trigger-content delays in constraints apply only to
            // content-URI triggers, and this request sets none.
            val relationWork = PeriodicWorkRequestBuilder<NameWork>(2, TimeUnit.DAYS).setConstraints(constraints)
                .setInputData(
                    Data.Builder()
                        .putString("workName", "RelationAlarm")
                        .putIntArray("num", intArrayOf(12, 13, 14))
                        .build()
                ).build()
            // The name and the int array are passed to NameWork as input data. With KEEP, an
            // existing "RelationAlarm" schedule is kept.
            WorkManager.getInstance(this)
                .enqueueUniquePeriodicWork("RelationAlarm", ExistingPeriodicWorkPolicy.KEEP, relationWork)
        }
        if (birthChat == 0) {
            val birthWork =
                PeriodicWorkRequestBuilder<NameWork>(2, TimeUnit.DAYS).setConstraints(constraints).setInputData(
                    Data.Builder().putString("workName", "BirthChatAlarm")
                        .putIntArray("num", intArrayOf(15, 16, 17)).build()
                ).build()
            // Built the same way as the relation job, with its own unique name and its own array
            // in "num".
            WorkManager.getInstance(this)
                .enqueueUniquePeriodicWork("BirthChatAlarm", ExistingPeriodicWorkPolicy.KEEP, birthWork)
        }
    }

    /**
     * Besides storing the title, this tells the article fragment to refresh its ad, but only once
     * that fragment exists, that is, after initViews.
     */
    fun setArticleTitle(title: String) {
        articleTitle = title
        if (articleFragment != null) {
            articleFragment!!.notifyAd()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Missing keys fall back to position 0 and tag "horoscope".
        currentTabPosition = savedInstanceState.getInt("tabPosition")
        fragmentTag = savedInstanceState.getString("frg", "horoscope")
        refreshTabs(currentTabPosition)
        // select() fires onTabSelected only when the tab differs from the selected one, and
        // onTabReselected otherwise. The explicit showFragment after it makes sure the saved
        // fragment is shown either way.
        tabLayout!!.getTabAt(currentTabPosition)!!.select()
        showFragment(fragments[currentTabPosition], fragmentTag)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before super so both values go into the bundle the system keeps.
        outState.putInt("tabPosition", currentTabPosition)
        outState.putString("frg", fragmentTag)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only the page extra is acted on for a reused instance; the "camera" extra is not read
        // again here.
        handleIntentPage(intent)
    }

    private fun handleIntentPage(intent: Intent?) {
        // A value of 2 opens the article tab and 1 the astrology tab; any other value, including
        // the default 0, leaves the selection alone. refreshTabs runs first so the icons update
        // even when select() only triggers a reselection.
        if (intent!!.getIntExtra("page", 0) == 2) {
            refreshTabs(2)
            tabLayout!!.getTabAt(2)!!.select()
        }
        if (intent.getIntExtra("page", 0) == 1) {
            refreshTabs(1)
            tabLayout!!.getTabAt(1)!!.select()
        }
    }

    // 订阅个人星座运势每日推送
    private fun subscribeFcmToken() {
        // Without a stored profile there is no sign to send, so no token request is made.
        if (user == null) return
        val constellationName = user.constellationName

        val firebaseInstanceId = FirebaseInstanceId.getInstance()
        // The listener is added without an executor, so the callback runs on the main thread once
        // the instance ID task completes.
        firebaseInstanceId.instanceId.addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
            override fun onComplete(task: Task<InstanceIdResult>) {
                if (!task.isSuccessful) {
                    SilentLogger.log("FCMToken", "getInstanceId failed" + task.exception)
                    return
                }

                val data = task.result
                val token = data?.token
                val zoneName = SysUtils.getCurrentTimeZone()

                // The token is sent with the user's sign name and current time zone. Success is
                // only logged, and no failure handler is overridden here.
                ApiRepository.postFcmInfo(token!!, constellationName, zoneName, object : ApiCallback<FCMResultBean>() {
                    override fun onSuccess(response: FCMResultBean) {
                        Log.d("FCMToken", "onSuccess")
                    }
                })
                Log.e("FCMToken", token)
            }
        })
    }


}
