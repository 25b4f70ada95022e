/*
 * Hides the loading indicator, then shows the no-video tip on the activity.
 */
package com.seltatix.astrology.zodiac.signs.free.activity

class UiRefreshTask(private val activity: PredictionActivity) : Runnable{
    override fun run() {
        activity.hideLoading()
        activity.showNoVideoTip(activity)
    }
}
