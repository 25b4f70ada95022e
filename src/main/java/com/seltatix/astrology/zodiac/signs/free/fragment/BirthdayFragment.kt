/*
 * Onboarding page that asks for a birthday and a birthplace, passes both to PreMainActivity and
 * then moves to page 3. onViewCreated wires the views in initView, sets up the date picker in
 * initPicker and writes the greeting. Every change in the picker updates the zodiac icon and the
 * sign name straight away. Tapping continue fades out the picker; showReply then formats and
 * reports the date and fades in the reply, and 200 ms after that fadeOutRoot runs, whose end calls
 * goToPage(3). The code casts activity to PreMainActivity in several places and relies on being
 * hosted there.
 */
package com.seltatix.astrology.zodiac.signs.free.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.activity.PreMainActivity
import com.seltatix.astrology.zodiac.signs.free.bean.CityInfo
import app.util.CommonUtils
import app.util.EventTracker.instance as EventTracker
import app.util.TextFormatter
import app.util.ZodiacHelper
import com.seltatix.astrology.zodiac.signs.free.utils.dialog.DialogSelectCity
import com.seltatix.astrology.zodiac.signs.free.view.CustomDatePicker
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

class BirthdayFragment : BaseFragment(), View.OnClickListener {

    private var mBirthReply: TextView? = null
    private var mBornPlace: EditText? = null
    private var mContinue: TextView? = null
    private var mDatePick: CustomDatePicker? = null
    /**
     * mYear, mMonth and mDay hold the chosen date with a 1-based month. initPicker sets them
     * before any click can read them.
     */
    private var mDay: Int? = null
    private var mEnter: ImageView? = null
    private var mGuideContent: TextView? = null
    private var mMonth: Int? = null
    private var mReplyLinear: LinearLayout? = null
    private var mStar: ImageView? = null
    private var mYear: Int? = null
    /**
     * Unpadded month-day-year text written by the picker listener, for example "3-7-<year>";
     * showReply builds its own padded text instead of using it.
     */
    private var birthday = ""
    private var mName = ""

    /**
     * The listener is attached after startAnimation and still fires, because the animation runs on
     * later frames. Navigation happens only when the host is PreMainActivity.
     */
    private fun fadeOutRoot() {
        val animation = AnimationUtils.loadAnimation(activity, R.anim.fade_out)
        mRoot?.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                if (activity is PreMainActivity) {
                    (activity as PreMainActivity).goToPage(3)
                }
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
    }

    //生日选择器
    private fun initPicker() {
        // The starting year is 18 years before now. Calendar.MONTH is 0-based, so month is shifted
        // to 1-based here and shifted back with month - 1 wherever it goes to the picker or to
        // ZodiacHelper.
        val calendar = Calendar.getInstance(Locale.ENGLISH)
        var year = calendar.get(Calendar.YEAR) - 18
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        mDatePick?.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS) // 禁止datepick自动弹出键盘

