package ads.internal;

import com.google.android.gms.ads.internal.util.zzg;

import common.util.Clock;

/**
 * Supplier that builds a new TimingSession on each get from fresh values of its clock, zzg and
 * Settings providers.
 */
public final class TimingSessionFactory implements Supplier {
    public final Provider<Clock> clockProvider;
    public final Provider<zzg> serviceProvider;
    public final Provider<Settings> settingsProvider;

    public TimingSessionFactory(Provider<Clock> clockProvider, Provider<zzg> serviceProvider,
            Provider<Settings> settingsProvider) {
        this.clockProvider = clockProvider;
        this.serviceProvider = serviceProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        return new TimingSession(clockProvider.get(),
                serviceProvider.get(), settingsProvider.get());
    }
}
