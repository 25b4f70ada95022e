package ads.internal;

/**
 * Adapts a Callback to BindingListener: each onBind call attaches the stored callback to the
 * binder it receives.
 */
public final class BindingAdapter implements BindingListener {
    public final Callback callback;
    public BindingAdapter(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onBind(Binder binder) {
        binder.attach(callback);
    }
}
