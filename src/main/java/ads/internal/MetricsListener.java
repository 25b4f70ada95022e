package ads.internal;

/**
 * Receives playback reports: a playing flag with a time, an int state, a width and height, and two
 * kinds of message-plus-exception report.
 */
public abstract interface MetricsListener {
    public abstract void reportPlayback(boolean playing, long time);

    public abstract void reportState(int state);

    public abstract void reportSize(int width, int height);

    public abstract void reportException(String message, Exception exception);

    public abstract void reportFailure(String message, Exception exception);
}
