// Stand-in for the Facebook Audience Network SDK (not available here): loads a batch of native ads
// for one placement; loadAds answers on the main looper (onAdsLoaded, or onAdError for a placement
// in AudienceNetworkAds.failingPlacementIds). nextNativeAd hands the ads out in turn.
package com.facebook.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {
    private final String placementId;
    private final int count;
    private final List<NativeAd> ads = new ArrayList<>();
    private int next;
    private volatile Listener listener;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.placementId = placementId;
        this.count = count;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The media cache flag is ignored.
     */
    public void loadAds(NativeAdBase.MediaCacheFlag flag) {
        AudienceNetworkAds.post(() -> {
            AdError error = AudienceNetworkAds.loadErrorFor(placementId);
            synchronized (this) {
                ads.clear();
                next = 0;
                for (int i = 0; error == null && i < count; i++) ads.add(new NativeAd(placementId));
            }
            Listener l = listener;
            if (l == null) return;
            if (error != null) l.onAdError(error);
            else l.onAdsLoaded();
        });
    }

    public synchronized int getUniqueNativeAdCount() {
        return ads.size();
    }

    public synchronized NativeAd nextNativeAd() {
        if (ads.isEmpty()) return null;
        NativeAd ad = ads.get(next % ads.size());
        next++;
        return ad;
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }
}
