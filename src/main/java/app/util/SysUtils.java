package app.util;

/**
 * The onboarding screens' name for CommonUtils: every member forwards to it. dpToPx answers the
 * unrounded px value, since its callers set float sizes.
 */
public final class SysUtils {
    private SysUtils() {
    }

    public static boolean containsChinese(String text) {
        return CommonUtils.containsChinese(text);
    }

    /**
     * Unrounded: 10 dp at density 2.75 gives 27.5, where CommonUtils.dpToPx gives 28.
     */
    public static float dpToPx(float dp) {
        return CommonUtils.dpToPxFloat(dp);
    }

    /**
     * 12-hour form, "01" to "12".
     */
    public static String getCurrentHour() {
        return CommonUtils.getHour12Text();
    }

    public static String getCurrentMin() {
        return CommonUtils.getMinuteText();
    }

    public static int getAmPmIndex() {
        return CommonUtils.getAmPmIndex();
    }
}
