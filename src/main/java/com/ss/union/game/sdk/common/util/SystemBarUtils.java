/*
 * Reports whether the current window's display has a cutout, answering false whenever that cannot
 * be determined.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

public class SystemBarUtils {

    /** Whether the display has a cutout (API 28+). */
    public static boolean hasNotch(Activity activity) {
        // getDisplayCutout exists only from API 28, so older devices and a null activity both
        // report no notch.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // getRootWindowInsets is null until the decor view is attached, which also yields false.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
