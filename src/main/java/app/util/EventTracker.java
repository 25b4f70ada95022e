package app.util;

import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;

import app.analytics.EventAgent;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.seltatix.astrology.zodiac.signs.free.MmoApplication;

import java.util.Map;

import kotlin.text.StringsKt;

/**
 * Singleton that sends each event to the event agent, Facebook, Firebase and, for ad and premium
 * events, Adjust. All SDK calls use the application context held in app.
 */
public final class EventTracker {
    public static final EventTracker instance = new EventTracker();
    /**
     * Read once when the class loads, so MmoApplication's instance must already be set before
     * EventTracker is first touched.
     */
    public static final MmoApplication app = MmoApplication.Companion.getInstance();

    public final void logTrialStart(String orderId, double price) {
        Log.i("Facebook", "orderId:" + orderId + "\nprice:" + price);

        AppEventsLogger logger = AppEventsLogger.newLogger(app);

        Bundle parameters = new Bundle();
        parameters.putString("fb_order_id", orderId);
        // Sent as the fb_currency value next to the price given to logEvent.
        parameters.putString("fb_currency", "US");
        // The price is passed as the event's value to sum, separate from the parameter bundle.
        logger.logEvent("StartTrial", price, parameters);
    }

    public final void logAchievement(String name) {
        AppEventsLogger logger = AppEventsLogger.newLogger(app);

        Bundle parameters = new Bundle();
        parameters.putString("fb_description", name);
        logger.logEvent("fb_mobile_achievement_unlocked", parameters);
    }

    /** Logs Adjust Events. */
    public final void trackAdjustEvent(String eventType, String param){
        // Each case tries its checks in the written order and returns after the first match, so
        // one call sends at most one Adjust event. If param is null or nothing matches, nothing is
        // sent.
        switch (eventType) {
            case "AD_Should_Display":
                if (param != null) {
                    // Ad Should Display event tracking
                    if( StringsKt.contains(param, "inters", true)) {
                        Adjust.trackEvent(new AdjustEvent("ADJUST_TOKEN_SHOULD_DISPLAY_INTERS"));
                        return;
                    }

                    if (StringsKt.contains(param, "native", true)) {
                        Adjust.trackEvent(new AdjustEvent("ADJUST_TOKEN_SHOULD_DISPLAY_NATIVE"));
                        return;
                    }

                    // If none of the above then handle reward
                    if(StringsKt.contains(param, "reward", true)) {
                        Adjust.trackEvent(new AdjustEvent("ADJUST_TOKEN_SHOULD_DISPLAY_REWARD"));
                        return;
                    }
                }
                break;

            case "AD_Display":
                if (param != null) {
                    if( StringsKt.contains(param, "inters", true)) {
                        Adjust.trackEvent(new AdjustEvent("ADJUST_TOKEN_DISPLAY_INTERS"));
                        return;
                    }

                    if (StringsKt.contains(param, "native", true)) {
                        Adjust.trackEvent(new AdjustEvent("ADJUST_TOKEN_DISPLAY_NATIVE"));
                        return;
                    }

                    // If none of the above then handle reward
                    if(StringsKt.contains(param, "reward", true)) {
                        Adjust.trackEvent(new AdjustEvent("ADJUST_TOKEN_DISPLAY_REWARD"));
                        return;
                    }
                }
                break;

            case "AD_Click":
                if (param != null) {
                    // Ad Click
                    if( StringsKt.contains(param, "inters", true)) {
                        Adjust.trackEvent(new AdjustEvent("ADJUST_TOKEN_CLICK_INTERS"));
                        return;
                    }

                    if (StringsKt.contains(param, "native", true)) {
                        Adjust.trackEvent(new AdjustEvent("ADJUST_TOKEN_CLICK_NATIVE"));
                        return;
                    }

                    // If none of the above then handle reward
                    if(StringsKt.contains(param, "reward", true)) {
                        Adjust.trackEvent(new AdjustEvent("ADJUST_TOKEN_CLICK_REWARD"));
                        return;
                    }
                }
                break;

            // Premium_Supp_Success and Premium_Success map to the same four tokens, so both kinds
            // of purchase land on the same Adjust events.
            case "Premium_Supp_Success":
                if (param != null) {
                    // Premium Purchase event tracking
                    if (StringsKt.contains(param, "v0l7999", true)) {
                        Adjust.trackEvent(new AdjustEvent("ADJUST_TOKEN_PREMIUM_V0L7999"));
                        return;
                    }

                    if (StringsKt.contains(param, "v3m999", true)) {
                        Adjust.trackEvent(new AdjustEvent("ADJUST_TOKEN_PREMIUM_V3M999"));
                        return;
                    }

                    if (StringsKt.contains(param, "v3y4999", true)) {
                        Adjust.trackEvent(new AdjustEvent("ADJUST_TOKEN_PREMIUM_V3Y4999"));
                        return;
                    }

                    if (StringsKt.contains(param, "v7y4999", true)) {
                        Adjust.trackEvent(new AdjustEvent("ADJUST_TOKEN_PREMIUM_V7Y4999"));
                        return;
                    }
                }
                break;

            case "Premium_Success":
                if (param != null) {
                    // Premium Purchase event tracking
                    if (StringsKt.contains(param, "v0l7999", true)) {
                        Adjust.trackEvent(new AdjustEvent("ADJUST_TOKEN_PREMIUM_V0L7999"));
                        return;
                    }

                    if (StringsKt.contains(param, "v3m999", true)) {
                        Adjust.trackEvent(new AdjustEvent("ADJUST_TOKEN_PREMIUM_V3M999"));
                        return;
                    }

                    if (StringsKt.contains(param, "v3y4999", true)) {
                        Adjust.trackEvent(new AdjustEvent("ADJUST_TOKEN_PREMIUM_V3Y4999"));
                        return;
                    }

                    if (StringsKt.contains(param, "v7y4999", true)) {
                        Adjust.trackEvent(new AdjustEvent("ADJUST_TOKEN_PREMIUM_V7Y4999"));
                        return;
                    }
                }
                break;
        }
    }

