package ads.internal;

import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

/**
 * Runs loads on an executor made by ThreadFactories.newSingleThreadExecutor and tracks the current
 * LoadTask and any fatal error. Other code reads and writes these through the static accessors.
 * isLoading depends only on whether a task is set, and release ends the executor for good.
 */
public final class ExtractorLoader {
    public final ExecutorService executor = ThreadFactories.newSingleThreadExecutor("Loader:ExtractorMediaPeriod");
    public LoadTask<? extends Loadable> loadTask;
    public IOException fatalError;

    public ExtractorLoader(String name) {
    }

    public final boolean isLoading() {
        return loadTask != null;
    }

    /**
     * The calling thread must have a Looper, which Assertions.checkState checks. The
     * elapsedRealtime start time is taken before the task is built, passed to it and returned to
     * the caller.
     */
    public final <T extends Loadable> long startLoading(T loadable, LoadCallback<T> callback, int i) {
        Looper looper = Looper.myLooper();
        Assertions.checkState(looper != null);
        long startTime = SystemClock.elapsedRealtime();
        LoadTask<T> task = new LoadTask<>(this, looper, loadable, callback, i, startTime);
        task.start(0L);
        return startTime;
    }

    public final void cancelLoading() {
        loadTask.cancel(false);
    }

    /**
     * rel is submitted before shutdown, and ExecutorService.shutdown still lets already submitted
     * tasks run but accepts no new ones, so the loader cannot start work after release.
     */
    public final void release(Runnable rel) {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        executor.execute(rel);
        executor.shutdown();
    }

    /**
     * A stored fatal error is thrown first; otherwise the current task, if any, checks for errors
     * using its own minRetries.
     */
    public final void maybeThrowError(int i) throws IOException {
        if (fatalError != null) {
            throw fatalError;
        }
        if (loadTask != null) {
            loadTask.maybeThrowError(loadTask.minRetries);
        }
    }

    /**
     * These static accessors expose the loader's fields; each setter returns the value it stored.
     */
    public static LoadTask getLoadTask(ExtractorLoader l) {
        return l.loadTask;
    }

    public static LoadTask setLoadTask(ExtractorLoader l, LoadTask b) {
        l.loadTask = b;
        return b;
    }

    public static IOException setFatalError(ExtractorLoader l, IOException e) {
        l.fatalError = e;
        return e;
    }

    public static ExecutorService getExecutor(ExtractorLoader g) {
        return g.executor;
    }
}
