/*
 * Forwards each line from the OkHttp logging interceptor to SilentLogger under the tag "retrofit".
 */
package app.network;

import app.util.SilentLogger;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LogcatLogger implements HttpLoggingInterceptor.Logger {
    public static final LogcatLogger instance = new LogcatLogger();

    @Override
    public final void log(String it) {
        SilentLogger.log("retrofit",  it);
    }
}
