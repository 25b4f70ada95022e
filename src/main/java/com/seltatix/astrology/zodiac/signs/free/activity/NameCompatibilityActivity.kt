/*
 * Shows a screen where the user enters two names, then opens the name result screen with them.
 * onCreate logs screen events, inflates the layout and loads the stored user. Only when a stored
 * user exists does it prefill the first name, focus the second field, attach the listeners and log
 * the show event. updateResultButton dims and disables the result button until both fields hold
 * text. It is called from onResume and from both text watchers.
 */
package com.seltatix.astrology.zodiac.signs.free.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.bean.UserBean
import kotlinx.android.synthetic.main.activity_name_compatibility.*
import app.util.EventTracker.instance as EventTracker

class NameCompatibilityActivity : BaseActivity() {

    /**
     * Replaced by the stored user in onCreate; only its name is read here.
     */
    private var user = UserBean()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isSupplementOn()) {
            logScreen("Supplement")
        }
        intent?.let {
            if (it.getBooleanExtra("Alarm", false))
                logScreen("Push_Name")
        }
        setContentView(R.layout.activity_name_compatibility)
        setupTitleBar(this, R.id.btn_back_edit_name, R.id.text_view_back_title, "")

        // Everything in this block needs a stored "user_info" entry; if getUser gives null, the
        // first field stays empty and no watchers or click handler are set.
        AppSettingManager.getUser("user_info")?.let {
            user = it
            edit_text_name_1.setText(user.name)
            focusEditText(this, edit_text_name_2)
            setupListeners()
            EventTracker.logEvent("Name_Compatibility_Show", null, null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate, so the button reflects the prefilled name: with the first name
        // filled and the second empty it stays unclickable at alpha 0.5.
        updateResultButton()
    }

    // The result button is only active when both names are filled in
    private fun updateResultButton() {
        // Checks untrimmed text, so a field of only spaces enables the button; the click handler
        // trims and ignores such input.
        if (edit_text_name_1.text.isEmpty() || edit_text_name_2.text.isEmpty()) {
            text_view_get_result.isClickable = false
            text_view_get_result.alpha = 0.5f
        } else {
            text_view_get_result.isClickable = true
            text_view_get_result.alpha = 1f
        }
    }

    private fun setupListeners() {
        edit_text_name_1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateResultButton()
            }

            override fun afterTextChanged(etd: Editable) {}
        })

        edit_text_name_2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateResultButton()
            }

            override fun afterTextChanged(etd: Editable) {}
        })

        text_view_get_result?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val name1 = edit_text_name_1.text.toString().trim()
                val name2 = edit_text_name_2.text.toString().trim()
                // For example, "  " trims to an empty string, so the click does nothing.
                if (name1.isNotEmpty() && name2.isNotEmpty()) {
                    try {
                        // An alarm launch passes true and the "workName" extra, defaulting to
                        // "NameAlarm" when absent.
                        if (intent.getBooleanExtra("Alarm", false))
                            startActivity(NameResultActivity.COMPANION.createIntent(this@NameCompatibilityActivity, name1, name2, intent.getBooleanExtra("Alarm", false), intent.getStringExtra("workName")?: "NameAlarm"))
                        else startActivity(NameResultActivity.COMPANION.createIntent(this@NameCompatibilityActivity, name1, name2, false, ""))
                    } catch (e: Exception) {
                        // If the alarm launch throws, this retries as a plain launch with false
                        // and "".
                        startActivity(NameResultActivity.COMPANION.createIntent(this@NameCompatibilityActivity, name1, name2, false, ""))
                    }

                    // Logged once per click with two non-empty names, after the launch attempt.
                    EventTracker.logEvent("Name_Compatibility_Continue", null, null)
                }
            }
        })
    }
}
