/*
 * Builds one process-wide AnalyticsHub on first use and returns it on every later call. The setup
 * runs in order: flags are initialized, the util gets the application context, the builder
 * assembles the hub, then analytics and events are started. If the listening flag is on, a JSON
 * config maps keys to lists of names. Each key is registered with listen, and one listener routes
 * every event through dispatch with that map.
 */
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
    public abstract Listeners getListeners();

    @GuardedBy("ScionComponent.class")
    public static AnalyticsHub instance = null;

    /**
     * Only the first call builds the hub; later calls return the cached instance and ignore c, so
     * flag or config changes made after that first call are never read here.
     */
    public static synchronized AnalyticsHub getInstance(Context c) {
        if (AnalyticsHub.instance != null) {
            return AnalyticsHub.instance;
        } else {
            Context appContext = c.getApplicationContext();
            // FlagKeys.init runs before any FlagReader lookup below, which reads the listening
            // flag and config.
            FlagKeys.init(appContext);
            zzg util = zzs.zzg().l();
            util.zza(appContext);

            AnalyticsBuilder builder = new AnalyticsBuilder(null);
            builder.setContext(appContext);
            builder.setClock(zzs.zzj());
            builder.setUtil(util);
            builder.setOptions(zzs.zzA());
            instance = builder.build();

            // Analytics is initialized before events are flushed, and both happen before any
            // listener is set up.
            instance.getAnalytics().init();
            instance.getEvents().flush();

            Listeners listeners = instance.getListeners();

            if (FlagReader.getInstance().get(FlagKeys.listeningEnabled)) {
                // Maps each configured key to the set of names listed under it
                Map<String, Set<String>> namesByKey = new HashMap<>();

                JSONObject configJson = null;
                try {
                    // On a parse failure the error is logged and the already stored instance is
                    // returned with no listener, and later calls return that same instance without
                    // trying again.
                    configJson = new JSONObject(FlagReader.getInstance().get(FlagKeys.listeningConfig));
                } catch (JSONException err) {
                    Log2.error("Failed to parse listening list", err);
                    return instance;
                }

                Iterator<String> configKeys = configJson.keys();
                while (configKeys.hasNext()) {
                    String key = configKeys.next();
                    Set<String> listeningKeys = new HashSet<>();

                    // Keys whose value is not an array are skipped. For {"a":["x","y"],"b":5},
                    // namesByKey becomes {a:{x,y}} and only "a" is passed to listen.
                    JSONArray names = configJson.optJSONArray(key);
                    if (names != null) {
                        for (int i = 0; i < names.length(); ++i) {
                            String name = names.optString(i);
                            if (name != null) {
                                listeningKeys.add(name);
                            }
                        }

                        namesByKey.put(key, listeningKeys);
                    }
                }

                Iterator<String> mappedKeys = namesByKey.keySet().iterator();
                while (mappedKeys.hasNext()) {
                    listeners.listen(mappedKeys.next());
                }

                // A single listener handles every event and passes the whole key-to-names map to
                // dispatch, together with the origin, name and params.
                listeners.addListener(((origin, name, params) -> listeners.dispatch(namesByKey, origin, name, params)));
            }
        }

        return instance;
    }
}
