package com.seltatix.astrology.zodiac.signs.free.utils;

import java.util.TimeZone;

import app.util.CommonUtils;

/**
 * Helpers of the main screen: the tap debounce (shared with app.util.CommonUtils) and the device
 * time zone.
 */
public final class SysUtils {
    private SysUtils() {
    }

    /** True for a second tap within the debounce interval of the previous one. */
    public static boolean isRapidClick() {
        // Uses CommonUtils' state, so a tap counted there also counts here.
        return CommonUtils.isRapidClick();
    }

    /** The IANA id of the device's time zone, e.g. "Europe/Paris". */
    public static String getCurrentTimeZone() {
        // Read fresh on every call, never cached here.
        return TimeZone.getDefault().getID();
    }
}
