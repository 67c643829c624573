/*
 * Static holder for one Context, read by the SDK's utilities. getContext returns null until init
 * is called with a non-null context.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;

/** Keeps the application context for the whole SDK. */
public class AppContextHolder {

    private static Context context;

    public static void init(Context ctx) {
        if (ctx != null) {
            // Keeping the application context rather than ctx avoids holding an Activity in a
            // static field. ctx is kept if it has no application context.
            Context app = ctx.getApplicationContext();
            context = app != null ? app : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }
}
