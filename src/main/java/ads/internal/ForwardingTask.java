package ads.internal;

public final class ForwardingTask implements Runnable {
    public final MediaCore mediaCore;
    public final Message message;
    public ForwardingTask(MediaCore mediaCore, Message message) {
        this.mediaCore = mediaCore;
        this.message = message;
    }

    /**
     * The dispatcher is resolved from mediaCore when the task runs, not when it is built.
     */
    @Override
    public final void run() {
        Dispatcher.resolve(mediaCore.dispatcher).dispatch(message);
    }
}
