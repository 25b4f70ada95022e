package app.util;

/**
 * Every message passed to log is dropped.
 */
public final class SilentLogger {
    public static final SilentLogger instance = new SilentLogger();

    public static void log(String tag, String message) {
        // Logging is disabled; messages are discarded.
    }
}
