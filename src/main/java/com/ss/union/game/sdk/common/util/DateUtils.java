/*
 * Formats epoch milliseconds as dates in the default time zone and locale. isDifferentDay compares
 * the yyyy-MM-dd strings of two instants, so two times an hour apart across local midnight count
 * as different days.
 */
package com.ss.union.game.sdk.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String format(long ms) {
        return format(ms, "yyyy-MM-dd");
    }

    public static String format(long ms, String pattern) {
        // A new formatter is made on each call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }

    public static boolean isDifferentDay(long ms1, long ms2) {
        return !format(ms1).equals(format(ms2));
    }
}
