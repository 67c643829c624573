package com.ss.union.game.sdk.v.core.keepalive;

import android.content.Context;
import android.content.Intent;

import com.ss.union.game.sdk.vcenter.GameCenterIpc;

import java.io.File;

/**
 * Reaches the companion app: binds its service, or else launches the app.
 */
public class KeepAliveHelper {

    /**
     * The helper holds no state, so each call gives an independent instance.
     */
    public static KeepAliveHelper newInstance() {
        return new KeepAliveHelper();
    }

    /**
     * True when the bind request to the companion app's service was accepted.
     */
    public boolean tryBindService(Context context) {
        return GameCenterIpc.getInstance().bindService(context);
    }

    /**
     * Launches the companion app, its 64-bit build for a pure 64-bit game; false when it is not
     * installed.
     */
    public boolean tryLaunchApp(Context context) {
        // A null sourceDir falls back to the regular package name.
        String apk = context.getApplicationInfo().sourceDir;
        String packageName = apk != null && KeepAliveUtils.isPure64BitApk(new File(apk))
                ? KeepAliveUtils.getPackageName64() : KeepAliveUtils.getPackageName();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            KeepAliveLogger.log(packageName + " is not installed");
            return false;
        }
        // NEW_TASK is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failed start is logged and reported as false rather than thrown.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            KeepAliveLogger.log("start " + packageName + " fail: " + e.getMessage());
            return false;
        }
    }
}
