/*
 * Gathers two people's names, birthdays and genders and, once all of them are present, opens the
 * relation result screen with both. onCreate loads the saved user into the first person's fields.
 * Tapping a birthday or gender field sets birthdayTarget or genderTarget and opens a picker. The
 * picker's answer arrives through LiveEventBus observers registered in onResume, which write it
 * into userBeanMe or userBeanY according to that flag. Every change re-runs checkContinue, which
 * dims and disables the continue button until all six fields show text, and getUserData checks the
 * beans themselves before anything is launched.
 */
package com.seltatix.astrology.zodiac.signs.free.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Observer

import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean
import app.dialog.DatePickerHelper
import app.util.CommonUtils
import app.util.EventTracker.instance as EventTracker
import com.seltatix.astrology.zodiac.signs.free.utils.dialog.DialogSelectGenderOrStatus
import com.jeremyliao.liveeventbus.LiveEventBus

import kotlinx.android.synthetic.main.activity_relation_compatibility.*

/**
 * Collects the names, birthdays and genders of two people for a relationship compatibility check.
 **/
class RelationCompatibilityActivity : BaseActivity(), View.OnClickListener {

    // Which person a gender arriving on "DoneGender" belongs to: 1 is the first and 2 the second.
    // The starting value 0 makes the observer ignore any such event until a gender field has been
    // tapped.
    var genderTarget: Int = 0
    // Which person a picked date belongs to; it starts at 1, so a date arriving before either
    // birthday field was tapped goes to the first person.
    var birthdayTarget: Int = 1
    // User read from settings under "user_info" in onCreate; it is used only to prefill the first
    // person.
    var userBean = UserBean()

    // userBeanMe and userBeanY are what gets passed to the result screen; their gender and
    // birthday come from initData or the bus observers, and their names are set only by
    // getUserData.
    var userBeanMe = UserBean()
    var userBeanY = UserBean()

    // Created in initData during onCreate, so it exists before onResume's observer or any gender
    // tap can use it.
    private lateinit var mGenderOrStatus: DialogSelectGenderOrStatus

    override fun onClick(v: View?) {
        // A tap that follows the previous one too quickly is dropped.
        if (CommonUtils.isRapidClick()) { return }

        when (v?.id) {
            R.id.tv_result_relation -> {

                // getUserData returns false without any message when a field is missing, so the
                // tap then does nothing.
                if (getUserData()) {
                    EventTracker.logEvent("Relation_Compatibility_Continue", null, null)
                    try {
                        // When the screen was opened with the "Alarm" extra, that flag and the
                        // work name go on to the result screen; a missing workName becomes
                        // "RelationAlarm".
                        if (intent.getBooleanExtra("Alarm", false)) {
                            val alarm = intent.getBooleanExtra("Alarm", false)
                            val workName = intent.getStringExtra("workName")

                            startActivity(RelationResultActivity.createIntent(
                                this@RelationCompatibilityActivity,
                                userBeanMe,
                                userBeanY,
                                alarm,
                                workName?:"RelationAlarm"))
                        } else {
                            startActivity(RelationResultActivity.createIntent(
                                this@RelationCompatibilityActivity,
                                userBeanMe,
                                userBeanY))
                        }
                    } catch (e: Exception) {
                        // If reading the extras or building the alarm intent throws, the plain
                        // intent without the alarm extras is started instead.
                        startActivity(RelationResultActivity.createIntent(
                            this@RelationCompatibilityActivity,
                            userBeanMe,
                            userBeanY))
                    }
                }
            }

            R.id.tv_birthday -> {
                birthdayTarget = 1
                // The picker receives 0 for the first person and 1 for the second, while
                // birthdayTarget uses 1 and 2.
                showBirthday(0)
            }
            R.id.tv_birthday2 -> {
                birthdayTarget = 2
                showBirthday(1)
            }
            R.id.tv_gender_1 -> {
                genderTarget = 1
                showGenderDialog(1)
            }
            R.id.tv_gender_2 -> {
                genderTarget = 2
                showGenderDialog(2)
            }
        }
    }



