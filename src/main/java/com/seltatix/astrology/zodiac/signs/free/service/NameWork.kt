package com.seltatix.astrology.zodiac.signs.free.service

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.util.NotificationHelper
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager

/**
 * Periodic reminder work scheduled by MainActivity under the unique name given as input "workName".
 * While the reminder's result screen has not been opened yet (its flag is still 0) it posts the
 * alarm notification; the notification id is the alarm type SplashActivity routes "View more" by:
 * 1012 opens RelationCompatibilityActivity, 1013 InputProfileActivity (birth chart).
 */
class NameWork(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        // A missing or unknown workName fails this run instead of posting a notification.
        val workName = inputData.getString("workName") ?: return Result.failure()
        val (flagKey, alarmType) = when (workName) {
            "RelationAlarm" -> Pair("relation_result", 1012)
            "BirthChatAlarm" -> Pair("birth_chat", 1013)
            else -> return Result.failure()
        }
        // 0 is also the default when the flag was never written. Any other value silences the
        // reminder.
        if (AppSettingManager.getInt(flagKey, 0) == 0) {
            NotificationHelper.showAlarmNotification(applicationContext, alarmType, workName)
        }
        return Result.success()
    }
}
