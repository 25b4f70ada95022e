package ads.internal;

import com.google.android.gms.internal.ads.zzie;
import com.google.android.gms.internal.ads.zzis;

import java.io.IOException;

/**
 * Declares a renderer on top of RendererBase. It is enabled with a configuration, formats, a
 * SampleStream, a position, a joining flag and an offset. It then starts, renders and stops, and
 * is finally disabled. It also answers queries on state, readiness, end, track type and the
 * current stream. enable, start, render, resetPosition, replaceStream and stop declare zzie.
 */
public abstract interface MediaRenderer extends RendererBase {
    public abstract void stop() throws zzie;

    public abstract void resetPosition(long position) throws zzie;

    public abstract void render(long position, long elapsedRealtime) throws zzie;

    public abstract void replaceStream(zzis[] formats, SampleStream stream, long offset) throws zzie;

    public abstract void enable(RendererConfiguration configuration, zzis[] formats, SampleStream stream,
            long position, boolean joining, long offset) throws zzie;

    public abstract void setIndex(int index);

    public abstract boolean isReady();

    public abstract boolean isEnded();

    public abstract int getTrackType();

    public abstract RendererCapabilities getCapabilities();

    public abstract MediaClock getMediaClock();

    public abstract int getState();

    public abstract void start() throws zzie;

    public abstract SampleStream getStream();

    public abstract boolean hasReadStreamToEnd();

    /**
     * setCurrentStreamFinal pairs with isCurrentStreamFinal, which reports whether it has been
     * called for the current stream.
     */
    public abstract void setCurrentStreamFinal();

    public abstract boolean isCurrentStreamFinal();

    public abstract void maybeThrowStreamError() throws IOException;

    public abstract void disable();
}
