package com.ss.union.game.sdk.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** The app id string is Base64 of its JSON record. */
    public static String decode(String s) {
        // Base64.decode throws IllegalArgumentException on input that is not Base64.
        return new String(Base64.decode(s, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /** Length where a CJK character counts 2 and any other 1. */
    public static int getCharLength(String s) {
        int len = 0;
        for (int i = 0; i < length(s); i++) {
            len += weight(s.charAt(i));
        }
        return len;
    }

    /** The largest index whose prefix has a char length of at most max. */
    public static int getCutIndex(String s, int max) {
        int len = 0;
        for (int i = 0; i < length(s); i++) {
            len += weight(s.charAt(i));
            if (len > max) {
                return i;
            }
        }
        return length(s);
    }

    private static int length(String s) {
        return s == null ? 0 : s.length();
    }

    private static int weight(char c) {
        // Han characters and the fullwidth range U+FF00 to U+FFEF count as 2.
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN || c >= 0xFF00 && c <= 0xFFEF ? 2 : 1;
    }
}
