/*
 * Single shared instance that pulls the "type" entry out of a string map of message data.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class FirebasePushBean {
    public static final FirebasePushBean INSTANCE = new FirebasePushBean();

    private FirebasePushBean() {
    }

    public final String parseMessageMap(Map<String, String> map) {
        Intrinsics.checkNotNullParameter(map, "map");
        String type = map.get("type");
        // Maps both a missing key and a null value to "". For example, {"title":"x"} gives "", and
        // {"type":"daily"} gives "daily".
        return type == null ? "" : type;
    }
}
