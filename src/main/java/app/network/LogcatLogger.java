package app.network;

import app.util.SilentLogger;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LogcatLogger implements HttpLoggingInterceptor.a {
    public static final LogcatLogger instance = new LogcatLogger();

    @Override
    public final void a(String it) {
        SilentLogger logger = SilentLogger.instance;
        logger.log("retrofit",  it);
    }
}
