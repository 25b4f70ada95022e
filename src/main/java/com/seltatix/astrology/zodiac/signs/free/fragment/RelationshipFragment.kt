/*
 * Drives a one-shot relationship-status prompt: after onViewCreated binds the views, the first tap
 * on one of four radio buttons plays that button's animation, hides the other three and tints its
 * top icon. The chosen label goes to PreMainActivity.setMaritalStatus, and further taps are
 * ignored. When the button's animation ends, the label fills the reply text and a chain follows:
 * fade the reply layout in, wait 200 ms, fade the root out, then ask PreMainActivity for page 5.
 * setName and setConstellationName are called from outside and need the view and mStar to exist
 * first.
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
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.activity.PreMainActivity

import app.util.CommonUtils
import app.util.TextFormatter
import app.util.ZodiacHelper

class RelationshipFragment : BaseFragment(), View.OnClickListener {
    private var mStar: ImageView? = null
    private var single: RadioButton? = null
    private var soulmate: RadioButton? = null
    private var married: RadioButton? = null
    private var difficult: RadioButton? = null
    private var mReply: TextView? = null
    private var mReplyLinear: LinearLayout? = null
    /**
     * Starts true and is cleared at the end of the first handled onClick, so only one status can
     * ever be chosen.
     */
    private var once = true
    /**
     * Written by setName; setGuideContent tests this field, not its name argument, when choosing
     * between plain and shortened output.
     */
    private var mName = ""

    /**
     * Must run before anything touching the views: setConstellationName, fadeIn and onClick all
     * dereference fields assigned here, some with !!.
     */
    private fun initView(mView: View) {
        mStar = mView.findViewById(R.id.image_view_star)
        single = mView.findViewById(R.id.radio_button_single)
        soulmate = mView.findViewById(R.id.radio_button_soul)
        married = mView.findViewById(R.id.radio_button_married)
        difficult = mView.findViewById(R.id.radio_button_difficult)
        mReply = mView.findViewById(R.id.text_view_reply_relationship)
        mReplyLinear = mView.findViewById(R.id.linear_layout_reply_relationship)
        // mRoot is inherited from BaseFragment; fadeIn and fadeOutRoot animate it.
        mRoot = mView.findViewById(R.id.linear_root_relationship)

        //ui event
        single?.setOnClickListener(this)
        soulmate?.setOnClickListener(this)
        married?.setOnClickListener(this)
        difficult?.setOnClickListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // Runs after initView so the root field is already bound when the base class acts on it.
        inVisibilityRoot()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_relationship, container, false)
    }

    override fun onClick(v: View?) {
        // Guards the whole handler, so a second tap, even during the first animation, does
        // nothing.
        if (!once) return
        // Stays empty if the id matches none of the four buttons, and that empty string is still
        // passed to setMaritalStatus.
        var statusReply = ""
        when (v?.id) {
            R.id.radio_button_single -> {
                val singleAnim = AnimationUtils.loadAnimation(activity, R.anim.single)
                single?.startAnimation(singleAnim)
                // Only the tapped button stays visible while its animation plays.
                difficult?.visibility = View.INVISIBLE
                married?.visibility = View.INVISIBLE
                soulmate?.visibility = View.INVISIBLE
                // Puts the colored icon on top of the tapped button, replacing any left, right and
                // bottom drawables with null.
                val drawable =
                    ContextCompat.getDrawable(activity, R.drawable.ic_single_color)
                single?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    drawable,
                    null,
                    null
                )
                statusReply = getString(R.string.label_single)

                // The listener is attached just after startAnimation; the animation runs on later
                // frames, so onAnimationEnd is still delivered. Type codes are 1 single, 2
                // soulmate, 3 married, 4 difficult.
                relationshipAnimListener(1, singleAnim, mReply!!, statusReply)
            }

            R.id.radio_button_soul -> {
                val soulmateAnim = AnimationUtils.loadAnimation(activity, R.anim.soulmate)
                soulmate?.startAnimation(soulmateAnim)
                difficult?.visibility = View.INVISIBLE
                married?.visibility = View.INVISIBLE
                single?.visibility = View.INVISIBLE
                val drawable =
                    ContextCompat.getDrawable(activity, R.drawable.ic_soulmate_color)
                soulmate?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    drawable,
                    null,
                    null
                )
                statusReply = getString(R.string.label_soulmate)
                relationshipAnimListener(2, soulmateAnim, mReply!!, statusReply)
            }

            R.id.radio_button_married -> {
                val marriedAnim = AnimationUtils.loadAnimation(activity, R.anim.married)
                married?.startAnimation(marriedAnim)
                difficult?.visibility = View.INVISIBLE
                single?.visibility = View.INVISIBLE
                soulmate?.visibility = View.INVISIBLE
                val drawable =
                    ContextCompat.getDrawable(activity, R.drawable.ic_married_color)
                married?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    drawable,
                    null,
                    null
                )
                statusReply = getString(R.string.label_married)
                relationshipAnimListener(3, marriedAnim, mReply!!, statusReply)
            }

            R.id.radio_button_difficult -> {
                val difficultAnim =
                    AnimationUtils.loadAnimation(activity, R.anim.difficult)
                difficult?.startAnimation(difficultAnim)
                single?.visibility = View.INVISIBLE
                married?.visibility = View.INVISIBLE
                soulmate?.visibility = View.INVISIBLE
                val drawable =
                    ContextCompat.getDrawable(activity, R.drawable.ic_difficult_color)
                difficult?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    drawable,
                    null,
                    null
                )
                statusReply = getString(R.string.label_difficult)
                relationshipAnimListener(4, difficultAnim, mReply!!, statusReply)
            }
        }

        (activity as PreMainActivity).setMaritalStatus(statusReply)
        // Cleared after setMaritalStatus, so that call happens once, on the first tap.
        once = false
    }

    /**
     * Maps type back to the tapped button; a type outside 1 to 4 hides nothing but still shows the
     * reply.
     */
    private fun relationshipAnimListener(
        type: Int,
        anim: Animation,
        view: TextView,
        text: String

    ) {
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {
            }

            // Clearing the animation before hiding keeps the button from staying drawn in its
            // animated end state.
            override fun onAnimationEnd(p0: Animation?) {
                when (type) {
                    1 -> {
                        single?.clearAnimation()
                        single?.visibility = View.INVISIBLE
                    }

                    2 -> {
                        soulmate?.clearAnimation()
                        soulmate?.visibility = View.INVISIBLE
                    }

                    3 -> {
                        married?.clearAnimation()
                        married?.visibility = View.INVISIBLE
                    }

                    4 -> {
                        difficult?.clearAnimation()
                        difficult?.visibility = View.INVISIBLE
                    }
                }

                // The reply text is set only after the button animation ends, just before the
                // reply layout fades in.
                view.text = text
                showReply()

            }

            override fun onAnimationRepeat(p0: Animation?) {
            }

        })
    }

    /**
     * Uses view!!, so calling it before onCreateView has returned a view throws.
     */
    @SuppressLint("SetTextI18n")
    fun setName(name: String) {
        mName = name
        val guideTv = view!!.findViewById<TextView>(R.id.text_view_content_place)
        setGuideContent(guideTv,mName, getString(R.string.tips_relationship))
    }

    private fun setGuideContent(view: TextView, name: String, tip: String) {
        // Names without Chinese are never shortened; for example "Ana" with tip T becomes "Ana!
        // T".
        if (!CommonUtils.containsChinese(mName)) {
            view.text = "$mName! $tip"
        } else {
            // shorten the name to its first 18 UTF-8 bytes
            val length = name.toByteArray(Charsets.UTF_8).size
            // The buffer is always 18 bytes, so a name of 20 UTF-8 bytes keeps its first 18 (less a
            // character that byte 18 would split) and gets "..." appended; a name of 18 bytes or
            // fewer is shown whole.
            val bytes = ByteArray(18)
            // With exactly 18 bytes the else branch shows the name whole; shortening starts at 19.
            if (length > 18) {
                for (i in 0..17) {
                    bytes[i] = name.toByteArray(Charsets.UTF_8)[i]
                }
                // utf8CutEnd receives the full encoding and 18 as its limit; its result is used as
                // the length read from the 18-byte buffer.
                val end = TextFormatter.utf8CutEnd(name.toByteArray(Charsets.UTF_8), 18)
                view.text = String(bytes, 0, end, Charsets.UTF_8) + "...! " + tip
            } else {
                view.text = "$name! $tip"
            }
        }
    }

    /**
     * The listener is set right after startAnimation, which works for the same reason as in
     * relationshipAnimListener.
     */
    private fun showReply() {
        val replyAnim = AnimationUtils.loadAnimation(activity,R.anim.fade_in)
        mReplyLinear?.startAnimation(replyAnim)
        replyAnim.setAnimationListener(object :Animation.AnimationListener{
            override fun onAnimationStart(p0: Animation?) {
            }

            override fun onAnimationEnd(p0: Animation?) {
                // The 200 ms pause keeps the reply on screen before the whole root fades out.
                mReplyLinear?.postDelayed({ fadeOutRoot() }, 200)
            }

            override fun onAnimationRepeat(p0: Animation?) {
            }
        })

    }

    /**
     * Fails if called before initView has bound mRoot.
     */
    fun fadeIn() {
        fadeInRoot(mRoot!!)
    }

    fun fadeOutRoot() {
        val fadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out)
        mRoot?.startAnimation(fadeOut)
        fadeOut.setAnimationListener(object :Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation?) {
            }

            // Reached only through the end of fadeOutRoot's animation, which in this file runs
            // only after a status has been chosen.
            override fun onAnimationEnd(animation: Animation?) {
                // When the fragment is not attached to a PreMainActivity the fade still runs but
                // no page change happens.
                if (activity is PreMainActivity){
                    (activity as PreMainActivity).goToPage(5)
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
    }

    /**
     * mStar!! requires onViewCreated to have run; the icon resource comes from ZodiacHelper for
     * the given name.
     */
    fun setConstellationName(name: String) {
        mStar!!.setImageResource(ZodiacHelper.getIconRes(name))
    }
}
