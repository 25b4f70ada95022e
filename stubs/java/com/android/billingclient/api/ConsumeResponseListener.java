// Stand-in for Google Play Billing (com.android.billingclient:billing 3.x API; no Play Store here): result of
// BillingClient.consumeAsync, with the purchase token that was consumed.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
