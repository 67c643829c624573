/*
 * Sends log lines to android.util.Log, defaulting the tag and appending the stack trace when a
 * throwable is given.
 */
package com.ss.union.game.sdk.common.util.log;

import android.util.Log;

/** The SDK's one logger, over android.util.Log. */
public class Logger {

    public static final String TAG = "LGSDK";
    public static final String DEFAULT_PREFIX = "LG";

    public static void log(String msg) {
        log(Log.DEBUG, TAG, msg, null);
    }

    public static void log(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void info(String msg) {
        log(Log.INFO, TAG, msg, null);
    }

    public static void logError(String msg) {
        log(Log.ERROR, TAG, msg, null);
    }

    public static void error(Throwable t, String msg) {
        log(Log.ERROR, TAG, msg, t);
    }

    public static void log(int level, String tag, String msg, Throwable t) {
        // A null tag falls back to TAG; without a throwable a null msg prints as "null", and with
        // one the message is followed by a newline and the full stack trace.
        Log.println(level, tag == null ? TAG : tag, t == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(t));
    }
}
