package ads.internal;

import java.io.IOException;

/**
 * Runnable holding an IOException; when run, it passes the error to the handler that
 * ErrorSource.getHandler returns for the stored source at that moment.
 */
public final class ErrorDispatchTask implements Runnable {
    public final ErrorSource source;
    public final IOException error;
    public ErrorDispatchTask(ErrorSource s, IOException e) {
        source = s;
        error = e;
    }

    @Override
    public final void run() {
        ErrorSource.getHandler(source).onError(error);
    }
}
