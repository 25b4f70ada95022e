// Stand-in for Google Play Billing (com.android.billingclient:billing 3.x API; no Play Store here): the store side
// shared by every client in the process: the most recently connected client and the owned purchases.
// It starts with no purchases; only BillingTestHook adds one.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class StoreState {
    private static BillingClient latestClient;
    private static final List<String> ownedTypes = new ArrayList<>();
    private static final List<Purchase> ownedPurchases = new ArrayList<>();

    private StoreState() {
    }

    static synchronized void connect(BillingClient client) {
        latestClient = client;
    }

    static synchronized void disconnect(BillingClient client) {
        if (latestClient == client) {
            latestClient = null;
        }
    }

    static synchronized List<Purchase> owned(String skuType) {
        List<Purchase> result = new ArrayList<>();
        for (int i = 0; i < ownedPurchases.size(); i++) {
            if (ownedTypes.get(i).equals(skuType)) {
                result.add(ownedPurchases.get(i));
            }
        }
        return result;
    }

    static synchronized boolean consume(String purchaseToken) {
        int index = indexOf(purchaseToken);
        if (index < 0) {
            return false;
        }
        ownedTypes.remove(index);
        ownedPurchases.remove(index);
        return true;
    }

    static synchronized boolean acknowledge(String purchaseToken) {
        int index = indexOf(purchaseToken);
        if (index < 0) {
            return false;
        }
        Purchase purchase = ownedPurchases.get(index);
        try {
            JSONObject json = new JSONObject(purchase.getOriginalJson());
            json.put("acknowledged", true);
            ownedPurchases.set(index, new Purchase(json.toString(), purchase.getSignature()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /**
     * Records the purchase as owned and reports it to the PurchasesUpdatedListener of the most recently
     * connected client, as a completed purchase flow would.
     */
    static void addAndReport(String skuType, Purchase purchase) {
        BillingClient client;
        synchronized (StoreState.class) {
            ownedTypes.add(skuType);
            ownedPurchases.add(purchase);
            client = latestClient;
        }
        if (client != null) {
            client.deliverPurchases(new BillingResult(BillingClient.BillingResponseCode.OK, ""),
                    new ArrayList<>(Collections.singletonList(purchase)));
        }
    }

    static synchronized void clear() {
        latestClient = null;
        ownedTypes.clear();
        ownedPurchases.clear();
    }

    private static int indexOf(String purchaseToken) {
        for (int i = 0; i < ownedPurchases.size(); i++) {
            if (ownedPurchases.get(i).getPurchaseToken().equals(purchaseToken)) {
                return i;
            }
        }
        return -1;
    }
}
