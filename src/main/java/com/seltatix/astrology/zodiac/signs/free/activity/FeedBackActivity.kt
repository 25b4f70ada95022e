package com.seltatix.astrology.zodiac.signs.free.activity

import android.os.Build
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import app.util.CommonUtils
import app.util.ToastHelper
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.R

/**
 * Takes the user's feedback and queues it: the text under "feedback_text" and the app and device
 * details under "feedback_data". MainActivity's network observer sends the queue with POST
 * callback_questions once it sees the network up and clears both keys when the server answers
 * "OK". A newer feedback replaces one still queued.
 */
class FeedBackActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        setupTitleBar(this, R.id.btn_back_edit_name, R.id.text_view_title, "Feedback")
        val input = findViewById<EditText>(R.id.edit_text_input)
        findViewById<TextView>(R.id.text_view_ok).setOnClickListener {
            // Trimmed first, so whitespace-only input counts as empty and nothing is stored.
            val text = input.text.toString().trim()
            if (text.isEmpty()) {
                ToastHelper.showToast(this, "Please write your feedback first.")
                return@setOnClickListener
            }
            // The value comes first and the key second.
            AppSettingManager.putString(text, "feedback_text")
            // Rewritten on every send, so the details always match the text queued with them.
            AppSettingManager.putString(
                "version=${CommonUtils.getVersionName()}; android=${Build.VERSION.RELEASE}; model=${Build.MODEL}",
                "feedback_data"
            )
            ToastHelper.showToast(this, "Thank you for your feedback!")
            finish()
        }
    }
}
