// Stand-in for Google Mobile Ads (not available here): what the stand-in interstitial and rewarded
// ads share. load() answers on the main looper; show() plays the ad through on the main looper:
// showed, then (rewarded only) the reward, then dismissed. An ad can be shown once.
package com.google.android.gms.ads;

import android.app.Activity;

public abstract class FullScreenAd {
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.responseInfo = new ResponseInfo(getClass().getName() + "(" + adUnitId + ")");
    }

    protected static <T> void load(String adUnitId, AdLoadCallback<T> callback, T loadedAd) {
        MobileAds.post(() -> {
            LoadAdError error = MobileAds.loadErrorFor(adUnitId);
            if (error != null) callback.onAdFailedToLoad(error);
            else callback.onAdLoaded(loadedAd);
        });
    }

    /** Shows the ad; onEnd runs between "showed" and "dismissed" (a rewarded ad's reward). */
    protected void play(Activity activity, Runnable onEnd) {
        MobileAds.post(() -> {
            FullScreenContentCallback cb = fullScreenContentCallback;
            if (shown || activity == null || activity.isFinishing()) {
                if (cb != null) cb.onAdFailedToShowFullScreenContent(new AdError(1,
                        shown ? "The ad has already been shown." : "The activity is not available."));
                return;
            }
            shown = true;
            if (cb != null) cb.onAdShowedFullScreenContent();
            if (onEnd != null) onEnd.run();
            if (cb != null) cb.onAdDismissedFullScreenContent();
        });
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }
}
