/*
 * Turns incoming Firebase Cloud Messaging messages into local notifications. onMessageReceived
 * picks the push type and text. openPushTarget maps the type to an activity Intent with extras,
 * and showNotification wraps that intent in a PendingIntent and posts it. A message without data
 * becomes a type-1 greeting, and data with a missing or unrecognized type posts nothing. Intents,
 * resources and system services all use the application instance held in app.
 */
package com.seltatix.astrology.zodiac.signs.free.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.Display
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.MmoApplication
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.activity.ArticleDetailActivity
import com.seltatix.astrology.zodiac.signs.free.activity.QuizStartActivity
import com.seltatix.astrology.zodiac.signs.free.activity.SplashActivity
import app.util.CommonUtils

class MyFirebaseMessagingService : FirebaseMessagingService() {
    private val app = MmoApplication.Companion.getInstance()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val user = AppSettingManager.getUser("user_info")
        
        // An empty data map gives a fixed title and a greeting. With a user name it reads "Hi, " +
        // name + ", " + a random body; with no user or name it is just "Hi, " + body.
        if (remoteMessage.data.isNullOrEmpty()) {
            openPushTarget(null, "Horoscope",  "Hi, ${user?.name?.let { "$it, " } ?: ""}${randomPushBody()}", "1")
        } else {
            val type = remoteMessage.data["type"]
            // A data-only message has no notification block, so its title and body are null.
            val title = remoteMessage.notification?.title
            val body  = remoteMessage.notification?.body

            // Type 1 keeps the sent title but replaces the body with the generated greeting. Types
            // 2 and 3 pass on the data's url with the sent title and body. Any other type matches
            // no branch and shows nothing.
            when (type) {
                "1" -> openPushTarget(null, title, "Hi, ${user?.name?.let { "$it, " } ?: ""}${randomPushBody()}", type)
                "2" -> openPushTarget(remoteMessage.data["url"], title, body, type)
                "3" -> openPushTarget(remoteMessage.data["url"], title, body, type)
            }
        }
    }

    /**
     * The new token is only passed to the base class; nothing here stores or sends it.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    private fun openPushTarget(url: String?, title: String?, body: String?, type: String?) {
        val bundle  = Bundle()
        val intent  = when (type) {
            "1" -> Intent(app, SplashActivity::class.java)
            "2" -> Intent(app, ArticleDetailActivity::class.java)
            "3" -> Intent(app, QuizStartActivity::class.java)
            else -> Intent(app, SplashActivity::class.java)
        }

        intent.putExtra("type", type)

        // Only a type-2 push that has a url gets article_url. Every other case, including types 1
        // and 3, puts url under quiz_url, and that value may be null.
        if (url != null && type == "2") {
            intent.putExtra("article_url", url)
        } else {
            intent.putExtra("quiz_url", url)
        }

        intent.putExtra("push", true)
        intent.putExtra("bundle", bundle)

        showNotification(intent, body, title)
    }

    private fun showNotification(intent: Intent, body: String?, title: String?) {
        // This gives an id from 100000 to 999999. For example, a random value of 0.5 gives (4.5 +
        // 1) * 100000 = 550000.
        val notificationId = ((Math.random() * 9 + 1) * 100000).toInt()
        // The notification id is also the request code, so each push keeps its own PendingIntent
        // and extras instead of sharing one that the newest push updates.
        val pendingIntent = PendingIntent.getActivities(app, notificationId, arrayOf(intent), PendingIntent.FLAG_UPDATE_CURRENT)
        // The channel id comes from CommonUtils.createNotificationChannel, which receives the
        // result of isDeviceAwake.
        val builder = NotificationCompat.Builder(app, CommonUtils.createNotificationChannel(app, isDeviceAwake()))
                .setColor(ContextCompat.getColor(app, R.color.purple_5))
                .setSmallIcon(R.mipmap.icon_alpha_push)
                .setLargeIcon(BitmapFactory.decodeResource(app.resources, R.mipmap.ic_launcher_new))
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)

        val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        notificationManager.notify(notificationId, builder.build())
    }

    private fun randomPushBody(): String {
        val bodyArray = app.resources.getStringArray(R.array.push_am_body)
        // Picks an index from 0 to 14 inclusive. An index past the end of the array falls back to
        // the first entry, so with 10 entries a pick of 12 returns entry 0. The array needs at
        // least one entry.
        val num = (0..14).random()
        return if (num < bodyArray.size) bodyArray[num] else bodyArray[0]
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun isDeviceAwake(): Boolean {
        // A display that is on, or whose state is unknown, counts as awake. If no display
        // qualifies, or below API 20, the answer comes from PowerManager.isInteractive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            val displayManager = app.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
            for (display in displayManager.displays) {
                if (display.state == Display.STATE_ON || display.state == Display.STATE_UNKNOWN) {
                    return true
                }
            }
        }
        val powerManager = app.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isInteractive
    }
}
