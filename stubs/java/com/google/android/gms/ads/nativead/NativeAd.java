// Stand-in for Google Mobile Ads (not available here): a loaded native ad. Its assets come from the
// ad unit id (a headline and body only; the optional assets are absent). Binding it to a
// NativeAdView reports an impression, a tap on a bound asset view a click, to the loader's
// AdListener.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

public class NativeAd {
    private final String adUnitId;
    private final AdListener listener;
    private final MediaContent mediaContent = new MediaContent();
    private boolean impressionReported;
    private boolean destroyed;

    private NativeAd(String adUnitId, AdListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    /** Used by AdLoader to hand out a freshly loaded ad. */
    public static NativeAd loaded(String adUnitId, AdListener listener) {
        return new NativeAd(adUnitId, listener);
    }

    public String getHeadline() {
        return "Ad " + adUnitId;
    }

    public String getBody() {
        return "Sponsored content for " + adUnitId;
    }

    public String getCallToAction() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    /**
     * Here it only stops reports; Google Mobile Ads also frees the ad.
     */
    public void destroy() {
        destroyed = true;
    }

    void reportImpression() {
        if (destroyed || impressionReported) return;
        impressionReported = true;
        if (listener != null) listener.onAdImpression();
    }

    void reportClick() {
        if (!destroyed && listener != null) listener.onAdClicked();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
