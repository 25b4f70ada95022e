/*
 * Describes one detected hand: a map from part name to PointBean and a Location, both created up
 * front and replaceable only with non-null values.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HandInfo {
    /**
     * A LinkedHashMap keeps part keys in insertion order. After setHand_parts, the order follows
     * whatever map was passed in.
     */
    private Map<String, PointBean> hand_parts = new LinkedHashMap<>();
    private Location location = new Location();

    public final Map<String, PointBean> getHand_parts() {
        return this.hand_parts;
    }

    public final Location getLocation() {
        return this.location;
    }

    public final void setHand_parts(Map<String, PointBean> handParts) {
        Intrinsics.checkNotNullParameter(handParts, "<set-?>");
        this.hand_parts = handParts;
    }

    public final void setLocation(Location location) {
        Intrinsics.checkNotNullParameter(location, "<set-?>");
        this.location = location;
    }
}
