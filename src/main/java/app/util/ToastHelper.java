package app.util;

import android.content.Context;
import android.widget.Toast;

import com.seltatix.astrology.zodiac.signs.free.R;

/**
 * Shows one toast at a time: a new toast cancels the one still on screen. Kotlin callers use the
 * static members, Java callers also reach them through INSTANCE or instance.
 */
public final class ToastHelper {
    public static final ToastHelper INSTANCE = new ToastHelper();
    public static final ToastHelper instance = INSTANCE;
    /**
     * Static, so it outlives the screen that showed it.
     */
    private static Toast toast;

    private ToastHelper() {
    }

    /** A null context shows nothing. */
    public static void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        // Cancelling first keeps only the newest text on screen when calls come in quick
        // succession.
        cancelToast();
        // Uses the application context so the stored toast holds no destroyed activity. Must run
        // on a thread with a Looper, as Toast.makeText requires.
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showRewardFailedToast(Context context) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(R.string.tips_reward_video_failed_to_load));
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
