/*
 * Builds and posts local notifications: text notifications that open a stack of activities, alarm
 * notifications drawn from a custom layout and keyed by a type id, and a daily quote notification.
 * Both posting methods pass the result of isScreenActive to CommonUtils.createNotificationChannel
 * to get a channel, choose the small icon by device-brand checks, and store the system
 * NotificationManager in a shared field. cancelNotification reuses that field once it is set and
 * otherwise asks the application for the service. showDailyQuote goes through showNotification,
 * and showAlarmNotification takes its body text from getMessage.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.PowerManager
import android.view.Display
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.seltatix.astrology.zodiac.signs.free.AppSettingManager
import com.seltatix.astrology.zodiac.signs.free.MmoApplication
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.activity.MainActivity
import com.seltatix.astrology.zodiac.signs.free.activity.QuoteActivity
import com.seltatix.astrology.zodiac.signs.free.activity.SplashActivity

object NotificationHelper {
    /**
     * Message pools for getMessage. Alarm type 1011 and any unknown type draw from this pool.
     */
    private val compatibilityMessages = arrayOf(
        "What‘s scores between you and your partner.",
        "Every name has its meaning, test your and your friends."
    )
    private val friendshipMessages = arrayOf(
        "Check your and your partner's horoscope to know all the secrets",
        "We were surprised with your horoscope",
        "Test who are your truely friend"
    )
    private val predictionMessages = arrayOf(
        "We know what awaits you", "Your professional life predictions are ready"
    )
    /**
     * Null until a show method first runs. Each show call overwrites it with the manager from its
     * own context, and cancelNotification reads it.
     */
    var notificationManager: NotificationManager? = null
    /**
     * Evaluated once, when the object is first used, and used only by cancelNotification's
     * fallback branch.
     */
    private val application: MmoApplication = MmoApplication.getApplication()

    /**
     * The id must match the one given to notify. showNotification picks a random id and does not
     * return it, so in practice the caller can only cancel alarm notifications posted with a
     * nonzero notificationId.
     */
    fun cancelNotification(value: Int) {
        if (notificationManager != null) {
            notificationManager?.cancel(value);
        } else {
            val nManager =
                application.getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as NotificationManager
            nManager.cancel(value)
        }
    }

    fun showNotification(
        intents: Array<Intent>,
        message: String,
        title: String,
        context: Context
    ) {
        // The request code is fixed at 0 and FLAG_UPDATE_CURRENT is set. A later call whose
        // intents match an existing PendingIntent therefore replaces that PendingIntent's extras,
        // which affects notifications that are already showing.
        val contentIntent = PendingIntent.getActivities(
            context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notificationChannelId = CommonUtils.createNotificationChannel(
            context, isScreenActive()
        )
        // MIUI, EMUI, Oppo and Vivo devices get the full launcher icon as the small icon. All
        // other devices get the alpha icon.
        val builder = NotificationCompat.Builder(
            context,
            notificationChannelId
        )
            .setSmallIcon(
                if (DeviceStateChecker.isMiui() || DeviceStateChecker.isEmui() || DeviceStateChecker.isOppo() || DeviceStateChecker.isVivo())
                    R.mipmap.ic_launcher_new else R.mipmap.icon_alpha_push
            )
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    context.resources,
                    R.mipmap.ic_launcher_new
                )
            )
            .setStyle(
                NotificationCompat.BigTextStyle().bigText(message)
            )
            .setAutoCancel(true)
            .setContentTitle(title)
            .setContentText(message).setContentIntent(contentIntent)
            .setDefaults(Notification.DEFAULT_ALL)
            .setColor(
                ContextCompat.getColor(context, R.color.purple_5)
            )
        notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        // The id falls in 100000 to 999999. For example, a random value of 0.5 gives (1 + 4.5) *
        // 100000 = 550000. That range is well clear of the alarm ids 1011–1013.
        notificationManager?.notify(
            ((1 + Math.random() * 9) * 100000).toInt(), builder.build()
        )
    }

    fun showAlarmNotification(
        context: Context,
        notificationId: Int,
        name: String
    ) {

        val intentStart =
            Intent(context, SplashActivity::class.java)
        // These extras travel with the intent that opens SplashActivity and identify which alarm
        // launched it.
        intentStart.putExtra("Alarm", true)
        intentStart.putExtra("workName", name)
        intentStart.putExtra("alarm_type", notificationId)
        // The notificationId is used as the request code, so each alarm type keeps its own
        // PendingIntent and the FLAG_UPDATE_CURRENT updates do not cross between types.
        val contentIntent =
            PendingIntent.getActivities(
                context,
                notificationId,
                arrayOf(intentStart),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        val remoteViews =
            RemoteViews(context.packageName, R.layout.layout_notification)
        // An id outside 1011–1013 sets no title here, so the title shown is whatever the layout
        // itself defines.
        when (notificationId) {
            1011 -> {
                remoteViews.setTextViewText(
                    R.id.tv_title,
                    "Our astrologers have something to tell you."
                )
            }

            1012 -> {
                remoteViews.setTextViewText(
                    R.id.tv_title,
                    "Do you know how to act with your lover？"
                )
            }

            1013 -> {
                remoteViews.setTextViewText(
                    R.id.tv_title,
                    "Our astrologers have seen a lot！"
                )
            }
        }
        remoteViews.setTextViewText(
            R.id.tv_content,
            getMessage(
                notificationId
            )
        )
        // If user info is stored, the icon comes from the user's constellation through
        // ZodiacHelper. Otherwise it falls back to the alpha push icon.
        if (AppSettingManager.getUser("user_info") != null) {
            remoteViews.setImageViewResource(
                R.id.iv_icon, ZodiacHelper.getTitleIconRes(
                    AppSettingManager.getUser(
                        "user_info"
                    )!!.constellationName
                )
            )
        } else {
            remoteViews.setImageViewResource(
                R.id.iv_icon,
                R.mipmap.icon_alpha_push
            )
        }
        remoteViews.setTextViewText(
            R.id.btn_notification_ok,
            "View more"
        )
        // The button and the notification body both fire the same PendingIntent.
        remoteViews.setOnClickPendingIntent(R.id.btn_notification_ok, contentIntent)
        val builder =
            NotificationCompat.Builder(
                context, CommonUtils.createNotificationChannel(
                    context, isScreenActive()
                )
            )
                .setContent(remoteViews)
                .setSmallIcon(
                    if (DeviceStateChecker.isMiui() || DeviceStateChecker.isEmui() || DeviceStateChecker.isOppo() || DeviceStateChecker.isVivo())
                        R.mipmap.ic_launcher_new else R.mipmap.icon_alpha_push
                )
                .setLargeIcon(
                    BitmapFactory.decodeResource(
                        context.resources,
                        R.mipmap.ic_launcher_new
                    )
                )
                .setAutoCancel(true).setContentIntent(contentIntent)
                .setDefaults(Notification.DEFAULT_ALL).setColor(
                    ContextCompat.getColor(context, R.color.purple_5)
                )
        notificationManager =
            context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
        // An id of 0 gets a random id, as in showNotification. A nonzero id is reused, so posting
        // the same alarm type again replaces the notification already shown.
        if (notificationId == 0)
            notificationManager?.notify(
                ((1 + Math.random() * 9) * 100000).toInt(), builder.build()
            )
        else
            notificationManager?.notify(
                notificationId, builder.build()
            )
    }

    /**
     * Returns one message chosen at random from the pool for the given alarm type.
     */
    fun getMessage(type: Int): String {
        var subText = compatibilityMessages
        when (type) {
            1011 -> {
                subText = compatibilityMessages
            }

            1012 -> {
                subText = friendshipMessages
            }

            1013 -> {
                subText = predictionMessages
            }
        }
        // indices.random() yields an index from 0 to size − 1. With predictionMessages, for
        // example, that is 0 or 1, so the first branch always applies.
        val r = subText.indices.random()
        return if (r < subText.size) {
            subText[r]
        } else {
            subText[0]
        }
    }

    /**
     * Reports whether the device screen is on.
     */
    @SuppressLint("ObsoleteSdkInt")
    fun isScreenActive(): Boolean {
        // On API 20 and above, any display whose state is on or unknown counts as active. If no
        // display matches, the check falls through to PowerManager.isInteractive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            val dm =
                MmoApplication.getApplication()
                    .getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
            for (display in dm.displays) {
                if (display.state == Display.STATE_ON || display.state == Display.STATE_UNKNOWN) {
                    return true
                }
            }
        }
        val powerManager = MmoApplication.getApplication().getSystemService(
            Context.POWER_SERVICE
        ) as PowerManager
        return powerManager.isInteractive
    }

    fun showDailyQuote(context: Context) {
        val mainIntent = Intent(
            context,
            MainActivity::class.java
        )
        val quoteIntent = Intent(
            context,
            QuoteActivity::class.java
        )
        // MainActivity sits beneath QuoteActivity in the task stack, so pressing back from the
        // quote screen returns to the main screen.
        val intentArray = arrayOf(
            mainIntent,
            quoteIntent
        )
        // Requires a stored quote: the !! throws if getQuote returns null. Only an empty text
        // falls back to the string resource.
        var text = AppSettingManager.getQuote("quote_bean")!!.text
        if (text.isEmpty()) text = context.getString(R.string.text_daily_quote_sub_text)
        showNotification(
            intentArray,
            text,
            "Today’s Quote",
            context
        )
    }
}
