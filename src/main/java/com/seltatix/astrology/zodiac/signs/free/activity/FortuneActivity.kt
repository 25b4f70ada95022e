package com.seltatix.astrology.zodiac.signs.free.activity

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import app.util.BitmapSlideshow
import app.util.FrameAnimator
import app.util.ZodiacHelper
import com.seltatix.astrology.zodiac.signs.free.R

/**
 * Fortune cookie: the cookie frames play once, then a random piece of advice fades in.
 */
class FortuneActivity : BaseActivity() {
    /**
     * Kept so onDestroy can cancel the pending advice.
     */
    private var cookieView: ImageView? = null

    /**
     * Each run picks a new random advice.
     */
    private val showAdvice = Runnable {
        val advice = findViewById<TextView>(R.id.tv_advice)
        advice.text = ZodiacHelper.getRandomAdvice()
        advice.visibility = View.VISIBLE
        advice.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fortune)
        setupTitleBar(this, R.id.btn_back_edit_name, R.id.text_view_back_title, "Fortune Cookie")
        cookieView = findViewById(R.id.iv_cookie)
        // The delay below (101 × 30 = 3030 ms) must change with the frame count or frame time of
        // playCookies.
        FrameAnimator.playCookies(cookieView)
        // The advice shows once the cookie has broken open: 101 frames of 30 ms.
        cookieView!!.postDelayed(showAdvice, 101 * 30L)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this the advice could still run after the screen is gone.
        cookieView?.removeCallbacks(showAdvice)
        // The slideshow singleton outlives this screen, so its pending load and timer work are
        // disposed here.
        BitmapSlideshow.getInstance().loadDisposable?.dispose()
        BitmapSlideshow.getInstance().timerDisposable?.dispose()
    }
}