    /**
     * Logs Events to the event agent, Facebook and Firebase, and to Adjust for ad and premium events.
     * @param eventType Name of the event to log.
     * @param key If user added a parameter to the event, this is the parameter name.
     * @param param If the user added a parameter with the event, this is the value.
     */

    public final void logEvent(String eventType, String key, String param){
        // Only when both key and param are null is the event sent without parameters. If just one
        // is null, a one-entry map and bundle are still built with that null key or value.
        if (key == null && param == null) {
            // No Param available `param`. Values are null
            logToSdk(eventType, null);
            logFacebook(eventType, null);
            // Firebase gets an empty bundle here, while Facebook and the event agent get null and
            // take their no-parameter calls.
            logFirebase(eventType, new Bundle());
        } else {
            // Log event with the given parameter.
            Map<String, String> paramMap = new ArrayMap<>();
            paramMap.put(key, param);

            // The same bundle goes to both Facebook and Firebase.
            Bundle paramFb = new Bundle();
            paramFb.putString(key, param);

            logToSdk(eventType, paramMap);
            logFacebook(eventType, paramFb);
            logFirebase(eventType, paramFb);
        }
        // && binds tighter than ||, so the param null check covers only AD_Should_Display. For the
        // other four events trackAdjustEvent is called even with a null param, and its own null
        // checks then skip sending.
        if (param != null && "AD_Should_Display".equals(eventType) ||
                "AD_Display".equals(eventType) ||
                "AD_Click".equals(eventType) ||
                "Premium_Success".equals(eventType) ||
                "Premium_Supp_Success".equals(eventType)

        ) {
            trackAdjustEvent(eventType, param);
        }
    }

    /**
     * Logs to the Facebook SDK
     * @param event event name
     * @param bundle parameter map. Can be null.
     */
    public final void logFacebook(String event, Bundle bundle){
        AppEventsLogger logger = AppEventsLogger.newLogger(app);
        // A null bundle falls through to the no-parameter logEvent call.
        if (bundle != null) {
            logger.logEvent(event, bundle);
            return;
        }

        AppEventsLogger.newLogger(app).logEvent(event);
    }

    /**
     * Logs to the Firebase SDK
     * @param event event name
     * @param bundle paramter map. Can be null.
     */
    public final void logFirebase(String event, Bundle bundle){
        // The bundle is handed on as given, null included.
        FirebaseAnalytics.getInstance(app).logEvent(event, bundle);
    }

    /**
     * Logs to the event agent.
     * @param event event name
     * @param param parameter map. Can be null.
     */
    public final void logToSdk(String event, Map<String, String> param){
        // A null map logs the event by name alone; otherwise every entry is sent as a parameter.
        if (param != null) {
            EventAgent.logEventWithParams(event, param);
            return;
        }

        EventAgent.logEvent(event);

    }

}
