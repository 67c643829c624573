/*
 * Shows a one-button warning that the SDK is running in the sandbox environment. The dialog setup
 * is wrapped as an action and passed to dispatchToActivity. That method waits, polling once a
 * second, until the top activity is neither missing nor a splash-effect screen, and then runs the
 * action on it.
 */
package com.ss.union.game.sdk.core.debug.sandbox;

import android.app.Activity;

import com.ss.union.game.sdk.common.util.AppExitHelper;
import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.core.base.dialog.fragment.StandardFragmentDialog;
import com.ss.union.game.sdk.core.base.dialog.listener.DialogListener;
import com.ss.union.game.sdk.core.base.dialog.params.DialogParams;

/**
 * 弹窗提示，当前是沙盒环境
 */
public class SandboxWarningDialog {

    public static void show(DialogListener listener) {
        showWarning(listener);
    }

    private static void showWarning(DialogListener listener) {
        dispatchToActivity(new ActivityAction() {
            @Override
            public void onActivity(Activity activity) {
                DialogParams dialogParams = new DialogParams();

                dialogParams.setTitle("沙盒环境")
                        .setContent("当前为沙盒环境，上线前请切换环境")
                        .setEnhanceText("知道了");

                StandardFragmentDialog.show(dialogParams , listener);
            }
        });
    }

    private static void dispatchToActivity(ActivityAction action) {
        Activity activity = AppExitHelper.getTopActivity();
        // Any activity whose class name contains the splash-effect package counts as a splash
        // screen, so the dialog never opens over it. Retries have no limit and continue until a
        // suitable activity is on top.
        if (activity == null || activity.getComponentName().getClassName().contains("com.ss.union.game.sdk.core.splashEffect")) {
            // 无可用 Activity 或仍在闪屏页时，1 秒后重试
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If a retried attempt throws, the exception is swallowed and that attempt
                        // schedules no further retry.
                        dispatchToActivity(action);
                    } catch (Exception ignored) {
                    }
                }
            }, 1000L);
        } else {
            action.onActivity(activity);
        }
    }

    private interface ActivityAction {
        void onActivity(Activity activity);
    }
}
