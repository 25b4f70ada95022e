// Stand-in for the Facebook Audience Network SDK (not available here): a native ad. loadAd answers
// on the main looper (media downloaded + onAdLoaded, or onError for a placement in
// AudienceNetworkAds.failingPlacementIds).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    /** An ad delivered already loaded by a NativeAdsManager. */
    NativeAd(String placementId) {
        super(placementId);
        loaded = true;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        listener = config.listener;
        AudienceNetworkAds.post(() -> {
            AdError error = AudienceNetworkAds.loadErrorFor(placementId);
            loaded = error == null;
            NativeAdListener l = listener;
            if (l == null) return;
            if (error != null) {
                l.onError(this, error);
            } else {
                l.onMediaDownloaded(this);
                l.onAdLoaded(this);
            }
        });
    }

    /**
     * Only clickableViews are used here, unlike the Audience Network SDK, which also fills
     * mediaView and adIconView with the ad's media and icon.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView,
                                           List<View> clickableViews) {
        register(clickableViews);
    }

    public void registerViewForInteraction(View view, MediaView adIconView, List<View> clickableViews) {
        register(clickableViews);
    }

    public static class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    public static class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The flag is ignored here, unlike the SDK, which uses it to pick the media cached before
         * onAdLoaded.
         */
        public NativeAdLoadConfigBuilder withMediaCacheFlag(MediaCacheFlag flag) {
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }
}
