/*
 * Sends work to the main thread through one shared main-looper Handler, either immediately when
 * already there or queued.
 */
package com.ss.union.game.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

/** Posting to the main thread. */
public class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable r) {
        // On the main thread the runnable runs synchronously, so its work is done before this call
        // returns; on any other thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    /**
     * Always queues, even on the main thread, so the runnable runs after the current message
     * finishes.
     */
    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }
}
