// Stand-in for Google Play Billing (com.android.billingclient:billing 3.x API; no Play Store here): result of
// BillingClient.querySkuDetailsAsync; the list is null when the query failed.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
