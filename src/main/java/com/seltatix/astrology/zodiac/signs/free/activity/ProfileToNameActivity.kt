package com.seltatix.astrology.zodiac.signs.free.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.seltatix.astrology.zodiac.signs.free.R

/**
 * Edits the user's name for ProfileActivity: the field starts with the "UserName" extra, and "Save"
 * returns the typed text under the same key with result code 2, which ProfileActivity trims, saves
 * and sends. Back returns no result, so the name stays as it was.
 */
class ProfileToNameActivity : BaseActivity() {
    private var editName: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_to_name)
        setupTitleBar(this, R.id.btn_back_edit_name, R.id.text_view_title, "Name")
        editName = findViewById(R.id.edit_text_name)
        // A missing extra starts the field empty.
        val name = intent.getStringExtra("UserName") ?: ""
        editName!!.setText(name)
        // The cursor goes to the end of the prefilled name.
        editName!!.setSelection(name.length)
        findViewById<TextView>(R.id.text_view_ok).setOnClickListener {
            // ProfileActivity checks for result code 2; Android's RESULT_OK (-1) would not be
            // taken as a saved name.
            setResult(2, Intent().putExtra("UserName", editName!!.text.toString()))
            finish()
        }
    }

    companion object {
        /** type names what the caller edits here, e.g. "UserNameEdit"; it travels as the "type" extra. */
        fun createIntent(context: Context, type: String): Intent {
            return Intent(context, ProfileToNameActivity::class.java).putExtra("type", type)
        }
    }
}
