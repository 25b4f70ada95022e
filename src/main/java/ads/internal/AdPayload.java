/*
 * Parses one JSON object from the reader with zzbk.zzc, keeps it whole in json, and pulls three
 * optional fields out of it.
 */
package ads.internal;

import android.util.JsonReader;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.internal.util.zzbk;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdPayload {
    public final JSONObject json;
    @Nullable
    public final String adHtml;
    @Nullable
    public final String adBaseUrl;
    public final JSONObject adJson;

    public AdPayload(JsonReader reader) throws IllegalStateException, IOException, JSONException, NumberFormatException {
        json = zzbk.zzc(reader);
        // A missing "ad_html" or "ad_base_url" gives null through the null fallback, and
        // optJSONObject gives null for a missing or non-object "ad_json".
        adHtml = json.optString("ad_html", null);
        adBaseUrl = json.optString("ad_base_url", null);
        adJson = json.optJSONObject("ad_json");
    }
}
