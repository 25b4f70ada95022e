/*
 * Base fragment that gives its subclasses shared helpers: it caches the host Activity on attach,
 * shows and hides the soft keyboard, runs fade-in and loading-spinner animations on views it is
 * given, and decides whether ads are shown from stored settings. onAttach must set the activity
 * property before any helper that reads it runs. activityShowAd checks isPurchaseStatus, which
 * reads settings and queries billing, before it asks the interstitial manager to show an ad.
 * showRewardVideo launches a coroutine that waits, checks the network, and falls back to toasts
 * through showErrorMsg.
 */
package com.seltatix.astrology.zodiac.signs.free.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.MmoApplication
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.service.BillingRepository
import app.util.CommonUtils
import app.util.SpinAnimator
import app.util.ToastHelper
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_business.ADInterstitialManager
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_business.ADRewardManager
import com.unity3d.services.core.misc.Utilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class BaseFragment : Fragment() {
    /**
     * The renamed JVM accessors keep this property from clashing with Fragment.getActivity.
     * Because it is lateinit, reading it before onAttach has run throws
     * UninitializedPropertyAccessException.
     */
    @get:JvmName("getHostActivity") @set:JvmName("setHostActivity") lateinit var activity: Activity
    var mRoot: View? = null
    var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    var mNameStr = "";
    /**
     * Shows an interstitial only when isPurchaseStatus returns true and showWithPayStatus is true;
     * passing false skips the ad whatever the status. The show call is posted to the UI thread,
     * where requireActivity throws if the fragment has been detached by then.
     */
    open fun activityShowAd(text: String, showWithPayStatus: Boolean = true) {
        if (isPurchaseStatus() && showWithPayStatus) {
            Utilities.runOnUiThread {
                ADInterstitialManager.getInstance().tryShow(text, requireActivity())
            }
        }
    }

    // 延迟淡入指定视图
    fun fadeInRoot(v: View?) {
        if (v == null) {
            return
        }
        // The fade starts 100 ms later from the view's message queue, and its resources are loaded
        // through the cached activity.
        v.postDelayed({
            val animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in)
            v.startAnimation(animation)
        }, 100)
    }


    fun hideInput() {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager//强制隐藏键盘
        // peekDecorView returns null when the window has no decor yet, and in that case nothing is
        // hidden.
        activity.window?.peekDecorView()?.let {
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    //隐藏根布局(INVISIBLE)
    fun inVisibilityRoot() {
        mRoot?.visibility = View.INVISIBLE
    }

    /**
     * True only when no purchase token is stored and queryPurchases returned 0; a stored token
     * makes it false whatever the query returns.
     */
    fun isPurchaseStatus(): Boolean {
        val tokenEmpty = AppSettingManager.getString("my_purchase_token", "").isEmpty()
        // 无论是否有购买记录都会查询一次
        val responseCode = BillingRepository.getInstance(MmoApplication.instance()).queryPurchases()
        return tokenEmpty && responseCode == 0
    }

    fun isSupplement(): Boolean {
        return AppSettingManager.getInt("supplement", 0) == 1
    }

    // Property spellings of the two checks above.
    @get:JvmName("isSupplementValue") val isSupplement get() = isSupplement()
    @get:JvmName("isPurchaseStatusValue") val isPurchaseStatus get() = isPurchaseStatus()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as Activity
    }

    /**
     * Hiding the fragment, as a FragmentTransaction.hide does, cancels any toast currently shown
     * through ToastHelper.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            ToastHelper.cancelToast()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Returns -1 when no subVersion value has been stored.
     */
    fun selectorSubVersion(): Int {
        return AppSettingManager.getInt("subVersion", -1)
    }

    /**
     * With the network up, the failure is reported as no video being ready; with no network, the
     * reward-failed toast is shown instead.
     */
    fun showErrorMsg(activity: Activity) {
        //显示不过来的广告 显示异常toast
        if (CommonUtils.isNetworkAvailable(activity)) {
            ToastHelper.showToast(activity,
                    activity.getString(R.string.tips_no_video_please_try_again))
        } else {
            ToastHelper.showRewardFailedToast(activity);
        }
    }

    fun showInput(et: EditText) {
        et.requestFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager//显示键盘
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
    }

    fun showLoaded(imgLoading: ImageView?, linearContent: View?) {
        // Does nothing when the fragment is not added; otherwise the spinner's animation is
        // cleared before the spinner and the content are both made invisible.
        if (isAdded){
            linearContent?.visibility = View.INVISIBLE
            imgLoading?.clearAnimation()
            imgLoading?.visibility = View.INVISIBLE
        }
    }

    fun showLoading(imgLoading: ImageView, linearContent: View) {
        imgLoading.visibility = View.VISIBLE
        linearContent.visibility = View.VISIBLE
        imgLoading.startAnimation(SpinAnimator.createRotateAnimation())
    }

    /**
     * The coroutine runs in GlobalScope on the main thread, so it does not end with the fragment;
     * the returned Job lets the caller cancel it. After a random wait of 1000–3000 ms it checks
     * the network again, then shows the reward ad with placement passed as both the first and the
     * last argument. A false result leads to showErrorMsg.
     */
    open fun showRewardVideo(position: Int, activity: Activity, placement: String): Job {
        return GlobalScope.launch(Dispatchers.Main) {
            val delayMillis = (1000L..3000L).random()
            delay(delayMillis)
            if (CommonUtils.isNetworkAvailable(activity)) {
                val result = ADRewardManager.getInstance().showReward(placement,
                        activity,
                        position,
                        placement)
                if (!result) {
                    showErrorMsg(activity)
                }

            } else {
                ToastHelper.showRewardFailedToast(activity)
            }
        }
    }
}
