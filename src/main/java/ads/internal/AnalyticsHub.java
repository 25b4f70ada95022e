package ads.internal;

import android.content.Context;

import androidx.annotation.GuardedBy;

import com.google.android.gms.ads.internal.util.zzg;
import com.google.android.gms.ads.internal.zzs;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AnalyticsHub {

    public abstract Events getEvents();
    public abstract Analytics getAnalytics();
    public abstract Listeners getConfig();

    @GuardedBy("ScionComponent.class")
    public static AnalyticsHub instance = null;

    /**
     * Synchronized, so only the first call builds the instance. Later calls return the cached
     * instance and ignore their context.
     */
    public static synchronized AnalyticsHub getInstance(Context c) {
        if (AnalyticsHub.instance != null) {
            return AnalyticsHub.instance;
        } else {
            // Only the application context is used, so the instance never holds the caller's
            // activity or service context.
            Context appC= c.getApplicationContext();
            FlagKeys.init(appC);
            zzg e = zzs.zzg().l();
            e.zza(appC);

            AnalyticsBuilder b = new AnalyticsBuilder(null);
            b.setContext(appC);
            b.setClock(zzs.zzj());
            b.setUtil(e);
            b.setOptions(zzs.zzA());
            instance = b.build();

            // Analytics is initialized before pending events are flushed and before listeners are
            // configured.
            instance.getAnalytics().init();
            instance.getEvents().flush();

            Listeners gm = instance.getConfig();

            Flag<Boolean> fr = FlagKeys.listeningEnabled;
            // Listener setup runs only when this flag is on and only during the first build.
            if (FlagReader.getInstance().get(fr)) {
                // Maps each configured key to the set of names listed under it
                Map<String, Set<String>> mLisListen = new HashMap<>();

                JSONObject lCfgJSON = null;
                try {
                    Flag<String> fCfg = FlagKeys.listeningConfig;
                    String fCJSONS = FlagReader.getInstance().get(fCfg);
                    lCfgJSON = new JSONObject(fCJSONS);
                } catch (JSONException err) {
                    Log2.error("Failed to parse listening list", err);
                    // Bad config JSON returns an instance with no listeners. Because instance is
                    // already set, no later call retries this setup.
                    return instance;
                }

                Iterator<String> configLisIter = lCfgJSON.keys();
                while (configLisIter.hasNext()) {
                    String lKey = configLisIter.next();
                    Set<String> listeningKeys = new HashSet<>();

                    JSONArray jLks = lCfgJSON.optJSONArray(lKey);
                    // Keys whose value is not an array are skipped. An empty array still maps its
                    // key to an empty set.
                    if (jLks != null) {
                        for (int i = 0; i < jLks.length(); ++i) {
                            String lK = jLks.optString(i);
                            if (lK != null) {
                                listeningKeys.add(lK);
                            }
                        }

                        mLisListen.put(lKey, listeningKeys);
                    }
                }

                // Every mapped key is registered with listen before the dispatching listener is
                // added.
                Set<String> listening = mLisListen.keySet();
                Iterator<String> l = listening.iterator();
                while (l.hasNext()) {
                    String evt = l.next();
                    gm.listen(evt);
                }

                // The lambda captures the whole map, and dispatch receives it for every event.
                gm.addListener(((origin, name, params) -> gm.dispatch(mLisListen, origin, name, params)));
            }
        }

        return instance;
    }
}
