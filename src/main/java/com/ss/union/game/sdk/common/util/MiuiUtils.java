/*
 * Reads a system property by reflection on the hidden SystemProperties class, and a non-empty
 * value gives true. If reflection fails, a case-insensitive match on Build.MANUFACTURER decides
 * instead.
 */
package com.ss.union.game.sdk.common.util;

import android.os.Build;
import android.text.TextUtils;

public class MiuiUtils {

    public static boolean isMiui() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            String version = (String) properties.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            return !TextUtils.isEmpty(version);
        } catch (Throwable t) {
            return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
        }
    }
}