        //设置日期选中监听
        mDatePick?.init(year, month - 1, day) { _, y, m, d ->
            mStar?.setImageDrawable(resources.getDrawable(
                    ZodiacHelper.getSignIcon(m, d, 1), null))
            (activity as PreMainActivity).setConstellationName(ZodiacHelper.getSignName(
                    m, d))
            mYear = y
            mMonth = m + 1
            mDay = d
            birthday = "$mMonth-$mDay-$mYear"
        }
        mYear = year
        mMonth = month
        mDay = day
        // Adding 18 back restores the current year, so maxDate is today, the same cap that
        // initView set from the clock.
        year += 18
        val calendarMax = GregorianCalendar(year, month - 1, day)
        mDatePick?.maxDate = calendarMax.timeInMillis
        //根据初始日期设置星座
        ZodiacHelper.getSignIcon(month - 1, day, 1).also {
            mStar?.setImageDrawable(resources.getDrawable(it, null))
        }
        (activity as PreMainActivity).setConstellationName(ZodiacHelper.getSignName(
                month - 1,
                day))
    }

    private fun initView(view: View) {
        mDatePick = view.findViewById(R.id.date_picker)
        mStar = view.findViewById(R.id.image_view_star)
        mContinue = view.findViewById(R.id.text_view_continue)
        mBirthReply = view.findViewById(R.id.text_view_reply_birthday)
        mReplyLinear = view.findViewById(R.id.linear_layout_reply_birthday)
        mGuideContent = view.findViewById(R.id.text_view_guide_content_birthday)
        mRoot = view.findViewById(R.id.linear_root_birthday)
        mBornPlace = view.findViewById(R.id.edit_text_born_place)
        mEnter?.setOnClickListener(this)
        mContinue?.setOnClickListener(this)
        mDatePick!!.setPickerMargin(0)
        mDatePick!!.setDividerColor(ContextCompat.getColor(activity, R.color.transparent))
        mDatePick!!.maxDate = System.currentTimeMillis()
        // Each tap creates and shows a new city dialog. The chosen city fills the field as "name,
        // admin area, newline, country", and it is passed to the activity only while the host is
        // PreMainActivity and the fragment is added.
        mBornPlace?.setOnClickListener {
            val selectCity = DialogSelectCity(null)
            selectCity.show(childFragmentManager, "gg")
            selectCity.setClickListener(object : DialogSelectCity.CityListener {
                override fun onCitySelected(bean: CityInfo) {
                    mBornPlace?.setText(
                            "${bean.name}, ${bean.adminName1}, \n${bean.countryName}")
                    if (activity is PreMainActivity && isAdded) {
                        (activity as PreMainActivity).setCityInfo(bean)
                    }
                }
            })
        }
        // Sets the default greeting name; this also stores it in mName when the fragment is added.
        setName("Your name")
    }

    private fun setGuideContent(view: TextView?, name: String, tip: String) {
        // The check reads mName, not the `name` parameter; setName keeps the two equal.
        if (!CommonUtils.containsChinese(mName)) {
            view?.text = "$name! $tip"
            return
        }
        // Names longer than 18 bytes in the default charset encoding are cut to their first 18
        // bytes (less a character that byte 18 would split) and then given "...".
        var newName = ByteArray(18)
        // Example: a 20-byte name has bytes 0–17 copied into newName, utf8CutEnd decides how many
        // of them form whole characters, and only that prefix is shown before "...".
        if (name.toByteArray().size > 18) {
            for (i in 0..17) {
                newName[i] = name.toByteArray()[i]
            }
            val end = TextFormatter.utf8CutEnd(name.toByteArray(), 18)
            view?.text = "${String(newName, 0, end)}...! $tip"

        } else {
            view?.text = "$name! $tip"
        }
    }

    //显示生日回复
    private fun showReply() {
        // Day and month are zero-padded to two digits. mMonth 3 and mDay 7 give "03-07-<year>" for
        // the reply and the activity, while the event logs "<year>-03-07". The !! calls rely on
        // initPicker having set both values.
        var day = mDay.toString()
        var month = mMonth.toString()
        if (mDay!! < 10) {
            day = "0$day"
        }
        if (mMonth!! < 10) {
            month = "0$mMonth"
        }

        mBirthReply?.text = "$month-$day-$mYear"
        EventTracker.logEvent("Splash_Birthday", "type", "$mYear-$month-$day")
        (activity as PreMainActivity).setBirthday("$month-$day-$mYear")
        val animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in)
        mReplyLinear?.visibility = View.VISIBLE
        mReplyLinear?.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Once the reply has faded in, wait 200 ms, then fade the whole page out and move
                // to page 3 (birth time).
                mDatePick?.postDelayed({ fadeOutRoot() }, 200)
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })

    }

    /**
     * One animation object drives both the picker and the continue button. When it ends, showReply
     * runs and the button becomes INVISIBLE, which also stops it taking further taps.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.text_view_continue -> {
                val animation = AnimationUtils.loadAnimation(activity, R.anim.fade_out)
                mDatePick?.startAnimation(animation)
                mContinue?.startAnimation(animation)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {

                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        showReply()
                        mContinue!!.clearAnimation()
                        mContinue!!.visibility = View.INVISIBLE
                    }

                    override fun onAnimationStart(animation: Animation?) {

                    }
                })
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_birthday, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initPicker()
        // Runs after initView has already called setName with the same text, so the greeting is
        // written twice with the same result.
        setGuideContent(mGuideContent, "Your name", getString(R.string.tips_birthday_tip))
    }

    @SuppressLint("SetTextI18n")
    fun setName(name: String) {
        if (isAdded) {
            mName = name
        }
        setGuideContent(mGuideContent,
                name,
                getString(R.string.tips_birthday_tip))
    }

}
