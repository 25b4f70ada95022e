/*
 * Supplies a new AdModule on each get() call. The constructor only stores seven providers. get()
 * then asks six of them for one value each and passes those values, plus a RequestState built on
 * the spot, to the AdModule constructor. Nothing is cached between calls, so each call yields a
 * distinct AdModule built from whatever each provider returns at that moment.
 */
package ads.internal;

import android.content.Context;

import com.google.android.gms.internal.ads.zzyx;

import java.util.concurrent.Executor;

public final class AdModuleFactory implements Supplier {
    public final Provider<Context> context;
    public final Provider<Executor> executor;
    public final Provider<zzyx> settings;
    public final Provider<AdStorage> storage;
    public final Provider<SignalSource> signals;
    public final Provider<AdConfig> config;
    public final Provider<RequestState> requestStateProvider;

    public AdModuleFactory(Provider<Context> context, Provider<Executor> executor, Provider<zzyx> settings, Provider<AdStorage> storage, Provider<SignalSource> signals, Provider<AdConfig> config, Provider<RequestState> requestStateProvider) {
        this.context = context;
        this.executor = executor;
        this.settings = settings;
        this.storage = storage;
        this.signals = signals;
        this.config = config;
        this.requestStateProvider = requestStateProvider;
    }

    /**
     * Java evaluates arguments left to right, so each provider's get() runs, with any side
     * effects, in the order listed here.
     */
    @Override
    public final Object get() {
        // The request state is created fresh instead of being taken from its provider.
        return new AdModule(
            this.context.get(),
            this.executor.get(),
            this.settings.get(),
            this.storage.get(),
            this.signals.get(),
            this.config.get(),
            new RequestState());
    }
}
