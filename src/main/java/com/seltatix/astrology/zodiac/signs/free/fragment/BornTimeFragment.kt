/*
 * Runs the onboarding step that asks for a birth time: three wheels preset to the current hour,
 * minute and AM/PM, plus a check box for an unknown time. Tapping Continue starts a fixed
 * animation chain. disAppearance fades out the controls, fadeInReply shows the chosen answer,
 * fadeOut fades the page root, and nextPage moves the host to its next page. The fields and wheels
 * are bound in onViewCreated, so setName and setConstellationName must be called after it. The
 * check box state lives in the image's tag and is shared by CheckToggleListener and the Continue
 * handler.
 */
package com.seltatix.astrology.zodiac.signs.free.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.SysUtils
import app.util.TextFormatter
import app.util.ZodiacHelper
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.activity.PreMainActivity
import com.zyyoona7.wheel.WheelView

class BornTimeFragment : BaseFragment() {
    private lateinit var mGuideContent: TextView
    private lateinit var mStar: ImageView
    private lateinit var mReply: TextView
    private var mName: String = ""
    private lateinit var mLinearLayoutReply: LinearLayout

    /**
     * First step of the Continue chain: it hides the selector, check row and Continue button at
     * once and plays one fade-out on them, so they cannot be tapped again while the reply is
     * shown; the fade's end hands replyTime on to fadeInReply.
     */
    private fun disAppearance(replyTime: String) {
        requireView().findViewById<LinearLayout>(R.id.linear_select)!!.visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.linear_check)!!.visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.text_view_continue)!!.visibility = View.INVISIBLE
        val fadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out)
        requireView().findViewById<LinearLayout>(R.id.linear_select)?.startAnimation(fadeOut)
        requireView().findViewById<LinearLayout>(R.id.linear_check)?.startAnimation(fadeOut)
        requireView().findViewById<TextView>(R.id.text_view_continue)!!.startAnimation(fadeOut)
        fadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                fadeInReply(replyTime)
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
    }

    /**
     * Fades in the reply row, waits 500 ms after the fade ends so the answer can be read, then
     * calls fadeOut to leave the page.
     */
    private fun fadeInReply(replyTime: String) {
        val fadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in)
        mLinearLayoutReply.startAnimation(fadeIn)
        fadeIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                mLinearLayoutReply.postDelayed({
                    fadeOut()
                }, 500)
            }

            override fun onAnimationStart(animation: Animation?) {
                // The reply text is set as the fade-in starts, so the row never shows stale text.
                mReply.text = replyTime
            }
        })
    }

    /**
     * Names without Chinese characters are shown whole at any length. For example, a name of 7
     * Chinese characters (21 UTF-8 bytes) goes over 18 and is cut to the first 6 characters plus
     * "...", while 6 characters (18 bytes) are kept whole.
     */
    private fun setGuideContent(
        view: TextView?,
        name: String,
        question: String,
    ) {
        if (!SysUtils.containsChinese(name)) {
            view?.text = "$name! $question"
        } else {
            // Long names are cut to their first 18 UTF-8 bytes
            val size = name.toByteArray().size
            val bytes = ByteArray(18)
            if (size > 18) {
                // Copies the first 18 bytes; a multi-byte UTF-8 character that byte 18 would split
                // is left out whole.
                for (i in 0..17) {
                    bytes[i] = name.toByteArray()[i]
                }
                val end = TextFormatter.utf8CutEnd(name.toByteArray(), 18)
                val text = "${String(bytes, 0, end)}...! $question"
                view?.text = text
            } else {
                val text = "$name! $question"
                view?.text = text
            }
        }
    }

    /**
     * Toggles the check image between unchecked (tag 0) and checked (tag 1). Any tag other than 0
     * is read as checked, both here and by the Continue handler.
     */
    class CheckToggleListener(private val checkImage: ImageView) : View.OnClickListener {

        override fun onClick(v: View?) {
            if (checkImage.tag == 0) {
                checkImage.setImageResource(R.mipmap.born_check)
                checkImage.tag = 1
            } else {
                checkImage.setImageResource(R.mipmap.born_un_check)
                checkImage.tag = 0
            }
        }
    }

    /**
     * Applies the shared look to a wheel. The selectedItemPosition of 1 is only a default, since
     * onViewCreated overwrites it with the current time for all three wheels.
     */
    private fun setWheelView(wheelView: WheelView<String>, list: ArrayList<String>) {
        wheelView.data = list
        wheelView.normalItemTextColor = ContextCompat.getColor(activity, R.color.white)
        wheelView.selectedItemTextColor = ContextCompat.getColor(activity, R.color.white)
        wheelView.dividerColor = ContextCompat.getColor(activity, R.color.gray_3)
        wheelView.textSize = SysUtils.dpToPx(19f)
        wheelView.isShowDivider = true
        wheelView.lineSpacing = SysUtils.dpToPx(10f)
        wheelView.textBoundaryMargin = SysUtils.dpToPx(5f)
        wheelView.dividerHeight = SysUtils.dpToPx(1f)
        wheelView.selectedItemPosition = 1
    }

    /**
     * Delegates to the base fade using mRoot, which is only bound in onViewCreated.
     */
    fun fadeIn() {
        super.fadeInRoot(mRoot)
    }

    /**
     * Last visual step of the Continue chain: the page root fades out, and nextPage runs only when
     * that fade ends.
     */
    fun fadeOut() {
        val fadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out)
        mRoot?.startAnimation(fadeOut)
        fadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                nextPage()
            }

            override fun onAnimationStart(animation: Animation?) {

            }

        })
    }

    /**
     * The cast throws ClassCastException if the host activity is not a PreMainActivity.
     */
    fun nextPage() {
        (activity as PreMainActivity).goToPage(4)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val root = inflater.inflate(R.layout.fragment_born_time, container, false)
        return root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mRoot must be bound before inVisibilityRoot runs, because the base class works on it.
        mRoot = view.findViewById(R.id.born_root)
        mStar = view.findViewById(R.id.image_view_constellation)!!
        mLinearLayoutReply = view.findViewById(R.id.linear_layout_reply)!!
        mReply = view.findViewById(R.id.text_view_reply_born)!!
        inVisibilityRoot()
        mGuideContent = view.findViewById(R.id.text_view_born_time)!!
        val checkImage = view.findViewById<ImageView>(R.id.image_view_check)!!
        val hour = view.findViewById<WheelView<String>>(R.id.wheel_view_hour)!!
        val minute = view.findViewById<WheelView<String>>(R.id.wheel_view_min)!!
        val meridiem = view.findViewById<WheelView<String>>(R.id.wheel_view_am)!!
        // Index i holds hour i + 1, so "1" sits at 0 and "12" at 11.
        val hourList = ArrayList<String>()
        for (i in 1..12) {
            hourList.add(i.toString())
        }
        setWheelView(hour, hourList)
        hour.setTextAlign(0)
        val minuteList = ArrayList<String>()
        // 0-59
        for (i in 0..59) {
            // Single-digit minutes are zero-padded, so 5 becomes "05" and every entry is two
            // characters.
            if (i < 10) {
                minuteList.add("0$i")
            } else {
                minuteList.add(i.toString())
            }
        }
        setWheelView(minute, minuteList)
        // This must come after setWheelView, which would otherwise reset the margin to 5 dp.
        minute.textBoundaryMargin = SysUtils.dpToPx(45f)
        val meridiemList = ArrayList<String>()
        meridiemList.add("AM")
        meridiemList.add("PM")
        setWheelView(meridiem, meridiemList)
        meridiem.setTextAlign(2)

        // The current time is preselected, and the hour value is shifted by one to match the list.
        // For example, hour 3 selects index 2, which shows "3".
        hour.selectedItemPosition = SysUtils.getCurrentHour().toInt() - 1
        minute.selectedItemPosition = SysUtils.getCurrentMin().toInt()
        meridiem.selectedItemPosition = SysUtils.getAmPmIndex()
        // The tag starts at 0 (unchecked), so by default Continue saves the selected time.
        checkImage.tag = 0
        checkImage.setOnClickListener(CheckToggleListener(checkImage))
        requireView().findViewById<TextView>(R.id.text_view_continue)?.setOnClickListener {
            // The positions are looked up in the same lists that filled the wheels, so index and
            // text stay in step. For example, positions 8, 5, 1 give "9", "05", "PM".
            val hourText = hourList[hour.selectedItemPosition]
            val minuteText = minuteList[minute.selectedItemPosition]
            val meridiemText = meridiemList[meridiem.selectedItemPosition]
            if (checkImage.tag == 0) {
                (activity as PreMainActivity).setBirthTime("$hourText:$minuteText$meridiemText")
                disAppearance("$hourText:$minuteText $meridiemText")
            } else {
                disAppearance("I don't know")
            }
        }
    }


    /**
     * Throws UninitializedPropertyAccessException if called before onViewCreated has bound mStar.
     */
    fun setConstellationName(name: String) {
        mStar.setImageResource(ZodiacHelper.getIconRes(name))
    }

    /**
     * getString needs an attached context, so the call is ignored while the fragment is not added.
     * mGuideContent must already be bound by onViewCreated.
     */
    fun setName(name: String) {
        if (isAdded) {
            mName = name
            val question = getString(R.string.question_born)
            setGuideContent(mGuideContent, name, question)
        }
    }
}
