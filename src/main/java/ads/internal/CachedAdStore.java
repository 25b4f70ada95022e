package ads.internal;

import com.google.android.gms.internal.ads.zzasq;
import com.google.android.gms.internal.ads.zzdqz;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public final class CachedAdStore {

    @GuardedBy("this")
    public final Map<String, CachedAd> entries = new HashMap<>();

    /**
     * The first entry stored for an id wins, and later puts for that id are ignored.
     */
    public final synchronized void putResponse(String id, Response r) {
        if (entries.containsKey(id)) {
            return;
        }
        zzasq p;
        zzasq s;
        try {
            p = r.getPrimary();
            s = r.getSecondary();
        } catch (zzdqz ce) {
            return;
        }
        CachedAd c = new CachedAd(id, p, s);
        entries.put(id, c);
    }

    public final synchronized void putCachedResponse(String id, AdInfo r) {
        if (entries.containsKey(id)) {
            return;
        }
        zzasq p;
        zzasq s;
        try {
            p = r.getPrimary();
            s = r.getSecondary();
        } catch (Throwable ce) {
            return;
        }
        CachedAd c = new CachedAd(id, p, s);
        entries.put(id, c);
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
