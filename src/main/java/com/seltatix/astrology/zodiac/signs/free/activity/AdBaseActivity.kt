/*
 * A shared base activity that decides whether ads may be shown and shows interstitial, reward and
 * native ads through their managers, shows or hides a loading overlay, and clears EditText focus
 * when a tap lands outside the focused field. canShowAds is the single gate for activityShowAd and
 * getNativeAd, and the companion repeats the same check for callers without an instance. Focus
 * handling splits across calls: ACTION_DOWN records pendingFocusClear and focusedView, and
 * ACTION_UP reads them and calls hideKeyboard. onStop stores a "goto_back" time once the process
 * leaves the foreground, and onStart uses it to restart the splash screen after a long absence.
 */
package com.seltatix.astrology.zodiac.signs.free.activity

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.MmoApplication
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.bean.NativeAdBean
import app.camera.ImageFormats
import app.util.CommonUtils
import app.util.SpinAnimator
import app.util.ToastHelper
import com.seltatix.astrology.zodiac.signs.free.service.BillingRepository
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_business.ADInterstitialManager
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_business.ADNativeManager
import com.seltatix.astrology.zodiac.signs.free.utils.ad.ad_business.ADRewardManager
import com.ironsource.mediationsdk.IronSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileFilter
import java.util.Locale

open class AdBaseActivity : AppCompatActivity() {
    /**
     * Set on every ACTION_DOWN and read only on the ACTION_UP that follows.
     */
    private var pendingFocusClear = false
    /**
     * View that had focus at ACTION_DOWN; hideKeyboard takes its window token from here.
     */
    private var focusedView: View? = null
    /**
     * Starts true, so the first onStart never checks the splash timeout; onStop sets it from
     * isAppInForeground.
     */
    private var appInForeground: Boolean = true

    /**
     * True only when the stored "supplement" value is 1; a missing value reads as 0 and gives
     * false.
     */
    fun isSupplementOn(): Boolean {
            Log.i("wangshuotest", "2")
            val flag = AppSettingManager.getInt("supplement", 0)
            return flag == 1
        }

    /**
     * Ads are allowed only when no purchase token is stored and queryPurchases returns 0; with a
     * stored token the result is always false.
     */
    val canShowAds: Boolean
        get() {
            if (AppSettingManager.getString("my_purchase_token", "").isEmpty()) {
                if (BillingRepository.getInstance(MmoApplication.getInstance()).queryPurchases() == 0) {
                    return true
                }
            } else {
                // The query is still made; its result is ignored here
                BillingRepository.getInstance(MmoApplication.getInstance()).queryPurchases()
            }
            return false
        }

    /**
     * Runs on the IO dispatcher in GlobalScope, so it keeps running after the activity is
     * destroyed. If the directory is missing, listFiles returns null and the list is empty, so
     * nothing is deleted. Any exception is only logged.
     */
    fun removeImage() {
        GlobalScope.launch(Dispatchers.IO) {
            try {

                val filePath = "/storage/emulated/0/Android/media/com.seltatix.astrology.zodiac.signs.free/Horoscope"
                val file = File(filePath)
                val imagesList: MutableList<File> =
                    file.listFiles(ImageFileFilter)?.toMutableList() ?: mutableListOf()

                if (imagesList.size > 0) {
                    // Iterates over a copy, so removing from imagesList inside the loop does not
                    // break the iterator.
                    val iterator = imagesList.toList().iterator()
                    while (iterator.hasNext()) {
                        val image = iterator.next()
                        image.delete()
                        notifyMediaScanner(MmoApplication.getInstance(), image)
                        imagesList.remove(image)
                    }
                }

            } catch (e: Exception) {
                Log.e("wsTest", "删除图片失败")
            }
        }

    }


    /**
     * The extension is uppercased with Locale.ROOT before lookup, so the case of a file name does
     * not matter as long as supportedTypes holds uppercase forms.
     */
    private object ImageFileFilter : FileFilter {
        override fun accept(file: File): Boolean {
            return ImageFormats.supportedTypes.contains(file.extension.uppercase(Locale.ROOT))
        }
    }

