package ads.internal;

import com.google.android.gms.internal.ads.zzasq;
import com.google.android.gms.internal.ads.zzdqz;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

/**
 * Keeps a synchronized map from id to CachedAd, filled from a Response or an AdInfo by reading
 * their primary and secondary zzasq values; the first entry stored for an id is kept.
 */
public final class CachedAdStore {

    @GuardedBy("this")
    public final Map<String, CachedAd> entries = new HashMap<>();

    /**
     * A repeated id is ignored, and if either getter throws zzdqz nothing is stored, so the same
     * id can be stored by a later call.
     */
    public final synchronized void putResponse(String id, Response response) {
        if (entries.containsKey(id)) {
            return;
        }
        zzasq primary;
        zzasq secondary;
        try {
            primary = response.getPrimary();
            secondary = response.getSecondary();
        } catch (zzdqz ce) {
            return;
        }
        entries.put(id, new CachedAd(id, primary, secondary));
    }

    public final synchronized void putCachedResponse(String id, AdInfo info) {
        if (entries.containsKey(id)) {
            return;
        }
        zzasq primary;
        zzasq secondary;
        try {
            // Unlike putResponse, any Throwable from these getters leaves the store unchanged.
            primary = info.getPrimary();
            secondary = info.getSecondary();
        } catch (Throwable ce) {
            return;
        }
        entries.put(id, new CachedAd(id, primary, secondary));
    }

    @Nullable
    public final synchronized CachedAd getEntry(String id) {
        return entries.get(id);
    }

    @Nullable
    public final CachedAd findFirstEntry(List<String> ids) {
        for (String id : ids) {
            CachedAd c = this.getEntry(id);
            if (c != null) {
                return c;
            }
        }
        return null;
    }
}
