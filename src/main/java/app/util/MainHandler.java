/*
 * Gives one Handler bound to the main Looper, so whatever is posted to it runs on the UI thread.
 * INSTANCE is built when the class initialises, and getInstance copies it into sInstance once and
 * returns it.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler extends Handler {
    public static final MainHandler INSTANCE;
    public static volatile MainHandler sInstance;

    public static MainHandler getInstance() {
        if (sInstance == null) {
            synchronized (MainHandler.class) {
                if (sInstance == null) {
                    sInstance = INSTANCE;
                }
            }
        }

        return sInstance;
    }

    public MainHandler() {
        super(Looper.getMainLooper());
    }

    static {
        INSTANCE = new MainHandler();
    }
}