    /**
     * Stored int, or -1 when the key is absent.
     */
    val subVersion: Int
        get() = AppSettingManager.getInt("subVersion", -1)

    // Other spellings callers use for the members above.
    fun canShowAds() = canShowAds
    fun isFreeUser() = canShowAds
    @JvmName("getSubVersionFun") fun getSubVersion() = subVersion
    fun priceGroup() = subVersion
    fun showRewardAd(position: Int, activity: Activity, placement: String) = showRewardVideo(position, activity, placement)
    fun initToolbar(context: Activity, imageView: Int, textView: Int, titleStr: String) = setupTitleBar(context, imageView, textView, titleStr)
    /**
     * Each of these forwards to activityShowAd; the single-argument forms pass enabled = true.
     */
    fun showAdAt(text: String, flag: Boolean = true) = activityShowAd(text, flag)
    fun showSupplementAd(text: String, flag: Boolean = true) = activityShowAd(text, flag)
    fun openPage(text: String, flag: Boolean = true) = activityShowAd(text, flag)
    fun logScreen(text: String, flag: Boolean = true) = activityShowAd(text, flag)
    fun showPageAd(text: String, flag: Boolean = true) = activityShowAd(text, flag)
    fun showInterstitialAd(text: String, flag: Boolean = true) = activityShowAd(text, flag)
    fun loadInterstitialAd(text: String, flag: Boolean = true) = activityShowAd(text, flag)
    fun showSupplement(text: String, flag: Boolean) = activityShowAd(text, flag)

    /** Looks a view up by id; subclasses keep a cache of the views found. */
    open fun findCachedView(id: Int): View? = findViewById(id)
    /**
     * Goes through findCachedView, so a subclass override applies to both names.
     */
    open fun findCachedViewById(id: Int): View? = findCachedView(id)

    /**
     * The animation is cleared before the spinner is hidden, and every lookup is null-safe, so a
     * layout without these views is left unchanged.
     */
    open fun hideLoading() {

        findViewById<ImageView>(R.id.loading)?.clearAnimation()

        findViewById<FrameLayout>(R.id.frame_layout_loading_bg)?.visibility =
            INVISIBLE
        findViewById<ImageView>(R.id.loading_out)?.visibility = INVISIBLE
        findViewById<ImageView>(R.id.loading)?.visibility = INVISIBLE
    }

    /**
     * Starts a new rotate animation on each call; hideLoading is what stops it.
     */
    open fun showLoading() {
        findViewById<FrameLayout>(R.id.frame_layout_loading_bg)?.visibility =
            VISIBLE
        findViewById<ImageView>(R.id.loading_out).visibility =
            VISIBLE
        findViewById<ImageView>(R.id.loading)?.visibility = VISIBLE
        findViewById<ImageView>(R.id.loading)?.startAnimation(SpinAnimator.createRotateAnimation())
    }

    /**
     * Waits a random 1000–3000 ms on the main thread, then hides the loading overlay before trying
     * the ad. For example, a draw of 1800 ms means the spinner shows for 1.8 s. Returns the Job so
     * a caller can cancel it before the delay ends.
     */
    open fun showRewardVideo(
        position: Int,
        activity: Activity,
        placement: String
    ): Job {
        return GlobalScope.launch(Dispatchers.Main) {
            val delayTime = (1000..3000L).random()
            delay(delayTime)

            hideLoading()

            if (CommonUtils.isNetworkAvailable(activity)) {
                val isRewardVideoAdReady =
                    ADRewardManager.getInstance().showReward(
                        placement,
                        activity,
                        position,
                        placement
                    )
                // A false result means no reward ad was shown, so the user gets a tip instead.
                if (!isRewardVideoAdReady) {
                    showNoVideoTip(activity)
                }
            } else {
                ToastHelper.showRewardFailedToast(activity)
            }

        }
    }

