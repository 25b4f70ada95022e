package ads.internal;

import com.google.android.gms.internal.ads.zzbcr;

/**
 * Runnable that, when the target's J value is non-null, calls zzd and then zzh on it.
 */
public final class StopAndReleaseTask implements Runnable {
    public final zzbcr target;
    public StopAndReleaseTask(zzbcr t) {
        target = t;
    }

    @Override
    public final void run() {
        if (zzbcr.J(target) != null) {
            zzbcr.J(target).zzd();
            zzbcr.J(target).zzh();
        }
    }
}
