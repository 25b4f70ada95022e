/*
 * Shows the loading step of the setup flow: it greets the user by name, saves the user record from
 * PreMainActivity and sends it to the server, then counts a progress bar from 0 to 100 before
 * replacing the activity with MainActivity. setName and startAnim read the fragment's view with
 * view!!, so the host must call them only after onViewCreated has run. The network request and the
 * animation run side by side, and moving on waits only for the animation, not for the server's
 * reply. onDestroy disposes the BitmapSlideshow jobs and cancels the animator.
 */
package com.seltatix.astrology.zodiac.signs.free.fragment

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.network.ApiCallback
import app.network.ApiRepository.instance as ApiRepository
import app.util.BitmapSlideshow
import app.util.CommonUtils
import app.util.FrameAnimator
import app.util.SilentLogger
import app.util.TextFormatter
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.activity.MainActivity
import com.seltatix.astrology.zodiac.signs.free.activity.PreMainActivity
import com.seltatix.astrology.zodiac.signs.free.bean.BaseBean
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean
import com.seltatix.astrology.zodiac.signs.free.view.TypeFaceTextView

class LoadFragment : BaseFragment() {

    /**
     * Set in onAttach. saveUserBean does nothing while it is null and casts it to PreMainActivity,
     * so the fragment must be hosted by that activity.
     */
    private var mActivity: Activity? = null
    /**
     * Assigned only in startAnim, which is why onDestroy checks isInitialized before cancelling
     * it.
     */
    private lateinit var anim: ValueAnimator
    private var name = ""

    private var percent: TextView? = null
    private var process: ProgressBar? = null

    /**
     * One callback instance is shared by every createUser call. It only logs, so the request's
     * outcome never changes what the screen does.
     */
    private val listener = LoadCallback()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_load, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        //停止加载
        BitmapSlideshow.getInstance().loadDisposable?.dispose()
        BitmapSlideshow.getInstance().timerDisposable?.dispose()
        // The progress stops with the screen, so no hand-off to MainActivity is posted after it.
        if (::anim.isInitialized) anim.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // initView runs first so mRoot is assigned before inVisibilityRoot is called.
        inVisibilityRoot()
    }

    private fun initView(view:View){
        this.mRoot = view.findViewById(R.id.linear_root_load)
        this.percent = view.findViewById(R.id.text_view_percent)
        this.process = view.findViewById(R.id.progress_bar_load)
    }

    /**
     * Sends the five user fields to createUser, and the outcome is delivered to listener.
     */
    private fun postUser(bean: UserBean) {
        ApiRepository
            .createUser(
                bean.name,
                bean.gender,
                bean.birthday,
                bean.bornPlace,
                bean.marial_status,
                listener
            )
    }

    private fun saveUserBean() {
        if (mActivity == null) return
        val activity = mActivity as PreMainActivity
        val bean = activity.getUserBean()
        // The bean is stored locally under "user_info" before the request is sent, so the saved
        // copy exists whether or not the upload succeeds.
        AppSettingManager.putBean(bean, "user_info")

        postUser(bean)
    }

    @SuppressLint("SetTextI18n")
    fun setName(name: String) {
        this.name = name
        // Both view!! and contentText!! throw if this is called before the view exists or after it
        // is destroyed.
        val contentText: TypeFaceTextView? = view!!.findViewById(R.id.text_view_content_birthday)
        val tip = getString(R.string.tip_report_processed)
        setGuideContent(contentText!!, name, tip)
    }

    @SuppressLint("SetTextI18n")
    private fun setGuideContent(view: TextView, displayName: String, tip: String) {
        // A name without Chinese characters is shown in full, however long it is.
        if (!CommonUtils.containsChinese(displayName)) {
            view.text = displayName + "! " + tip
        } else {
            // Cuts the name at 18 bytes of its default (UTF-8) encoding. At 3 bytes per common
            // Chinese character that keeps 6 characters, so "一二三四五六七" (21 bytes) becomes
            // "一二三四五六...". A mixed name is cut before a character that byte 18 would split.
            val byteCount = displayName.toByteArray().size
            val bytes = ByteArray(18) // 18个字节正好能显示6个中文
            if (byteCount > 18) {
                for (i in 0..17) {
                    val nameBytes = displayName.toByteArray()
                    bytes[i] = nameBytes[i]
                }
                // end is used as a length into bytes, which holds only the first 18 bytes, so end
                // must not exceed 18.
                val end = TextFormatter.utf8CutEnd(displayName.toByteArray(), 18)
                val newDisplayName = String(bytes, 0, end)
                view.text = "$newDisplayName..." + "! " + tip
            } else {
                view.text = displayName + "! " + tip
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun startAnim() {
        // The upload starts before the animation, and the hand-off to MainActivity below does not
        // wait for its result.
        saveUserBean()//保存UserBean
        val frame = view!!.findViewById<ImageView>(R.id.image_view_frame)
        FrameAnimator.playMagicBall(frame)

        // With a single value, ValueAnimator counts from 0 to 100. Over 3000 ms with ease-in and
        // ease-out, the bar moves slowly at both ends.
        anim = ValueAnimator.ofInt(100)
        anim.duration = 3000
        anim.interpolator = AccelerateDecelerateInterpolator()
        anim.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            percent?.text = "$value%"
            process?.progress = value
            // IntEvaluator truncates, so 100 appears only on the final frame and only one hand-off
            // is posted.
            if (value == 100) {
                // 800 ms after the bar is full, this moves to MainActivity, unless the fragment was
                // detached by then (back pressed, screen recreated).
                process?.postDelayed({
                    if (!isAdded) return@postDelayed
                    val intent = Intent(activity!!, MainActivity::class.java)
                    activity!!.startActivity(intent)
                    // Finishing the host removes it from the back stack, so Back from MainActivity
                    // does not return to the setup flow.
                    activity!!.finish()
                }, 800)
            }
        }
        anim.start()
    }

    fun fadeInRoot() {
        // Does nothing until initView has assigned mRoot.
        if (mRoot == null) return
        super.fadeInRoot(mRoot!!)
    }

    /**
     * Each callback only writes a log line with the message text as it stands, and the screen is
     * never updated from here.
     */
    class LoadCallback : ApiCallback<BaseBean>() {
        override fun onSuccess(t: BaseBean) {
            SilentLogger.log("LoadFragment", "onSuccess")
        }

        override fun onFailure(e: String) {
            super.onFailure(e)
            SilentLogger.log("LoadFragment", "onError")
        }

        override fun onResult(t: BaseBean) {
            super.onResult(t)
            SilentLogger.log("LoadFragment", "onFailed")
        }
    }
}
