package app.util;

import android.os.Build;

/**
 * Tells the phone maker's ROM apart, from the manufacturer and brand the device reports. These
 * ROMs draw notification small icons their own way, so the notification code picks the icon by
 * it.
 */
public final class DeviceStateChecker {
    private DeviceStateChecker() {
    }

    /**
     * An empty name list answers false.
     */
    private static boolean isMaker(String... names) {
        for (String name : names) {
            // A match on either manufacturer or brand is enough. Case is ignored, so "Xiaomi" also
            // matches "XIAOMI".
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMiui() {
        return isMaker("Xiaomi", "Redmi", "POCO");
    }

    public static boolean isEmui() {
        return isMaker("HUAWEI", "HONOR");
    }

    public static boolean isOppo() {
        return isMaker("OPPO", "realme", "OnePlus");
    }

    public static boolean isVivo() {
        return isMaker("vivo", "iQOO");
    }
}
