package com.seltatix.astrology.zodiac.signs.free.service

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.util.NotificationHelper
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager

/**
 * Periodic work ("QuoteAlarm", scheduled by MainActivity every 3 hours): posts the "Today's Quote"
 * notification with the quote QuoteActivity last stored under "quote_bean". Until a quote has been
 * stored there is nothing to show.
 */
class QuoteWork(context: Context, params: WorkerParameters) : Worker(context, params) {

    /**
     * Success is returned even when nothing was posted, so an empty store is not treated as a
     * failure.
     */
    override fun doWork(): Result {
        if (AppSettingManager.getQuote("quote_bean") != null) {
            NotificationHelper.showDailyQuote(applicationContext)
        }
        return Result.success()
    }
}
