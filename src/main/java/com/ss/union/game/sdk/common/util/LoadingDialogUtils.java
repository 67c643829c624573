/*
 * Shows a non-cancelable ProgressDialog on AppExitHelper's top activity and hides it again. show
 * returns null when there is no live top activity, and dismiss accepts that null.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.app.ProgressDialog;

/** A loading ProgressDialog on the top activity. */
public class LoadingDialogUtils {

    public static ProgressDialog show() {
        Activity activity = AppExitHelper.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        // Back presses and outside taps cannot close it, so callers must call dismiss.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
