// Stand-in for Google Mobile Ads (play-services-ads, not available here): MobileAds entry point.
// Nothing is fetched; loads are answered on the main looper. A test may add ad unit ids to
// failingAdUnitIds to make their loads fail with "no fill" (the app never touches it).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MobileAds {
    /** Ad unit ids whose loads fail (test control only). */
    public static final Set<String> failingAdUnitIds = new CopyOnWriteArraySet<>();
    static final int ERROR_CODE_NO_FILL = 3;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean initialized;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(() -> {
            initialized = true;
            if (listener != null) listener.onInitializationComplete(new InitializationStatus() {});
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    static LoadAdError loadErrorFor(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) return new LoadAdError(1, "Invalid ad unit id.");
        return failingAdUnitIds.contains(adUnitId) ? new LoadAdError(ERROR_CODE_NO_FILL, "No fill.") : null;
    }
}
