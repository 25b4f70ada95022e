package app.util;

public final class TextFormatter {
    public static final TextFormatter INSTANCE = new TextFormatter();

    /**
     * Where a cut of UTF-8 {@code bytes} at {@code limit} (below their length) ends: at
     * {@code limit}, or earlier at the start of a character that the cut would split.
     */
    public static int utf8CutEnd(byte[] bytes, int limit) {
        int end = limit;
        while ((bytes[end] & 0xC0) == 0x80) {
            end--;
        }
        return end;
    }

    // Cuts Chinese names to their first 18 bytes, otherwise breaks long names into lines of about 20 characters.
    public static String abbreviate(String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        // Chinese names are measured in bytes of the charset UTF-8 rather than in characters.
        // A Chinese name of 18 bytes or fewer skips the truncation and continues to the
        // length-based rules below.
        if (CommonUtils.containsChinese(name)) {
            byte[] bytes = name.getBytes(kotlin.text.Charsets.UTF_8);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
            int length = bytes.length;
            byte[] buffer = new byte[18];
            // For example, a 30-byte name keeps bytes 0 to 17 and gets "..." appended; where byte 18
            // falls inside a character, the cut moves back to that character's start. A name of
            // exactly 18 bytes is returned through the later branches unchanged.
            if (length > 18) {
                int index = 0;
                while (true) {
                    if (index > 17) {
                        break;
                    }
                    byte[] nameBytes = name.getBytes(kotlin.text.Charsets.UTF_8);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(nameBytes, "(this as java.lang.String).getBytes(charset)");
                    buffer[index] = nameBytes[index];
                    index++;
                }
                return new String(buffer, 0, utf8CutEnd(bytes, 18), kotlin.text.Charsets.UTF_8) + "...";
            }
        }
        // From here on, lengths are counted in Java chars. Names of 20 chars or fewer, and names
        // of 41 to 60 chars, are returned unchanged.
        int l = name.length();
        String substringMessage = "(this as java.lang.String…ing(startIndex, endIndex)";
        // For names of 21 to 40 chars, the name is split once after char 20. For example, a
        // 30-char name becomes 20 chars, a line break, then 10 chars.
        if (21 <= l && 40 >= l) {
            String firstLine = name.substring(0, 20);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(firstLine, substringMessage);
            String secondLine = name.substring(20, name.length());
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(secondLine, substringMessage);
            return firstLine + "\n" + secondLine;
        } else if (name.length() < 61) {
            return name;
        } else {
            String firstPart = name.substring(0, 20);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(firstPart, substringMessage);
            String secondPart = name.substring(20, 40);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(secondPart, substringMessage);
            String thirdPart = name.substring(40, 60);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(thirdPart, substringMessage);
            String fourthPart = name.substring(60, name.length());
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(fourthPart, substringMessage);
            return firstPart + "\n" + secondPart + "\n" + thirdPart + "\n" + fourthPart;
        }
    }
}
