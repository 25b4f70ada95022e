/*
 * Collects the user's name, echoes an abbreviated form, and passes the full trimmed name to the
 * host PreMainActivity. After a valid entry, two animations are chained: the reply row fades in,
 * its end starts a fade-out of the whole root, and the end of that fade-out moves the host to page
 * 1. Both listeners are attached in onViewCreated, before any tap can start the chain.
 */
package com.seltatix.astrology.zodiac.signs.free.fragment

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
import app.util.TextFormatter
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.activity.PreMainActivity

/**
 * 用户输入名字
 */
class NameFragment : BaseFragment() {

    private var mEditText: EditText? = null
    private var mEnter: ImageView? = null
    private var mReplyText: TextView? = null
    private var mReplyLinear: LinearLayout? = null
    private var mEnterLinear: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_name, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRoot = view.findViewById(R.id.linear_root)
        mEnter = view.findViewById(R.id.image_view_enter)
        mEditText = view.findViewById(R.id.edit_text_name)
        mReplyLinear = view.findViewById(R.id.linear_layout_reply)
        mReplyText = view.findViewById(R.id.text_view_reply)
        mEnterLinear = view.findViewById(R.id.linear_layout_enter)

        // Focuses the name field so the user can type straight away.
        mEditText?.requestFocus()
        val fadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in)
        val fadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out)

        mEnter?.setOnClickListener {
            // Blank or whitespace-only input is ignored, and no animation starts.
            if (mEditText?.text!!.toString().trim().isEmpty()) return@setOnClickListener
            // Newlines become spaces and the ends are trimmed afterwards, so "Ann\nLee " becomes
            // "Ann Lee".
            val inputName = mEditText?.text.toString().replace("\n", " ")
            val displayName = inputName.trim()
            val abbreviatedName = TextFormatter.abbreviate(displayName)//名字简写

            hideInput()
            // The entry row is removed, so the enter button cannot be tapped again while the
            // animations run.
            mEnterLinear?.visibility = View.GONE
            mReplyText?.text = abbreviatedName

            //设置用户名字
            val activity = activity as PreMainActivity
            // The host receives the full name, not the abbreviation. The cast throws if the host
            // is not PreMainActivity.
            activity.setName(displayName)
            mReplyLinear?.startAnimation(fadeIn)
        }

        fadeIn.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                // Hides the input a second time before the root fades out.
                hideInput()
                mRoot?.startAnimation(fadeOut)
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })

        fadeOut.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                // The page change happens only after the whole screen has faded out.
                nextPage()
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
    }

    private fun nextPage() {
        val activity = activity
        // Returns quietly if the fragment is detached, since activity is then null, or if it is
        // hosted by a different activity.
        if (activity !is PreMainActivity) return
        activity.goToPage(1)
    }
}
