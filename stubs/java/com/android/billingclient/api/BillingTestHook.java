// Stand-in for Google Play Billing (com.android.billingclient:billing 3.x API; no Play Store here): for tests only.
// The store never sells anything by itself; a test calls reportPurchase to make the store own a purchase
// and report it to the latest connected client, as if a purchase flow had completed. No app code calls this.
package com.android.billingclient.api;

import org.json.JSONException;

public final class BillingTestHook {
    private BillingTestHook() {
    }

    /**
     * skuType is BillingClient.SkuType.INAPP or SUBS; originalJson holds productId, purchaseToken,
     * purchaseState (a Purchase.PurchaseState value) and optionally acknowledged.
     */
    public static Purchase reportPurchase(String skuType, String originalJson, String signature) throws JSONException {
        Purchase purchase = new Purchase(originalJson, signature);
        StoreState.addAndReport(skuType, purchase);
        return purchase;
    }

    /** Empties the store (no owned purchases, no connected clients), e.g. between tests. */
    public static void reset() {
        StoreState.clear();
    }
}
