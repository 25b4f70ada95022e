// Stand-in for the ironSource mediation SDK (not available here). Nothing is fetched; answers are
// posted on the main looper. After init, the rewarded video unit loads by itself and reports its
// availability; loadInterstitial reports ready or load-failed; showInterstitial plays the ad
// (opened, show-succeeded, closed); showRewardedVideo plays the video to its end (opened, started,
// ended, rewarded, closed) and then loads the next one. A test may add units to failingAdUnits to
// make their loads fail (the app never touches it).
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class IronSource {
    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER
    }

    /** Ad units whose loads fail (test control only). */
    public static final Set<AD_UNIT> failingAdUnits = new CopyOnWriteArraySet<>();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<AD_UNIT> initializedUnits = EnumSet.noneOf(AD_UNIT.class);
    private static volatile InterstitialListener interstitialListener;
    private static volatile RewardedVideoListener rewardedVideoListener;
    private static volatile boolean interstitialReady;
    private static volatile boolean rewardedVideoAvailable;

    public static synchronized void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        if (appKey == null || appKey.isEmpty()) return;
        for (AD_UNIT unit : adUnits) initializedUnits.add(unit);
        if (initializedUnits.contains(AD_UNIT.REWARDED_VIDEO)) loadRewardedVideo();
    }

    /**
     * Ignored here; the real SDK passes metadata such as consent flags on to its mediation
     * adapters.
     */
    public static void setMetaData(String key, String value) {
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void setAdaptersDebug(boolean enabled) {
    }

    /**
     * Empty here, as is onResume below; in the real SDK both pass the activity's lifecycle on to
     * the SDK and its adapters.
     */
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    private static synchronized boolean initialized(AD_UNIT unit) {
        return initializedUnits.contains(unit);
    }

    public static void loadInterstitial() {
        // Readiness is decided at once, with no network request; the real SDK loads the
        // interstitial from its mediated networks and reports later.
        MAIN.post(() -> {
            InterstitialListener l = interstitialListener;
            if (!initialized(AD_UNIT.INTERSTITIAL) || failingAdUnits.contains(AD_UNIT.INTERSTITIAL)) {
                interstitialReady = false;
                if (l != null) l.onInterstitialAdLoadFailed(new IronSourceError(IronSourceError.ERROR_CODE_NO_FILL,
                        initialized(AD_UNIT.INTERSTITIAL) ? "No ads to show" : "init() not called for INTERSTITIAL"));
                return;
            }
            interstitialReady = true;
            if (l != null) l.onInterstitialAdReady();
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial(String placementName) {
        MAIN.post(() -> {
            InterstitialListener l = interstitialListener;
            if (!interstitialReady) {
                if (l != null) l.onInterstitialAdShowFailed(new IronSourceError(
                        IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show"));
                return;
            }
            interstitialReady = false;
            if (l == null) return;
            l.onInterstitialAdOpened();
            l.onInterstitialAdShowSucceeded();
            l.onInterstitialAdClosed();
        });
    }

    private static void loadRewardedVideo() {
        // Availability depends only on failingAdUnits; the real SDK fetches a video from its
        // networks first.
        MAIN.post(() -> {
            boolean available = !failingAdUnits.contains(AD_UNIT.REWARDED_VIDEO);
            rewardedVideoAvailable = available;
            RewardedVideoListener l = rewardedVideoListener;
            if (l != null) l.onRewardedVideoAvailabilityChanged(available);
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo(String placementName) {
        // No video plays: every callback fires at once within one posted task. In the real SDK
        // they arrive while the user watches.
        MAIN.post(() -> {
            RewardedVideoListener l = rewardedVideoListener;
            if (!rewardedVideoAvailable) {
                if (l != null) l.onRewardedVideoAdShowFailed(new IronSourceError(
                        IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show"));
                return;
            }
            rewardedVideoAvailable = false;
            if (l != null) {
                l.onRewardedVideoAvailabilityChanged(false);
                l.onRewardedVideoAdOpened();
                l.onRewardedVideoAdStarted();
                l.onRewardedVideoAdEnded();
                l.onRewardedVideoAdRewarded(new Placement(placementName));
                l.onRewardedVideoAdClosed();
            }
            loadRewardedVideo();
        });
    }
}
