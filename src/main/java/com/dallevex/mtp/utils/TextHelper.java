package com.dallevex.mtp.utils;

/** Text cut to a display length, where a CJK (or other non-ASCII) character counts 2 and ASCII 1. */
public final class TextHelper {

    private TextHelper() {
    }

    public static int getCharLength(char c) {
        return c < 0x80 ? 1 : 2;
    }

    /** The text cut to at most maxLength display units, with "..." when it was cut. */
    public static String subString(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += getCharLength(text.charAt(i));
            if (length > maxLength) {
                return text.substring(0, i) + "...";
            }
        }
        return text;
    }

    /** substring that clamps the range to the text instead of throwing; "" for null. */
    public static String safelySubstring(String text, int start, int end) {
        if (text == null) {
            return "";
        }
        int from = Math.max(0, Math.min(start, text.length()));
        int to = Math.max(from, Math.min(end, text.length()));
        return text.substring(from, to);
    }
}
