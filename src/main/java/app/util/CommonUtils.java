package app.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.RecyclerView;

import com.seltatix.astrology.zodiac.signs.free.AppSettingManager;
import com.seltatix.astrology.zodiac.signs.free.MmoApplication;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Static helpers shared by screens, adapters and dialogs: text checks, dates and times, sizes,
 * connectivity, notification channels and click debouncing.
 */
public final class CommonUtils {
    /** Taps closer together than this count as one rapid repeat. */
    public static final long RAPID_CLICK_INTERVAL_MS = 500L;
    public static final String CHANNEL_ID_SCREEN_ON = "horoscope_push_screen_on";
    public static final String CHANNEL_ID_SCREEN_OFF = "horoscope_push_screen_off";
    /**
     * Covers CJK Extension A, the Unified Ideographs block and the Compatibility Ideographs. Kana
     * and Hangul do not match.
     */
    private static final Pattern CJK = Pattern.compile("[\\u3400-\\u4dbf\\u4e00-\\u9fff\\uf900-\\ufaff]");
    /**
     * Shared by every caller of isRapidClick. 0 means no click has been recorded yet.
     */
    private static long lastClickTime;

    private CommonUtils() {
    }

    /**
     * True when the text holds a CJK ideograph; callers then cut such names to 18 UTF-8 bytes.
     */
    public static boolean containsChinese(String text) {
        // One ideograph anywhere in the text is enough. Null gives false.
        return text != null && CJK.matcher(text).find();
    }

    /**
     * Channel for posted notifications. With the screen on a high-importance channel is used so
     * the message pops up; with the screen off the default channel only sounds and lights up. The
     * channel is created on API 26 and above (creating an existing one is a no-op).
     */
    public static String createNotificationChannel(Context context, boolean screenOn) {
        String channelId = screenOn ? CHANNEL_ID_SCREEN_ON : CHANNEL_ID_SCREEN_OFF;
        // Importance, lights and vibration are fixed once a channel exists, so changing them here
        // needs a new channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    screenOn ? "Horoscope notifications" : "Horoscope reminders",
                    screenOn ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            // Both channels light up. Only the screen-off channel vibrates.
            channel.enableVibration(!screenOn);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
        return channelId;
    }

    /**
     * Decodes a Base64 image (an optional "data:image/...;base64," prefix is skipped); null when
     * the text is empty or not a decodable image.
     */
    public static Bitmap decodeBase64Bitmap(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        String data = base64;
        int comma = data.indexOf(',');
        if (data.startsWith("data:") && comma > 0) {
            data = data.substring(comma + 1);
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            // decodeByteArray answers null for bytes that are not an image. Invalid Base64 throws
            // and is caught below.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** dp to px as a fraction, for setters that take float sizes. */
    public static float dpToPxFloat(float dp) {
        // Uses the system display metrics, so any app-level density override is not applied.
        // Example: 16 dp at density 2.75 is 44.0 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** dp to whole px, rounded, for margins and paddings. */
    public static int dpToPx(float dp) {
        // Example: 10 dp at density 2.75 is 27.5 and rounds to 28.
        return Math.round(dpToPxFloat(dp));
    }

    /** 0 before noon, 1 from noon on. */
    public static int getAmPmIndex() {
        // 12:00 to 23:59 count as PM, so noon gives 1.
        return Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM ? 0 : 1;
    }

    /** Current hour on the 12-hour clock, "01" to "12". */
    public static String getHour12Text() {
        // hh is the 12-hour field, so both midnight and noon show "12".
        return new SimpleDateFormat("hh", Locale.US).format(new Date());
    }

    /** Current minute, "00" to "59". */
    public static String getMinuteText() {
        return new SimpleDateFormat("mm", Locale.US).format(new Date());
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** Today as "yyyy-M-d" (e.g. "2024-3-7"), the form the stored dates use. */
    public static String getTodayDate() {
        // Locale.US keeps ASCII digits, so the text compares equal to stored dates whatever the
        // device locale.
        return new SimpleDateFormat("yyyy-M-d", Locale.US).format(new Date());
    }

    /** Epoch millis of today at 00:00 local time. */
    public static long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY rather than HOUR, so the result is midnight even when called in the
        // afternoon.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** versionName of this app, or "" when the package cannot be read. */
    public static String getVersionName() {
        Context context = MmoApplication.Companion.getInstance();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null, and callers get "" instead.
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isFacebookInstalled(Context context) {
        try {
            // On API 30 and above, package visibility rules hide the package unless the manifest
            // declares it, and this then answers false.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Requires a connected network, not one still connecting. No active network gives false.
        return info != null && info.isConnected();
    }

    /**
     * True when the previous call came less than RAPID_CLICK_INTERVAL_MS ago. Every call records
     * its own time, so a second tap inside the interval answers true.
     */
    public static synchronized boolean isRapidClick() {
        // elapsedRealtime ignores wall-clock changes, so setting the clock cannot block or unblock
        // taps.
        long now = SystemClock.elapsedRealtime();
        // The first call ever answers false. Example: taps at 1000 and 1400 ms give true for the
        // second, and a third at 2000 ms gives false.
        boolean rapid = lastClickTime != 0L && now - lastClickTime < RAPID_CLICK_INTERVAL_MS;
        lastClickTime = now;
        return rapid;
    }

    /**
     * True when the data kept for the sign must be fetched again: the date stored under dateKey
     * is not today, or the sign differs from the one last stored under "CompareConstellation".
     */
    public static boolean needsRefresh(String sign, String dateKey) {
        AppSettingManager settings = AppSettingManager.INSTANCE;
        // A date that was never stored reads as "", which never equals today, so the first run
        // always refreshes.
        if (!getTodayDate().equals(settings.getString(dateKey, ""))) {
            return true;
        }
        // With no sign stored, the default is the sign itself, so only the date decides.
        String lastSign = settings.getString("CompareConstellation", sign == null ? "" : sign);
        // A null sign never forces a refresh once the date matches.
        return sign != null && !sign.equals(lastSign);
    }

    /** Sets RecyclerView's private fling limit; the view keeps its own limit if that fails. */
    public static void setMaxFlingVelocity(RecyclerView recyclerView, int velocity) {
        try {
            Field field = RecyclerView.class.getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.setInt(recyclerView, velocity);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
