// Stand-in for the Facebook Audience Network SDK (not available here): a native ad's state and
// texts (made from its placement id), and its binding to views: registering views reports the
// impression (on the main looper) and makes them report clicks.
package com.facebook.ads;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag {
        ALL
    }

    final String placementId;
    volatile NativeAdListener listener;
    volatile boolean loaded;
    private boolean impressionLogged;
    private final List<View> registeredViews = new ArrayList<>();

    NativeAdBase(String placementId) {
        this.placementId = placementId;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    /**
     * Texts come from the placement id, whereas the SDK gives those of the loaded ad.
     */
    public String getAdvertiserName() {
        return "Advertiser " + placementId;
    }

    public String getAdBodyText() {
        return "Sponsored content for " + placementId;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    void register(List<View> clickableViews) {
        unregisterView();
        for (View v : clickableViews) {
            if (v == null) continue;
            v.setOnClickListener(clicked -> {
                if (listener != null) listener.onAdClicked(this);
            });
            registeredViews.add(v);
        }
        AudienceNetworkAds.post(() -> {
            if (impressionLogged || !loaded) return;
            impressionLogged = true;
            if (listener != null) listener.onLoggingImpression(this);
        });
    }

    public void unregisterView() {
        for (View v : registeredViews) v.setOnClickListener(null);
        registeredViews.clear();
    }
}