    /**
     * Checks the network again, so a drop during the delay gets the failure toast instead of the
     * retry text.
     */
    open fun showNoVideoTip(activity: Activity) {
        if (CommonUtils.isNetworkAvailable(activity)) {
            val text =
                activity.getString(R.string.tips_no_video_please_try_again)
            ToastHelper.showToast(activity, text)
        } else {
            ToastHelper.showRewardFailedToast(activity)
        }
    }

    /**
     * The soft-input mode is set on the given activity's window, so the keyboard stays visible
     * while the field has focus.
     */
    open fun focusEditText(activity: Activity, editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        activity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        )
    }

    /**
     * Scans the app's external files directory first, then the deleted file's own path, so the
     * media index drops the file.
     */
    open fun notifyMediaScanner(context: android.content.Context, file: File) {
        MediaScannerConnection.scanFile(context, arrayOf(getExternalFilesDir(null).toString()), null, null)
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, EmptyScanListener)
    }

    private object EmptyScanListener : MediaScannerConnection.OnScanCompletedListener {
        override fun onScanCompleted(path: String?, uri: Uri?) {
        }
    }

    /**
     * For example, a tap that goes down outside the focused EditText and comes up while that view
     * still has focus clears its focus and hides the keyboard. If focus moved to another view
     * between down and up, nothing is cleared.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        if (ev.action == MotionEvent.ACTION_DOWN) {

            pendingFocusClear = isTouchOutsideEditText(ev)
            if (pendingFocusClear) focusedView = currentFocus

        } else if (ev.action == MotionEvent.ACTION_UP) {

            if (pendingFocusClear && (currentFocus == focusedView)) {
                focusedView?.clearFocus()
                hideKeyboard(this)
            }
        }

        // An IllegalArgumentException from the dispatch is swallowed and the event reported as unhandled
        var ret = false
        try {
            ret = super.dispatchTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

        return ret
    }


    /**
     * The feature is requested before super.onCreate, while no content has been set, which feature
     * requests need.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

    }

    override fun onDestroy() {
        super.onDestroy()
        ToastHelper.cancelToast()
    }

    /**
     * Toasts are cancelled so they do not linger over the next screen; IronSource is paused here
     * and resumed in onResume.
     */
    override fun onPause() {
        super.onPause()

        ToastHelper.cancelToast()

        IronSource.onPause(this)
    }

    override fun onResume() {
        super.onResume()

        IronSource.onResume(this)
    }

    /**
     * Example: the app went to the background at time T and returns at T plus 6 minutes. The
     * difference is 360000 ms, which is more than 300000, so the splash activity starts. A missing
     * key defaults to the current time, so the difference is about 0 and nothing happens.
     */
    override fun onStart() {
        super.onStart()
        if (!appInForeground) {
            appInForeground = true
            if ((System.currentTimeMillis() - AppSettingManager.getLong("goto_back", System.currentTimeMillis())) > 5L * 60 * 1000) {
                startActivity(SplashActivity.launcher.newIntent(this))
            }
        }
    }

    /**
     * Stores the time only when no process of this app is in the foreground. Moving between the
     * app's own activities keeps appInForeground true, so onStart skips the check.
     */
    override fun onStop() {
        super.onStop()
        ToastHelper.cancelToast()
        appInForeground = isAppInForeground()
        if (!appInForeground) AppSettingManager.putLong(
            System.currentTimeMillis(),
            "goto_back"
        )
    }

    /**
     * Shows only when ads are allowed and enabled is true; the show is posted to the UI thread, so
     * any thread may call this.
     */
    open fun activityShowAd(text: String, enabled: Boolean = true) {
        Log.i("wangshuotest", "1)")
        if (canShowAds && enabled) {
            runOnUiThread {
                ADInterstitialManager.getInstance().tryShow(text, this@AdBaseActivity)
            }
        }
    }

    /**
     * Returns null when ads are not allowed, so callers must handle a missing ad.
     */
    fun getNativeAd(placement: String): NativeAdBean? {
        return if (canShowAds) ADNativeManager.getInstance().obtainAd(placement) else null
    }

    /**
     * Uses the window token of the view captured at ACTION_DOWN, not the current focus.
     */
    open fun hideKeyboard(context: Context) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(focusedView!!.windowToken, 0)
    }

    /**
     * Light-bar icon flags are set only on API 26 and up; the white bar colours are set on every
     * version.
     */
    fun setLightSystemBars() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val decorView: View = window.decorView
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
        window.statusBarColor = Color.WHITE
        window.navigationBarColor = Color.WHITE
    }

    /**
     * Finishes the activity it was built with, which need not be the activity that owns the
     * clicked view.
     */
    class FinishOnClickListener(private val activity: Activity) : View.OnClickListener {
        override fun onClick(v: View) {
            activity.finish()
        }
    }

    /**
     * The ids are looked up in this activity, while the back click finishes context.
     */
    open fun setupTitleBar(context: Activity, imageView: Int, textView: Int, titleStr: String) {
        findViewById<android.widget.ImageView>(imageView).setOnClickListener(FinishOnClickListener(context))
        findViewById<android.widget.TextView>(textView).text = titleStr
    }

    companion object {
        // Java callers' forms of activityShowAd: bit 2 of mask set means the flag was left at its default (true).
        @JvmStatic fun showInterstitialAd(activity: AdBaseActivity, text: String, flag: Boolean, mask: Int, marker: Any?) = activity.activityShowAd(text, mask and 2 != 0 || flag)
        /**
         * Forwards its arguments unchanged. For example, mask 2 with flag false gives enabled =
         * true, and mask 0 with flag false gives enabled = false.
         */
        @JvmStatic fun showInterstitial(activity: AdBaseActivity, text: String, flag: Boolean, mask: Int, marker: Any?) = showInterstitialAd(activity, text, flag, mask, marker)
        @JvmStatic @JvmName("showInterstitial\$default") fun showInterstitialDefault(activity: AdBaseActivity, text: String, flag: Boolean, mask: Int, marker: Any?) = showInterstitialAd(activity, text, flag, mask, marker)
        // Static spellings of the native-ad getter.
        fun getNativeAd(placement: String) = getNativeAdForPlacement(placement)
        fun getNativeAdBean(placement: String) = getNativeAdForPlacement(placement)

        /**
         * Repeats the canShowAds check without an instance: a native ad is returned only when no
         * token is stored and queryPurchases returns 0; otherwise the result is null.
         */
        fun getNativeAdForPlacement(placement: String): NativeAdBean? {

            if (AppSettingManager.getString("my_purchase_token", "").isEmpty()) {
                if (BillingRepository.getInstance(MmoApplication.getInstance()).queryPurchases() == 0) {
                    return ADNativeManager.getInstance().obtainAd(placement)
                }
            } else {
                BillingRepository.getInstance(MmoApplication.getInstance()).queryPurchases()
            }


            return null
        }
    }

    /**
     * True only if a running process with this app's process name has foreground importance; a
     * null process list counts as background.
     */
    fun isAppInForeground(): Boolean {
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        val appProcesses = activityManager.runningAppProcesses ?: return false
        return appProcesses.filter {
            it.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    it.processName == applicationInfo.processName
        }.isNotEmpty()
    }

    /**
     * Compares the touch point with the focused EditText's bounds in window coordinates, and edges
     * count as inside. Example: a field at (40, 300), 200 wide and 60 tall, with a touch at (100,
     * 400): 400 > 360, so the touch is outside. If the focused view is not an EditText, the result
     * is false.
     */
    open fun isTouchOutsideEditText(event: MotionEvent): Boolean {
        val focusedView = currentFocus
        if (focusedView is EditText) {

            val locations = IntArray(2)

            focusedView.getLocationInWindow(locations)

            val x = event.x
            val y = event.y

            return x < locations[0] || x > locations[0] + focusedView.getWidth() ||
                    y < locations[1] || y > locations[1] + focusedView.height
        }

        return false
    }
}