    private fun setViewListener() {
        tv_birthday.setOnClickListener(this)
        tv_birthday2.setOnClickListener(this)
        tv_gender_1.setOnClickListener(this)
        tv_gender_2.setOnClickListener(this)
        tv_result_relation.setOnClickListener(this)

        // Typing in either name field re-evaluates the continue button.
        edit_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkContinue()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        edit_name2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkContinue()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun showBirthday(index: Int) {
        DatePickerHelper(this).show(index, "RelationCompatibilityActivity")
    }

    private fun checkContinue() {
        // Only the visible texts are checked, not the beans; for example, with both names typed
        // but tv_gender_2 still empty, the button stays at alpha 0.5 and is not clickable.
        val allFilled = edit_name.text.isNotEmpty()
                && edit_name2.text.isNotEmpty()
                && tv_birthday.text.isNotEmpty()
                && tv_birthday2.text.isNotEmpty()
                && tv_gender_1.text.isNotEmpty()
                && tv_gender_2.text.isNotEmpty()
        tv_result_relation.isClickable = allFilled
        tv_result_relation.alpha = if (allFilled) { 1f } else { 0.5f }
    }

    private fun getUserData(): Boolean {
        // Trimming happens before newlines are removed, so "  Ann\n" becomes "Ann", and an inner
        // break as in "An\nn" also gives "Ann".
        val nameMe = edit_name.text.trim().toString().replace("\n", "")
        val nameY = edit_name2.text.trim().toString().replace("\n", "")
        // Gender and birthday are checked on the beans, which only initData or the bus observers
        // fill.
        if (nameMe.isEmpty()
            || nameY.isEmpty()
            || userBeanMe.gender.isEmpty()
            || userBeanMe.birthday.isEmpty()
            || userBeanY.gender.isEmpty()
            || userBeanY.birthday.isEmpty()) {
            return false
        }

        // Names are stored only after every check passes, so a failed attempt leaves the beans'
        // earlier names in place.
        userBeanMe.name = nameMe
        userBeanY.name = nameY
        return true
    }

    private fun showGenderDialog(type: Int) {
        // The type also serves as the fragment tag, "1" or "2".
        mGenderOrStatus.show(supportFragmentManager, type.toString())
    }

    private fun initData() {
        mGenderOrStatus = DialogSelectGenderOrStatus(1, "RelationCompatibilityActivity")

        // Only the first person is prefilled; the second person's fields start blank.
        edit_name.setText(userBean.name)
        tv_gender_1.text = userBean.gender
        tv_birthday.text = userBean.birthday

        userBeanMe.name = userBean.name
        userBeanMe.gender = userBean.gender
        userBeanMe.birthday = userBean.birthday
    }

    override fun onResume() {
        super.onResume()

        // These observers are registered again on every resume. Neither is sticky, so a gender
        // picked earlier, here or on another screen, is not replayed into whichever person the
        // flag points at when one registers.
        LiveEventBus.get("DoneGender", String::class.java)
            .observe(this, object : Observer<String> {
                override fun onChanged(t:String ?) {
                    // A null value, or a gender arriving while genderTarget is still 0, changes
                    // nothing.
                    if (t == null || genderTarget == 0) return

                    mGenderOrStatus.dismiss()

                    if (genderTarget == 1) {
                        userBeanMe.gender = t
                        tv_gender_1.text = t
                    } else {
                        userBeanY.gender= t
                        tv_gender_2.text = t
                    }

                    checkContinue()
                }
            })

        // Date picked in the birthday dialog, shown as MM-dd-yyyy; not sticky, so a date picked on an
        // earlier visit is not replayed into the first person
        LiveEventBus.get("AlertDialogDateRelationCompatibilityActivity", Bundle::class.java)
            .observe(this, object : Observer<Bundle>{
                override fun onChanged(bundle: Bundle?) {
                    bundle ?: return

                    val  y = bundle.getInt("year")
                    val  m = bundle.getInt("moth")
                    val  d = bundle.getInt("day")
                    // Month and day are zero-padded and the year is not: year 1990, "moth" 3 and
                    // day 7 give "03-07-1990".
                    val  birthday = "${if (m<10) "0${m}" else "$m"}-${if (d < 10) "0$d" else "$d"}-$y"
                    if (birthdayTarget == 1) {
                        tv_birthday.text = birthday
                        userBeanMe.birthday = birthday
                    } else {
                        tv_birthday2.text = birthday
                        userBeanY.birthday = birthday
                    }

                    checkContinue()
                }
            })

        // Re-evaluates the button on every resume, including the first one, when the first person
        // may already be filled from the saved user.
        checkContinue()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_relation_compatibility)
        // A page ad is shown when isSupplementOn() is true, and another one tagged "Push_Name"
        // when the screen was started with the "Alarm" extra.
        if (isSupplementOn()) { showPageAd("Supplement") }
        if (intent != null && intent.getBooleanExtra("Alarm", false)) { showPageAd("Push_Name") }
        val title = getString(R.string.astrology_friendly_relationship)
        setupTitleBar(this, R.id.btn_back, R.id.tv_title, title)
        // Falls back to an empty UserBean when nothing is saved, so initData always has a bean to
        // copy from.
        userBean = AppSettingManager.getUser("user_info") ?: UserBean()

        setViewListener()
        initData()

        EventTracker.logEvent("Relation_Compatibility_Show", null, null)
    }

    companion object {
        /**
         * Builds an intent with no extras, so a screen started this way takes the non-alarm path
         * when continuing.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, RelationCompatibilityActivity::class.java)
        }
    }
}
