/*
 * Checks whether the app holds a permission, and opens the app's system settings page, where a
 * user can grant one by hand.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 6.0才用动态权限
            if (context
                    .checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }
        } else {
            // Before API 23 this check also counts a permission held by the calling process during
            // IPC, not only one held by this app.
            if (context
                    .checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }
        }
        return hasPermission;
    }

    /** The app's system settings page. */
    public static class SettingPage {
        public static void openForResult(Fragment fragment, int requestCode) {
            // The fragment must be attached to an activity, since the package name comes from
            // getActivity(). The result returns to the fragment's onActivityResult with
            // requestCode.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + fragment.getActivity().getPackageName()));
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
