package ads.internal;

import java.util.concurrent.Executor;

/**
 * Supplier that pairs either a Scheduler or a WorkerQueue with Schedulers.defaultExecutor in a
 * Holder, chosen by a flag read on every call.
 */
public final class SelectingProvider implements Supplier {
    public final Provider<WorkerQueue> workerQueueProvider;
    public final Provider<Executor> executorProvider;
    public final Provider<Scheduler> schedulerProvider;
    public SelectingProvider(Provider<WorkerQueue> workerQueueProvider,
                             Provider<Executor> executorProvider,
                             Provider<Scheduler> schedulerProvider) {
        this.workerQueueProvider = workerQueueProvider;
        this.executorProvider = executorProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public final Object get() {
        // All three inputs are fetched on every call, including the one that goes unused, and the
        // executor is checked with Preconditions.checkNotNull first.
        WorkerQueue workerQueue = workerQueueProvider.get();
        ExecutorHandle executor = Schedulers.defaultExecutor;
        Preconditions.checkNotNull(executor);
        Scheduler scheduler = schedulerProvider.get();
        // With parallelReporting on the Holder gets the scheduler; with it off it gets the worker
        // queue, and the executor is the same in both cases.
        if (FlagReader.getInstance().get(FlagKeys.parallelReporting)) {
            return new Holder<>(scheduler, executor);
        } else {
            return new Holder<>(workerQueue, executor);
        }
    }
}
