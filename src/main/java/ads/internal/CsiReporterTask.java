package ads.internal;

import com.google.android.gms.ads.internal.util.zzb;
import com.google.android.gms.ads.internal.zzs;

/**
 * Background task that sends one CSI request built from the reporter's URL and its configured
 * endpoint.
 */
public final class CsiReporterTask extends zzb {
    public final CsiReporter reporter;

    public CsiReporterTask(CsiReporter reporter) {
        super();
        this.reporter = reporter;
    }

    @Override
    public final void zza() {
        // The request is built outside the lock; only zzs.zzl() and the dispatch run under the
        // reporter's lock, and an IllegalArgumentException from them is logged as a warning, not
        // thrown.
        CsiRequest request =
                new CsiRequest(CsiReporter.getUrl(reporter), CsiReporter.getConfig(reporter).endpoint);
        synchronized (CsiReporter.getLock(reporter)) {
            try {
                zzs.zzl();
                CsiDispatcher.dispatch(CsiReporter.getDispatcher(reporter), request);
            } catch (IllegalArgumentException iae) {
                Log2.warn("Cannot config CSI reporter.", iae);
            }
        }
    }
}
