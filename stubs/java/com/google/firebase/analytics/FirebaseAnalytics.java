// Stand-in for Firebase Analytics (not available here): nothing is sent; every logged event is kept
// in memory, in order, in loggedEvents (a test may read or clear it).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    public static final List<LoggedEvent> loggedEvents = new CopyOnWriteArrayList<>();
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Names go unchecked here; Firebase drops invalid ones.
     */
    public void logEvent(String name, Bundle params) {
        loggedEvents.add(new LoggedEvent(name, params));
    }

    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params == null ? null : new Bundle(params);
        }
    }
}
