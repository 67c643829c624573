/*
 * Checks for, and launches, a handler of web URLs through ACTION_VIEW intents.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Looks up and opens the system browser. */
public class BrowserUtils {

    public static boolean isBrowserInstalled(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
            return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        } catch (Throwable t) {
            return false;
        }
    }

    public static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed because the start comes from the application Context, not from an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no matching activity, startActivity throws, so isBrowserInstalled can be checked
        // first.
        AppContextHolder.getContext().startActivity(intent);
    }
}
