// Stand-in for the Facebook Audience Network SDK (not available here): SDK entry point. Nothing is
// fetched; loads are answered on the main looper. A test may add placement ids to
// failingPlacementIds to make their loads fail with "No fill" (the app never touches it).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AudienceNetworkAds {
    /** Placement ids whose loads fail (test control only). */
    public static final Set<String> failingPlacementIds = new CopyOnWriteArraySet<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean initialized;

    /**
     * Sets the flag at once, whereas the SDK initializes asynchronously.
     */
    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    static AdError loadErrorFor(String placementId) {
        if (placementId == null || placementId.isEmpty()) return new AdError(1002, "Invalid placement id");
        return failingPlacementIds.contains(placementId) ? new AdError(AdError.NO_FILL_ERROR_CODE, "No fill") : null;
    }
}
