// Stand-in for the Adjust SDK (not available here): nothing is sent; the token of every tracked
// event is kept in memory, in order, in trackedEventTokens (a test may read or clear it).
package com.adjust.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Adjust {
    public static final List<String> trackedEventTokens = new CopyOnWriteArrayList<>();

    public static void trackEvent(AdjustEvent event) {
        if (event != null && event.eventToken != null) trackedEventTokens.add(event.eventToken);
    }
}
