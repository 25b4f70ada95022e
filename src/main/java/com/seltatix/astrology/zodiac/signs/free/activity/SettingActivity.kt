/*
 * Shows a settings screen with a profile header and a menu list, and sends each tap to purchase,
 * feedback, store, web page or profile screens. onCreate sets the layout and title bar, then
 * initView binds the views, fills the header through loadUserInfo, attaches SettingAdapter,
 * registers a purchase-result listener on the billing singleton and routes row taps by position.
 * Tapping the header opens ProfileActivity for a result. onActivityResult re-reads the saved user
 * when the result code is 4 and redraws the header.
 */
package com.seltatix.astrology.zodiac.signs.free.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.OnDialogActionListener
import app.callback.OnItemClickListener
import app.util.CommonUtils
import app.util.EventTracker
import app.util.MarketLauncher
import app.util.ToastHelper
import app.util.ZodiacHelper
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.MmoApplication
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.adapter.SettingAdapter
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean
import com.seltatix.astrology.zodiac.signs.free.service.BillingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SettingActivity: BaseActivity() {
    private var linearLayout: View? = null
    private var userName: TextView? = null
    private var constellationName: TextView? = null
    private var userBirthday: TextView? = null
    private var headImage: ImageView? = null
    private var mRecyclerView: RecyclerView? = null
    private var mLinearLayoutManager: LinearLayoutManager? = null
    private var userBean: UserBean? = null
    private var birthday: String? = null
    /**
     * Time of the last accepted header tap. It starts at 0, so the first tap always passes the
     * check because the current time minus 0 is far above 400.
     */
    private var mLastClickTime: Long = 0

    /**
     * menuTitles and menuIcons are paired by index and passed together to SettingAdapter, and the
     * when in onItemClick is keyed to this order. Reordering either array means the branches must
     * move to match. The seventh row, at position 6, has no branch, so tapping it does nothing.
     */
    private val menuTitles = arrayOf(
        "Go Premium",
        "Feedback",
        "Motivation - Daily Quotes",
        "Rating us",
        "Privacy Policy",
        "Terms of Service",
        "Current Version"
    )
    private val menuIcons = intArrayOf(
        R.mipmap.icon_set_premium,
        R.mipmap.icon_set_feedback,
        R.mipmap.icon_set_ad,
        R.mipmap.icon_set_ratingus,
        R.mipmap.icon_set_privacy_policy,
        R.mipmap.icon_set_terms_service,
        R.mipmap.icon_set_version
    )

    /**
     * Must run after setContentView, because every view comes from findViewById. The header views
     * are bound before loadUserInfo because that method dereferences them with !!.
     */
    private fun initView() {
        linearLayout = findViewById(R.id.linear_layout_profile)
        headImage = findViewById(R.id.head)
        userName = findViewById(R.id.user_name)
        constellationName = findViewById(R.id.constellation_name)
        userBirthday = findViewById(R.id.user_birthday)
        loadUserInfo()

        mRecyclerView = findViewById(R.id.list_item)
        mLinearLayoutManager = LinearLayoutManager(this)
        mRecyclerView!!.layoutManager = mLinearLayoutManager

        val version = CommonUtils.getVersionName()
        val settingAdapter = SettingAdapter(this, menuTitles, menuIcons, version)
        mRecyclerView!!.adapter = settingAdapter

        // The listener is set on the repository singleton obtained through the application
        // instance. onConfirm refreshes every row so the adapter can redraw after a purchase, and
        // onCancel posts the toast to the main dispatcher so it runs on the UI thread whichever
        // thread calls it.
        BillingRepository.getInstance(MmoApplication.getInstance()).setListener(object : OnDialogActionListener {
            override fun onConfirm() {
                settingAdapter.notifyDataSetChanged()
            }

            override fun onCancel() {
                GlobalScope.launch(Dispatchers.Main) {
                    ToastHelper.showToast(this@SettingActivity, "failed purchase！")
                }
            }

        })
        settingAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(view: View, position: Int, string: String) {
                when(position) {
                    0 -> {
                        EventTracker.instance.logEvent("Me_Click","type","Premium")
                        // The SKU details are looked up from AppSettingManager under the key
                        // "free", and "Setting" tags where the flow began. The four Premium events
                        // below are logged right after the flow is launched, before its outcome is
                        // known.
                        BillingRepository.getInstance(MmoApplication.getInstance()).launchPurchaseFlow(this@SettingActivity, AppSettingManager.instance.getSkuDetails("free"),"Setting")
                        EventTracker.instance.logEvent("Premium_Click", "price", "v0l7999")
                        EventTracker.instance.logEvent("Premium_Click", "place", "Setting")
                        EventTracker.instance.logEvent("Premium_Continue", "price", "v0l7999")
                        EventTracker.instance.logEvent("Premium_Continue", "place", "Setting")
                    }
                    1 -> {
                        EventTracker.instance.logEvent("Me_Click", "type", "Feedback")
                        startActivity(Intent(this@SettingActivity, FeedBackActivity::class.java))
                    }
                    // The "Motivation" row calls openOtherApp, while the "Rating us" row at index 3
                    // calls openOwnMarket and logs no Me_Click event.
                    2 -> {
                        EventTracker.instance.logEvent("Me_Click", "type", "Motivation")
                        MarketLauncher.instance.openOtherApp(this@SettingActivity)
                    }
                    3 -> {
                        MarketLauncher.instance.openOwnMarket(this@SettingActivity)
                    }
                    4 -> {
                        EventTracker.instance.logEvent("Me_Click", "type", "Policy")
                        startActivity(WebViewActivity.createIntent(
                            this@SettingActivity,
                            "http://app-legal.example/app/horoscope/policy",
                            false,
                            getString(R.string.text_privacy_policy))
                        )
                    }
                    5 -> {
                        EventTracker.instance.logEvent("Me_Click", "type", "Terms")
                        startActivity(
                            WebViewActivity.createIntent(this@SettingActivity,
                            "http://app-legal.example/app/horoscope/terms",
                            false,
                            getString(R.string.text_terms))
                        )
                    }
                }
            }
        })

        linearLayout!!.setOnClickListener {
            // Ignore repeated taps within 400 ms
            if (System.currentTimeMillis() - mLastClickTime > 400) {
                EventTracker.instance.logEvent("Me_Click", "type", "Profile")
                val intent = Intent(this, ProfileActivity::class.java)
                // Request code 1 is not checked in onActivityResult, which reacts only to the
                // result code.
                startActivityForResult(intent, 1)
                // The timestamp is updated only when a tap is accepted, so taps that are ignored
                // do not extend the 400 ms window.
                mLastClickTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * When no user is saved under "user_info", an empty UserBean is used instead, so the header is
     * still filled. The month is reduced by 1 before it is passed to getSignIcon. For example, a
     * March birthday gives month 3 and passes 2.
     */
    private fun loadUserInfo() {
        userBean = AppSettingManager.instance.getUser("user_info")
        if (null == userBean) {
            userBean = UserBean()
        }
        birthday = userBean!!.birthday
        val month = ZodiacHelper.getBirthMonth(birthday)
        val day = ZodiacHelper.getDayOfMonth(birthday)
        headImage!!.setImageResource(ZodiacHelper.getSignIcon(month - 1, day, 0))
        userName!!.text = userBean!!.name
        constellationName!!.text = userBean!!.constellationName
        userBirthday!!.text = userBean!!.birthday
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result with code 4 triggers the refresh, whatever the request code. If no user is
        // saved, the method returns and the header keeps its old values, unlike loadUserInfo,
        // which falls back to an empty bean.
        if (resultCode == 4) {
            // Refresh the profile header from the saved user info
            val bean = AppSettingManager.instance.getUser("user_info") ?: return
            val birthday = bean.birthday
            userName!!.text = bean.name
            constellationName!!.text = bean.constellationName
            userBirthday!!.text = bean.birthday
            headImage!!.setImageResource(ZodiacHelper.getSignIcon(ZodiacHelper.getBirthMonth(birthday) - 1, ZodiacHelper.getDayOfMonth(birthday), 0))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        // An empty string is passed as the title, so the toolbar title view receives no text from
        // this call.
        setupTitleBar(this, R.id.img_left, R.id.toobar_title, "")
        initView()
    }
}
