// Stand-in for Google Play Billing (com.android.billingclient:billing 3.x API; no Play Store here): told the result
// of a purchase flow; purchases is null when nothing was bought.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
