/*
 * Shows the user's zodiac sign with its daily ratings, lucky number, daily quote and a native ad,
 * and links each card to a feature activity. On first setup it reads the stored user and either
 * fills the ratings from the JSON cached in AppSettingManager or calls loadData, which asks
 * ApiRepository for fresh data. horoscopeListener receives that reply, writes it back to the cache
 * with today's date and fills the rating bars. Unhiding the fragment, a true event on the
 * "network_horoscope" bus and onStart all re-read the user, and a changed sign triggers a new
 * load. The loading and loaded icons belong to the host activity and are shared by every load.
 */
package com.seltatix.astrology.zodiac.signs.free.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.lifecycle.Observer
import com.facebook.ads.NativeAdLayout
import com.google.android.material.imageview.ShapeableImageView
import com.google.gson.Gson
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.activity.AdBaseActivity
import com.seltatix.astrology.zodiac.signs.free.activity.CharacterActivity
import com.seltatix.astrology.zodiac.signs.free.activity.FortuneActivity
import com.seltatix.astrology.zodiac.signs.free.activity.FourNumberActivity
import com.seltatix.astrology.zodiac.signs.free.activity.HoroscopeActivity
import com.seltatix.astrology.zodiac.signs.free.activity.MagicBallActivity
import com.seltatix.astrology.zodiac.signs.free.activity.QuoteActivity
import com.seltatix.astrology.zodiac.signs.free.activity.SettingActivity
import com.seltatix.astrology.zodiac.signs.free.bean.DataResultBean
import com.seltatix.astrology.zodiac.signs.free.bean.HoroscopeDataBean
import com.seltatix.astrology.zodiac.signs.free.bean.QuoteBean
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean
import com.seltatix.astrology.zodiac.signs.free.view.TypeFaceTextView
import com.jeremyliao.liveeventbus.LiveEventBus
import app.network.ApiRepository
import app.network.ApiCallback
import app.util.ZodiacHelper
import app.util.CommonUtils
import app.util.EventTracker
import app.util.ToastHelper
import app.ads.NativeAdUtil

class HoroscopeFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_horoscope, container, false)
    }

    /**
     * The stored user record; replaced whenever the stored record is read again.
     */
    private var mBean = UserBean()
    /**
     * Name of the sign last shown; checkUserData compares it with the stored sign to decide
     * whether a new load is needed.
     */
    private var horoscope = ""
    private var networkObserved = false

    /**
     * Looks up the loading views in the activity rather than the fragment view, so ivLoading and
     * ivLoaded are null until this has run.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        includeLayout = requireActivity()
            .findViewById(R.id.include_loading)
        ivLoading = includeLayout!!.findViewById(R.id.iv_loading)
        ivLoaded = includeLayout!!.findViewById(R.id.iv_loaded)
        initView()
    }

    /**
     * Needs a stored user: without one it returns before any click listener is set or any data is
     * loaded.
     */
    private fun initView() {
        val sm = AppSettingManager
        val bean = sm.getUser("user_info")
        if (bean != null) {
            mBean = bean
            // Runs before the sign is read so a recalculated sign from the birthday is the one
            // displayed.
            updateUserBean()
            horoscope = mBean.constellationName
            requireView().findViewById<TypeFaceTextView>(R.id.tv_name).text =
                mBean.constellationName
            requireView().findViewById<TypeFaceTextView>(R.id.tv_pisces).text =
                ZodiacHelper.getShortDateRange(mBean.constellationName)
            requireView().findViewById<ImageView>(R.id.iv_title_icon).setImageResource(
                ZodiacHelper.getIconRes(mBean.constellationName)
            )
        } else {
            return
        }
        // The default never equals today's date, so the "new" badge shows until the quote card has
        // been tapped on the current day.
        val time = sm.getString("QuoteDayFirstClick", "1999-9-9")
        if (time == CommonUtils.getTodayDate()) {
            requireView().findViewById<ImageView>(R.id.iv_new).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_new).visibility = View.VISIBLE
        }
        requireView().findViewById<View>(R.id.view_character).setOnClickListener {
            EventTracker.instance
                .logEvent(
                    "Horoscope_Click",
                    "type",
                    "Character"
                )
            val intent = Intent(activity, CharacterActivity::class.java)
            intent.putExtra("horoscope", mBean.constellationName)
            startActivity(intent)
        }
        requireView().findViewById<ImageView>(R.id.img_quote).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.iv_new).visibility = View.GONE
            // The value comes first and the key second, as in every AppSettingManager put here, so
            // this stores today's date under QuoteDayFirstClick.
            sm.putString(CommonUtils.getTodayDate(), "QuoteDayFirstClick")
            EventTracker.instance
                .logEvent("Horoscope_Click", "type", "Quote")
            val intent = Intent(activity, QuoteActivity::class.java)
            intent.putExtra("isNotification", true)
            startActivity(intent)
        }
        requireView().findViewById<ImageView>(R.id.iv_title_icon)
            .setOnClickListener { view ->
                EventTracker.instance
                    .logEvent("Horoscope_Click", "type", "Setting")
                startActivity(
                    Intent(
                        activity,
                        SettingActivity::class.java
                    )
                )
            }
        requireView().findViewById<ImageView>(R.id.img_bg1).setOnClickListener { view ->
            EventTracker.instance
                .logEvent("Horoscope_Click", "type", "Horoscope")
            startActivity(
                Intent(
                    activity,
                    HoroscopeActivity::class.java
                )
            )
        }
        requireView().findViewById<ShapeableImageView>(R.id.img_bg2).setOnClickListener { view ->
            EventTracker.instance
                .logEvent("Horoscope_Click", "type", "Daily_Number")
            startActivity(
                Intent(
                    activity,
                    FourNumberActivity::class.java
                )
            )
        }
        requireView().findViewById<ShapeableImageView>(R.id.img_ball).setOnClickListener { view ->
            EventTracker.instance
                .logEvent("Horoscope_Click", "type", "Magic_Ball")
            startActivity(
                Intent(
                    activity,
                    MagicBallActivity::class.java
                )
            )
        }
        requireView().findViewById<ShapeableImageView>(R.id.img_cook)
            .setOnClickListener { view ->
                EventTracker.instance
                    .logEvent(
                        "Horoscope_Click",
                        "type",
                        "Fortune_Cookie"
                    )
                startActivity(
                    Intent(
                        activity,
                        FortuneActivity::class.java
                    )
                )
            }
        // Use the cached horoscope data unless it has to be loaded again
        if (sm.containsKey("HoroscopeData")
            && !CommonUtils.needsRefresh(mBean.constellationName, "HoroscopeDate")
        ) {
            showLoaded(ivLoading!!, ivLoaded!!)
            val json = sm.getString("HoroscopeData", "")
            // HoroscopeDataMapType carries the full Map<String, HoroscopeDataBean> type so values
            // come back as beans; the cache only ever holds the sign that was saved last.
            val dataBySign = Gson().fromJson<Map<String, HoroscopeDataBean>>(json, HoroscopeDataMapType().type)
            // Null when the sign changed since the cache was written, in which case the bars and
            // number are left unchanged.
            val cached: HoroscopeDataBean? = dataBySign[mBean.constellationName]
            if (cached != null) {
                // Reads today entries 0 to 3, so the list needs at least four entries; entry 1
                // goes to rating_bar3 and entry 2 to rating_bar2 through setRate's parameter
                // order.
                setRate(
                    cached.data.daily_number,
                    cached.data.today[0].rate,
                    cached.data.today[1].rate,
                    cached.data.today[2].rate,
                    cached.data.today[3].rate
                )
                requireView().findViewById<TypeFaceTextView>(R.id.tv_number)
                    .text = cached.data.daily_number.toString() + ""
            }
            // An exception from the ad code is only logged, so the cached ratings stay visible.
            try {
                showNativeAd()
            } catch (e: Exception) {
                Log.i("HoroscopeFragment", "\u52a0\u8f7d\u539f\u751f\u5e7f\u544a\u9519\u8bef: line 151")
            }
        } else {
            loadData()
        }
    }

    /**
     * Does nothing when no user is stored or the sign is empty; otherwise reloads only when the
     * sign differs from the one shown, e.g. Aries shown and Leo stored refreshes the header and
     * calls loadData.
     */
    private fun checkUserData() {
        val sm = AppSettingManager
        val user: UserBean = sm.getUser("user_info") ?: return
        mBean = user
        if (mBean.constellationName.isNotEmpty()) {
            if (horoscope != mBean.constellationName) {
                // Writes false under the key "2021" whenever the sign changes.
                sm.putBoolean(false, "2021")
                horoscope = mBean.constellationName
                requireView().findViewById<TypeFaceTextView>(R.id.tv_name).text =
                    mBean.constellationName
                requireView().findViewById<ImageView>(R.id.iv_title_icon).setImageResource(
                    ZodiacHelper.getIconRes(mBean.constellationName)
                )
                requireView().findViewById<TypeFaceTextView>(R.id.tv_pisces).text =
                    ZodiacHelper.getShortDateRange(mBean.constellationName)
                loadData()
            }
        }
    }

    /**
     * Runs when the fragment is shown again or a network event arrives.
     */
    private fun checkConstellation() {
        if (isSupplement()) {
            activityShowAd("Supplement")
        }
        checkUserData()
        // An empty number means no data was ever shown, so a load is tried again.
        if (requireView().findViewById<TypeFaceTextView>(R.id.tv_number)?.text == "") {
            loadData()
        }
        // When isPurchaseStatus is false the ad area is hidden; when true and the ad area is
        // hidden, loadData runs, which also tries to show the ad.
        if (isPurchaseStatus()) {
            if (requireView().findViewById<View>(R.id.include_ad).visibility == View.GONE) {
                loadData()
            }
        } else {
            requireView().findViewById<View>(R.id.include_ad).visibility = View.GONE
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            checkConstellation()
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered on the first resume only: the observer lasts until destroy, and one more per
        // resume would run checkConstellation again for the same event.
        if (networkObserved) return
        networkObserved = true
        LiveEventBus
            .get("network_horoscope", Boolean::class.java)
            .observeSticky(this, Observer {
                // observeSticky also hands over the last value already posted, so a true sent
                // before registration still triggers a check.
                if (it != null && it) {
                    checkConstellation()
                }
            })
    }

    /**
     * Sets Quote_Now back to 0 on every start.
     */
    override fun onStart() {
        super.onStart()
        checkUserData()
        refreshQuote()
        AppSettingManager.putInt(0, "Quote_Now")
    }

    /**
     * Shared by every loadData call; callbacks check isAdded before touching views where they can
     * run after the fragment is detached.
     */
    private val horoscopeListener = object : ApiCallback<HoroscopeDataBean>() {
        override fun onFailure(msg: String?) {
            super.onFailure(msg)
            loadFailed()
        }

        override fun onResult(bean: HoroscopeDataBean) {
            super.onResult(bean)
            // Ends the loading state and, if visible, shows the failure toast, just as onFailure
            // does.
            loadFailed()
        }

        override fun onSuccess(bean: HoroscopeDataBean) {
            // A reply with no today entries only ends the loading state and keeps the old cache.
            if (isAdded && bean.data.today.size > 0) {
                showLoaded(ivLoading!!, ivLoaded!!)
                // Overwrites the whole cache with a one-entry map keyed by the current sign, e.g.
                // {"Leo": bean}.
                val json = Gson().toJson(
                    mapOf(
                        mBean.constellationName to
                                bean
                    )
                )
                AppSettingManager.putString(json, "HoroscopeData")
                setRate(
                    bean.data.daily_number,
                    bean.data.today[0].rate,
                    bean.data.today[1].rate,
                    bean.data.today[2].rate,
                    bean.data.today[3].rate
                )
                requireView().findViewById<TypeFaceTextView>(R.id.tv_number)
                    .text = bean.data.daily_number.toString() + ""
                // Saved after the data so the date matches the cached JSON that needsRefresh is
                // checked against.
                AppSettingManager.putString(
                    CommonUtils.getTodayDate(),
                    "HoroscopeDate"
                )
            } else {
                showLoaded(ivLoading!!, ivLoaded!!)
            }
        }
    }

    /**
     * Posts the icon switch to the include view's queue so it runs on the main thread; the toast
     * is shown only while the fragment is attached and not hidden.
     */
    private fun loadFailed() {
        includeLayout?.post {
            showLoaded(ivLoading!!, ivLoaded!!)
        }
        if (isAdded && !isHidden) {
            ToastHelper.showRewardFailedToast(activity)
        }
    }

    /**
     * Public so other code can force a reload; the fetch is issued even if the ad or spinner step
     * throws, e.g. when the loading views were not yet found.
     */
    fun loadData() {
        try {
            showNativeAd()
            showLoading(ivLoading!!, ivLoaded!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ApiRepository.instance
            .fetchHoroscope(mBean.constellationName, horoscopeListener)
    }

    /**
     * Prefers the stored quote and falls back to string resources for empty text or author; with
     * nothing stored it saves the defaults, so later calls take the stored branch.
     */
    private fun refreshQuote() {
        val sub: CharSequence
        val author: String
        if (AppSettingManager.containsKey("quote_bean")) {
            val quote = AppSettingManager.getQuote(
                "quote_bean"
            )!!
            sub = quote.text.ifEmpty {
                getString(R.string.text_daily_quote_sub_text)
            }
            author = AppSettingManager.getQuote(
                "quote_bean"
            )!!
                .author.ifEmpty {
                    getString(R.string.text_daily_quote_author)
                }
        } else {
            sub = getString(R.string.text_daily_quote_sub_text)
            author = getString(
                R.string.text_daily_quote_author
            )
            AppSettingManager.putBean(
                QuoteBean(
                    sub,
                    author, 1, "", ""
                ),
                "quote_bean"
            )
        }
        requireView().findViewById<TypeFaceTextView>(R.id.tv_daily_quote_sub_text).text = sub
        // The author is shown with a leading dash, e.g. "-Author".
        requireView().findViewById<TypeFaceTextView>(R.id.tv_daily_quote_author).text = "-$author"
    }

    /**
     * Runs once per install: the update_bean flag is 0 until the sign has been recalculated and
     * saved, then 1.
     */
    private fun updateUserBean() {
        if (AppSettingManager.getInt("update_bean", 0) == 0) {
            val birthday = mBean.birthday
            // Expects a birthday of the form month-day, e.g. "3-21" gives getSignName(2, 21) with
            // a zero-based month; a non-numeric part throws.
            val birthdayMonth = birthday.split("-")[0].toInt()
            val birthdayDay = birthday.split("-")[1].toInt()
            mBean.constellationName = ZodiacHelper
                .getSignName(birthdayMonth - 1, birthdayDay)
            AppSettingManager.putBean(mBean, "user_info")
            AppSettingManager
                .putInt(1, "update_bean")
        }
    }

    /**
     * Found in the host activity's include_loading layout by onActivityCreated; used with !!
     * everywhere, so they must be set before any load.
     */
    private var ivLoading: ImageView? = null
    private var ivLoaded: ImageView? = null
    private var includeLayout: FrameLayout? = null

    /**
     * all goes to rating_bar, love to rating_bar1, friend to rating_bar2, income to rating_bar3
     * and career to rating_bar4.
     */
    private fun setRate(
        all: Int,
        love: Int,
        income: Int,
        friend: Int,
        career: Int
    ) {
        requireView().findViewById<AppCompatRatingBar>(R.id.rating_bar).rating = all.toFloat()
        requireView().findViewById<AppCompatRatingBar>(R.id.rating_bar1).rating = love.toFloat()
        requireView().findViewById<AppCompatRatingBar>(R.id.rating_bar2).rating = friend.toFloat()
        requireView().findViewById<AppCompatRatingBar>(R.id.rating_bar3).rating = income.toFloat()
        requireView().findViewById<AppCompatRatingBar>(R.id.rating_bar4).rating = career.toFloat()
    }

    /**
     * Shows the preloaded ad for the Native_Home placement, if any, in the container matching its
     * advertiser, and hides the ad area when there is no ad or the advertiser's ad object is null.
     */
    private fun showNativeAd() {
        val nativeAd = AdBaseActivity.getNativeAdForPlacement("Native_Home")
        if (nativeAd != null) {
            requireView().findViewById<View>(R.id.include_ad).visibility = View.VISIBLE
            // Any advertiser other than "Facebook" or "Admob" leaves include_ad visible and both
            // containers unchanged.
            when (nativeAd.adInfo.advertiser) {
                "Facebook" -> {
                    requireView().findViewById<NativeAdLayout>(R.id.native_ad_container)
                        .visibility = View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.ad_frame).visibility = View.GONE
                    if (nativeAd.facebookNativeAD != null) {
                        NativeAdUtil.showFacebookAd(
                            nativeAd.facebookNativeAD,
                            requireView().findViewById(R.id.include_ad),
                            "Horoscope_Small",
                            "Native_Home"
                        )
                        requireView().findViewById<View>(R.id.include_ad).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<View>(R.id.include_ad).visibility = View.GONE
                    }
                }
                "Admob" -> {
                    requireView().findViewById<FrameLayout>(R.id.ad_frame).visibility = View.VISIBLE
                    requireView().findViewById<NativeAdLayout>(R.id.native_ad_container)
                        .visibility = View.GONE
                    if (nativeAd.googleNativeAd != null) {
                        NativeAdUtil.bindNativeAd(
                            nativeAd.googleNativeAd!!,
                            requireView().findViewById(R.id.include_ad),
                            "Horoscope_Small"
                        )
                        requireView().findViewById<View>(R.id.include_ad).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<View>(R.id.include_ad).visibility = View.GONE
                    }
                }
            }
        } else {
            requireView().findViewById<View>(R.id.include_ad).visibility = View.GONE
        }
    }
}
