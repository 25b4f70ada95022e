// Stand-in for Google Play Billing (com.android.billingclient:billing 3.x API; no Play Store here): result of
// BillingClient.acknowledgePurchase.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
