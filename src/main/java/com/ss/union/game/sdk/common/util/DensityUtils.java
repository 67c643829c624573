/*
 * Converts dp to pixels and reads screen size and orientation from the application resources in
 * AppContextHolder. The view helpers build on dp2px.
 */
package com.ss.union.game.sdk.common.util;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

/** Sizes from the display metrics. */
public class DensityUtils {

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static boolean isLandscape() {
        return AppContextHolder.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** "width*height" in pixels. */
    public static String getResolution() {
        DisplayMetrics dm = metrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** Grows the view's touch area by dp on every side through its parent. */
    public static void expandTouchArea(final View view, final int dp) {
        final View parent = (View) view.getParent();
        // A view with no parent yet returns without change.
        if (parent == null) {
            return;
        }
        // Posted so the hit rect is read after the parent's pending layout, when the view has its
        // bounds.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                int px = dp2px(dp);
                // A negative inset grows the rect. For example, 10 dp at density 2 adds 20 px on
                // each side.
                rect.inset(-px, -px);
                // A parent holds one TouchDelegate, so a later call replaces an earlier one made
                // for another child.
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    public static void setViewSize(View view, int dp) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // A view without layout params gets fresh ones. Width and height are set next either
            // way.
            lp = new ViewGroup.LayoutParams(0, 0);
        }
        // Makes the view a square with dp on each side.
        lp.width = lp.height = dp2px(dp);
        view.setLayoutParams(lp);
    }

    private static DisplayMetrics metrics() {
        return AppContextHolder.getContext().getResources().getDisplayMetrics();
    }
}
