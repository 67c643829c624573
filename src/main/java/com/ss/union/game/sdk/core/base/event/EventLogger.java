/*
 * Logging entry points for the event package; each method body is empty, so messages and
 * throwables passed in are dropped and TAG and DEBUG are not read.
 */
package com.ss.union.game.sdk.core.base.event;

class EventLogger {
    private static final String TAG = "LGEvent";

    private static final boolean DEBUG = false;

    public static void logInfo(String msg) {
    }

    public static void logWarn(String msg, Throwable throwable) {
    }

    public static void logError(String msg, Throwable throwable) {
    }
}
