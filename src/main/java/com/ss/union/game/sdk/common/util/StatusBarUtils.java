/*
 * Changes the status bar of a DialogFragment's dialog window. Every method that takes a fragment
 * resolves the window first. It does nothing if the fragment, its dialog or the window is null, so
 * calls made before the dialog exists have no effect. getStatusBarHeight reads the platform
 * dimension instead.
 */
package com.ss.union.game.sdk.common.util;

import android.app.DialogFragment;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Status bar control for a dialog's window. */
public class StatusBarUtils {

    public static void applyImmersive(DialogFragment f) {
        Window window = window(f);
        if (window != null) {
            // A status bar colour takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. The
            // bar is then drawn transparent.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static void hideStatusBar(DialogFragment f) {
        Window window = window(f);
        if (window != null) {
            // FULLSCREEN hides the bar; showStatusBar clears the same flag.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void showStatusBar(DialogFragment f) {
        Window window = window(f);
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** color as "#AARRGGBB" or "#RRGGBB". */
    public static void setStatusBarColor(DialogFragment f, String color) {
        Window window = window(f);
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Color.parseColor throws IllegalArgumentException on text it cannot parse, such as
            // text missing the '#'.
            window.setStatusBarColor(Color.parseColor(color));
        }
    }

    public static void setStatusBarDarkMode(DialogFragment f, boolean dark) {
        Window window = window(f);
        if (window != null) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // dark=true sets LIGHT_STATUS_BAR, which draws dark icons on a light bar. The other
            // visibility flags are kept.
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static int getStatusBarHeight() {
        android.content.res.Resources res = AppContextHolder.getContext().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // The dimension is looked up by name in the android package; 0 if the id is not found.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private static Window window(DialogFragment f) {
        // getDialog is null before the dialog is created, so the window is null too.
        return f == null || f.getDialog() == null ? null : f.getDialog().getWindow();
    }
}
