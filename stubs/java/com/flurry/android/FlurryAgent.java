// Stand-in for the Flurry Analytics SDK (not available here): nothing is sent; every logged event
// is kept in memory, in order, in loggedEvents (a test may read or clear it). build() records the
// API key the agent was started with.
package com.flurry.android;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FlurryAgent {
    public static final List<LoggedEvent> loggedEvents = new CopyOnWriteArrayList<>();
    private static volatile String apiKey;

    private FlurryAgent() {
    }

    /** The API key given to the last build(), or null before any. */
    public static String getApiKey() {
        return apiKey;
    }

    public static void logEvent(String eventId) {
        loggedEvents.add(new LoggedEvent(eventId, Collections.emptyMap()));
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        loggedEvents.add(new LoggedEvent(eventId, parameters == null ? Collections.emptyMap() : new HashMap<>(parameters)));
    }

    public static final class LoggedEvent {
        public final String eventId;
        public final Map<String, String> parameters;

        LoggedEvent(String eventId, Map<String, String> parameters) {
            this.eventId = eventId;
            this.parameters = parameters;
        }
    }

    public static class Builder {
        /**
         * These options are ignored here, whereas the SDK applies them when the agent is built.
         */
        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public Builder withContinueSessionMillis(long millis) {
            return this;
        }

        public Builder withLogLevel(int level) {
            return this;
        }

        public void build(Context context, String apiKey) {
            FlurryAgent.apiKey = apiKey;
        }
    }
}
