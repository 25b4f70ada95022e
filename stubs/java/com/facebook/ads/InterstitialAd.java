// Stand-in for the Facebook Audience Network SDK (not available here): an interstitial. loadAd
// answers on the main looper (onAdLoaded, or onError for a placement in
// AudienceNetworkAds.failingPlacementIds); show() plays it once: displayed, impression, dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private volatile InterstitialAdListener listener;
    private volatile boolean loaded;
    private volatile boolean shown;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        AudienceNetworkAds.post(() -> {
            AdError error = AudienceNetworkAds.loadErrorFor(placementId);
            loaded = error == null;
            if (listener == null) return;
            if (error != null) listener.onError(this, error);
            else listener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** A shown interstitial cannot be shown again. */
    public boolean isAdInvalidated() {
        return shown;
    }

    /**
     * Nothing is displayed: one main-looper post calls displayed, impression and dismissed in a
     * row, whereas the real ad stays on screen until the user closes it.
     */
    public boolean show() {
        if (!loaded || shown) return false;
        shown = true;
        AudienceNetworkAds.post(() -> {
            if (listener == null) return;
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            listener.onInterstitialDismissed(this);
        });
        return true;
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The flag is ignored here.
         */
        public InterstitialAdLoadConfigBuilder withCacheFlags(CacheFlag flags) {
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
