/*
 * Pairs a possibly null ad response with its request configuration, as two final fields set once
 * at construction.
 */
package ads.internal;

import com.google.android.gms.internal.ads.zzavx;

import javax.annotation.Nullable;

public final class AdResponseHolder {
    @Nullable
    public final zzavx response;
    public final AdRequestConfig requestConfig;

    /**
     * The marker argument is not stored.
     */
    public AdResponseHolder(zzavx response, AdRequestConfig requestConfig, ResponseHolderMarker unused) {
        this.response = response;
        this.requestConfig = requestConfig;
    }
}
