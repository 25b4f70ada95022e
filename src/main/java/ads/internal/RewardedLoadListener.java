/*
 * Receives the outcome of a rewarded ad load and reports it under the loader's lock. On success it
 * connects the loaded ad's events to the loader's listener and tells the completion listener. On
 * failure it turns the throwable into a zzym error. It then routes the error through the current
 * ad component, or, when there is none, through the loader's listener and a newly built
 * component's failure event. Finally it logs the error and tells the completion listener.
 */
package ads.internal;

import com.google.android.gms.internal.ads.zzym;

public final class RewardedLoadListener implements ResultCallback {
    public final RewardedAdLoader loader;
    public final LoadCompletionListener listener;
    public final RewardedLoadState stateHolder;

    @Override
    public final void onFailure(Throwable throwable) {
        zzym error;
        // This read happens outside the lock, so one snapshot of the current component decides
        // both the error mapping and the branch below.
        LoadedAdComponent component = (LoadedAdComponent) RewardedAdLoader.getAdHolder(this.loader).getCurrent();
        if (component == null) {
            error = AdErrors.fromThrowable(throwable, null);
        } else {
            error = component.getErrorMapper().toError(throwable);
        }
        // Holding the loader's monitor keeps these notifications from interleaving with onSuccess
        // or with other code synchronized on the loader.
        synchronized (this.loader) {
            if (component != null) {
                component.getFailureListener().onLoadFailed(error);
                // The FailureNotifier is queued on the loader's executor after the direct listener
                // call has returned.
                RewardedAdLoader.getExecutor(this.loader).execute(new FailureNotifier(this, error));
            } else {
                RewardedAdLoader.getListener(this.loader).onLoadFailed(error);
                RewardedAdLoader.createComponentBuilder(this.loader, this.stateHolder).build().getAdEvents().getFailureEvent().dispatch();
            }
            FailureLogger.log(error.e, throwable, "RewardedAdLoader.onFailure");
            this.listener.onFailed();
        }
    }

    public RewardedLoadListener(RewardedAdLoader loader, LoadCompletionListener listener, RewardedLoadState stateHolder) {
        this.loader = loader;
        this.listener = listener;
        this.stateHolder = stateHolder;
    }

    @Override
    public final void onSuccess(Object result) {
        // The result must be a LoadedRewardedAd; any other type throws ClassCastException.
        LoadedAd loadedAd = (LoadedRewardedAd) result;
        synchronized (this.loader) {
            loadedAd.getEventSource().setListener(RewardedAdLoader.getListener(this.loader));
            this.listener.onLoaded(loadedAd);
            // This queues a ListenerTask and then also calls notifyLoaded directly, so the direct
            // call may run before the queued task.
            RewardedAdLoader.getExecutor(this.loader).execute(ListenerTask.create(RewardedAdLoader.getListener(this.loader)));
            RewardedAdLoader.getListener(this.loader).notifyLoaded();
        }
    }
}
