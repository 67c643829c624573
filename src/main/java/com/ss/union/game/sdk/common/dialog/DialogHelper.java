/*
 * Collects dialog settings into a Bundle through chained setters, then hands the whole helper to a
 * single scheduler. The scheduler wraps the content fragment in a MainDialog on the current top
 * activity. The Bundle becomes that dialog's arguments, so the dialog side reads every key set
 * here. If there is no top activity, or showing throws while the app is in the background, the
 * helper goes on a pending list. Each activity resume, and each dismiss of a dialog shown here,
 * takes the most recently queued helper and tries again.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.WindowManager;

import com.ss.union.game.sdk.common.util.AppExitHelper;
import com.ss.union.game.sdk.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class DialogHelper {

    /**
     * Becomes the MainDialog arguments as-is. A later put under the same key overwrites an earlier
     * one, so putAll or putBoolean can also override the keys that the named setters write.
     */
    private Bundle params = new Bundle();
    private BaseFragment fragment;

    public enum FlowAnimationType {
        DEFAULT(0),
        TOP(1),
        LEFT(2),
        RIGHT(3),
        BOTTOM(4),
        NONE(5);

        FlowAnimationType(int value) {
            this.value = value;
        }

        public int value;
    }

    public DialogHelper(BaseFragment fragment) {
        this.fragment = fragment;
        // The status bar is shown unless hideStatusBar flips this same key to false.
        params.putBoolean("bundle_status_bar_status", true);
    }

    public DialogHelper setTransparentBackground() {
        params.putBoolean("bundle_transparent_background", true);
        return this;
    }

    public DialogHelper setAnimation(FlowAnimationType animationType) {
        // A null type leaves the key unset rather than writing a value, and a non-null one stores
        // its int, e.g. LEFT stores 2.
        if (animationType != null)
            params.putInt("flow_animation", animationType.value);
        return this;
    }

    public DialogHelper putInt(String key, int value) {
        params.putInt(key, value);
        return this;
    }

    public DialogHelper putParcelable(String key, Parcelable value) {
        params.putParcelable(key, value);
        return this;
    }

    public DialogHelper putBundle(String key, Bundle value) {
        params.putBundle(key, value);
        return this;
    }

    public DialogHelper putParcelableArrayList(String key, ArrayList<Parcelable> value) {
        params.putParcelableArrayList(key, value);
        return this;
    }

    public DialogHelper putStringArray(String key, String[] value) {
        params.putStringArray(key, value);
        return this;
    }

    public DialogHelper putBoolean(String key, boolean value) {
        params.putBoolean(key, value);
        return this;
    }

    public DialogHelper putString(String key, String value) {
        params.putString(key, value);
        return this;
    }

    public DialogHelper putAll(Bundle params) {
        // Null is ignored. Otherwise the given entries are copied into this helper's own bundle,
        // which the parameter name shadows here.
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public DialogHelper hideStatusBar() {
        params.putBoolean("bundle_status_bar_status", false);
        return this;
    }

    public DialogHelper setSoftInputMode(int mode) {
        params.putInt("bundle_window_soft_input_mode", mode);
        return this;
    }

    /**
     * Both shortcuts write the same key, so whichever of setAdjustPan, setAdjustResize or
     * setSoftInputMode runs last wins.
     */
    public DialogHelper setAdjustPan() {
        return setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public DialogHelper setAdjustResize() {
        return setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public DialogHelper setCancelable(boolean cancelable) {
        return putBoolean("bundle_cancelable", cancelable);
    }

    /**
     * Does not wait for earlier dialogs: if a top activity exists, the dialog is shown at once,
     * even over one already open.
     */
    public void show() {
        DialogScheduler.INSTANCE.showDialog(this);
    }

    // Keeps dialogs that could not be shown and retries them when an activity resumes or a dialog is dismissed.
    static class DialogScheduler {
        static DialogScheduler INSTANCE = new DialogScheduler();

        /**
         * Filled only from showDialog failures and drained one element per resume or dismiss,
         * always from the end, so the newest failed dialog is retried first.
         */
        final List<DialogHelper> pendingDialogs = new ArrayList<>();

        private DialogScheduler() {
            // Registered once, when the singleton is created; every resumed activity then triggers
            // one retry.
            AppExitHelper.addActivityCallback(new AppExitHelper.ActivityCallback() {
                @Override
                public void onActivityResumed(Activity activity) {
                    showNextDialog();
                }

                @Override
                public void onAppBackground() {

                }
            });
        }

        private void showDialog(DialogHelper dialogHelper) {
            try {
                Activity topActivity = AppExitHelper.getTopActivity();
                if (topActivity != null) {
                    Logger.log("dialog try show：" + dialogHelper.fragment.getClass().getSimpleName());
                    MainDialog mDialog = new MainDialog();
                    mDialog.setContentFragment(dialogHelper.fragment);
                    mDialog.setArguments(dialogHelper.params);
                    // The dismiss listener is attached after show. On dismiss it pulls the next
                    // pending dialog, which chains queued dialogs one after another.
                    mDialog.show(topActivity.getFragmentManager(), "lg_dialog");
                    mDialog.addDismissListener(new BaseDialogFragment.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            showNextDialog();
                        }
                    });
                } else {
                    Logger.log("dialog show but activity is null");
                    pendingDialogs.add(dialogHelper);
                }
            } catch (Throwable t) {
                // A failure while the app is in the foreground drops the dialog after logging it;
                // only failures in the background are queued for a later resume.
                if (!AppExitHelper.isAppForeground()) {
                    Logger.log("dialog show exception appIsForeground = false");
                    pendingDialogs.add(dialogHelper);
                } else {
                    Logger.log("dialog show exception appIsForeground = true");
                }
            }
        }

        private void showNextDialog() {
            Logger.log("scheduleShowDialog isEmpty: " + pendingDialogs.isEmpty());
            if (!pendingDialogs.isEmpty()) {
                // The helper is removed before the attempt, so a retry that fails again is
                // re-added by showDialog itself and is never left in the list twice.
                showDialog(pendingDialogs.remove(pendingDialogs.size() - 1));
            }
        }
    }
}
