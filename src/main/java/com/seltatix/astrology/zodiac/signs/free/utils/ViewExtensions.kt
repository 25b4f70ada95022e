/*
 * Two View helpers: one pads a view by the display cutout's safe insets, now and on each later
 * insets dispatch; the other fakes a tap on an image button.
 */
package com.seltatix.astrology.zodiac.signs.free.utils

import android.os.Build
import android.view.DisplayCutout
import android.view.View
import android.widget.ImageButton
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.P)
fun View.padWithDisplayCutout() {

    /** Applies the cutout's safe insets as this view's padding. */
    fun setCutoutPadding(cutout: DisplayCutout) {
        setPadding(
            cutout.safeInsetLeft,
            cutout.safeInsetTop,
            cutout.safeInsetRight,
            cutout.safeInsetBottom
        )
    }

    // rootWindowInsets is null until the view is attached, so this covers an attached view and the
    // listener below covers later passes.
    rootWindowInsets?.displayCutout?.let { setCutoutPadding(it) }

    setOnApplyWindowInsetsListener { _, insets ->
        insets.displayCutout?.let { setCutoutPadding(it) }
        insets
    }
}

fun ImageButton.simulateClick(delay: Long = 50L) {
    performClick()
    // Pressed is set after the click and cleared after delay ms (50 by default), so the pressed
    // look shows briefly.
    isPressed = true
    invalidate()
    postDelayed({
        invalidate()
        isPressed = false
    }, delay)
}
