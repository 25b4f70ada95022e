// Stand-in for Google Play Billing (com.android.billingclient:billing 3.x API; no Play Store here): one product
// as the store describes it, kept as its JSON text and the fields read from it.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String originalJson;
    private final String sku;
    private final String type;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject json = new JSONObject(jsonSkuDetails);
        this.originalJson = jsonSkuDetails;
        this.sku = json.getString("productId");
        this.type = json.optString("type");
    }

    public String getSku() {
        return sku;
    }

    /**
     * Package-private here, whereas Play Billing makes getType public.
     */
    String getType() {
        return type;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SkuDetails && originalJson.equals(((SkuDetails) other).originalJson);
    }

    @Override
    public int hashCode() {
        return originalJson.hashCode();
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
