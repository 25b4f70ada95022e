/*
 * Runs the onboarding step that asks for gender with two tappable labels. The first tap on either
 * label saves that gender on the PreMainActivity host and sets the reply text. It then fades out
 * the choices and plays a scale animation on a matching overlay label. When that animation ends,
 * setReply fades the reply in, waits 500 ms, fades the page root out and sends the host to its
 * next page. One shared flag blocks every tap after the first, so only one gender is recorded and
 * the chain runs once.
 */
package com.seltatix.astrology.zodiac.signs.free.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.activity.PreMainActivity

class GenderFragment : BaseFragment() {

    private var mLinearGender: LinearLayout? = null
    private var maleSelect: TextView? = null
    private var mReplyGender: LinearLayout? = null
    private var mReplyText: TextView? = null
    private var femaleSelect: TextView? = null
    private var male: TextView? = null
    private var female: TextView? = null
    private var mQuestion: TextView? = null
    /**
     * Shared by both labels and set to false after any tap, so the first tap wins and every later
     * tap on either label does nothing.
     */
    private var singleClick = true

    /**
     * Binds every view, including mRoot, and wires the two labels. onViewCreated relies on mRoot
     * being set here before inVisibilityRoot runs.
     */
    private fun initView(view: View) {
        male = view.findViewById(R.id.text_view_male)
        mQuestion = view.findViewById(R.id.text_view_content)
        female = view.findViewById(R.id.text_view_female)
        maleSelect = view.findViewById(R.id.text_view_male_select)
        femaleSelect = view.findViewById(R.id.text_view_female_select)
        mLinearGender = view.findViewById(R.id.linear_gender)
        mReplyGender = view.findViewById(R.id.linear_layout_reply_gender)
        mReplyText = view.findViewById(R.id.text_view_reply_gender)
        mRoot = view.findViewById(R.id.linear_root_gender)
        male?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The gender is saved and the reply text filled in before the animations start, so
                // the reply is ready by the time setReply fades it in.
                if (singleClick) {
                    val fadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out)
                    mLinearGender?.startAnimation(fadeOut)
                    // The overlay label is shown only while its scale animation runs, and it is
                    // hidden again when the animation ends.
                    maleSelect?.visibility = View.VISIBLE
                    val maleScaleAnimation =
                        AnimationUtils.loadAnimation(activity, R.anim.male_select)
                    maleScaleAnimation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            maleSelect?.clearAnimation()
                            maleSelect?.visibility = View.INVISIBLE
                            setReply()
                        }

                        override fun onAnimationStart(animation: Animation?) {

                        }

                    })
                    mReplyText?.text = activity.getString(R.string.label_male)
                    (activity as PreMainActivity).setGender(activity.getString(R.string.label_male))
                    maleSelect?.startAnimation(maleScaleAnimation)
                }
                // Runs outside the if, so the flag is cleared after the first tap whether or not
                // that tap did anything.
                singleClick = false
            }
        })
        female?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (singleClick) {
                    val fadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out)
                    mLinearGender?.startAnimation(fadeOut)
                    // Mirrors the male path with the female overlay, animation and string; only
                    // the order of starting the animation and attaching its listener differs.
                    femaleSelect?.visibility = View.VISIBLE
                    val femaleScaleAnimation =
                        AnimationUtils.loadAnimation(activity, R.anim.female_select)
                    femaleSelect?.startAnimation(femaleScaleAnimation)
                    mReplyText?.text = activity.getString(R.string.label_female_1)
                    (activity as PreMainActivity).setGender(activity.getString(R.string.label_female_1))
                    femaleScaleAnimation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            femaleSelect?.clearAnimation()
                            femaleSelect?.visibility = View.INVISIBLE
                            setReply()
                        }

                        override fun onAnimationStart(animation: Animation?) {
                        }

                    })
                }
                singleClick = false
            }
        })
    }

    /**
     * Second half of the chain started by a gender tap. It fades in the reply row, and when that
     * ends it schedules the page fade-out 500 ms later.
     */
    private fun setReply() {
        val fadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in)
        mReplyGender?.startAnimation(fadeIn)
        fadeIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                val fadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out)
                mRoot?.postDelayed({
                    mRoot?.startAnimation(fadeOut)
                }, 500)
                // The listener is attached right after the delayed fade-out is scheduled, so it is
                // in place well before the fade starts 500 ms later.
                fadeOut.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        // The type check skips navigation when the fragment has no PreMainActivity
                        // host. This differs from the unchecked casts in the click handlers.
                        if (activity is PreMainActivity) {
                            (activity as PreMainActivity).goToPage(2)
                        }
                    }

                    override fun onAnimationStart(animation: Animation?) {
                    }

                })
            }

            override fun onAnimationStart(animation: Animation?) {

            }

        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_gender, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // inVisibilityRoot runs after initView, because mRoot is only bound inside initView.
        inVisibilityRoot()
    }
}
