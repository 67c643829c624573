package com.ss.union.game.sdk.core.base.splash;

import android.app.Activity;

import com.ss.union.game.sdk.common.util.AppExitHelper;

/**
 * Whether overlays must wait: no activity on top yet, or the splash screen is still showing.
 */
public class SplashGate {

    public static boolean isBlocked() {
        Activity activity = AppExitHelper.getTopActivity();
        // Any activity whose class name contains the splash package string blocks, including
        // classes in its subpackages.
        return activity == null || activity.getComponentName().getClassName().contains("com.ss.union.game.sdk.core.splashEffect");
    }
}
