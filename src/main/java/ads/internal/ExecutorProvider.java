package ads.internal;

/**
 * Supplier whose get returns the static Schedulers.executor handle, read anew on each call and
 * checked with Preconditions.checkNotNull; getInstance returns the instance from
 * ExtractorProviderHolder.
 */
public final class ExecutorProvider implements Supplier {

    public ExecutorProvider() {
    }

    public static ExecutorProvider getInstance() {
        return ExecutorProviderHolder.getInstance();
    }

    @Override
    public final Object get() {
        ExecutorHandle executor = Schedulers.executor;
        Preconditions.checkNotNull(executor);
        return executor;
    }
}
