package ads.internal;

public final class ForwardingTask implements Runnable {
    public final MediaCore mc;
    public final Message m;
    public ForwardingTask(MediaCore mC, Message msg) {
        mc = mC;
        m = msg;
    }

    /**
     * The dispatcher is resolved from mc when the task runs, not when it is built.
     */
    @Override
    public final void run() {
        Dispatcher.resolve(mc.dispatcher).dispatch(m);
    }
}
