package com.seltatix.astrology.zodiac.signs.free.util;

import java.util.regex.Pattern;

/**
 * Turns HTML into plain text: script and style blocks are dropped with their content, every other
 * tag is removed and the text between tags is kept.
 */
public final class HtmlToText {
    /**
     * The lazy parts end each match at the nearest closing tag, so two blocks do not swallow the
     * text between them.
     */
    private static final Pattern SCRIPT = Pattern.compile("<script[^>]*?>[\\s\\S]*?</script>", Pattern.CASE_INSENSITIVE);
    private static final Pattern STYLE = Pattern.compile("<style[^>]*?>[\\s\\S]*?</style>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]+>");

    private HtmlToText() {
    }

    /** A null input gives "". */
    public static String delHTMLTag(String html) {
        if (html == null) {
            return "";
        }
        // Script and style go first, because TAG alone would strip only their tags and leave the
        // code as text. Entities such as &amp; are not decoded.
        String text = SCRIPT.matcher(html).replaceAll("");
        text = STYLE.matcher(text).replaceAll("");
        return TAG.matcher(text).replaceAll("");
    }
}
