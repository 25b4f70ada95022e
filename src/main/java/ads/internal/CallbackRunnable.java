/*
 * Wraps a CallbackTarget as a Runnable so an executor or thread can invoke onCallback, once per
 * run.
 */
package ads.internal;

public final class CallbackRunnable implements Runnable {
    public final CallbackTarget callback;

    public CallbackRunnable(CallbackTarget callback) {
        this.callback = callback;
    }

    /**
     * Same as the constructor, but the result is typed as a plain Runnable.
     */
    public static Runnable create(CallbackTarget callback) {
        return new CallbackRunnable(callback);
    }

    @Override
    public final void run() {
        this.callback.onCallback();
    }
}
