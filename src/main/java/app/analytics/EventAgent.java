package app.analytics;

import com.flurry.android.FlurryAgent;

import java.util.Map;

/**
 * The event agent of EventTracker: sends events to Flurry.
 */
public final class EventAgent {
    /**
     * Holds only static forwarders to FlurryAgent, so it is never instantiated.
     */
    private EventAgent() {
    }

    public static void logEvent(String event) {
        FlurryAgent.logEvent(event);
    }

    public static void logEventWithParams(String event, Map<String, String> params) {
        FlurryAgent.logEvent(event, params);
    }
}
