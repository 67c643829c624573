/*
 * Static helpers for the keep-alive flow: they match a package name against two fixed
 * companion-app names, one of them for the 64-bit build, and scan an APK's zip entries to decide
 * whether it ships only 64-bit native code.
 */
package com.ss.union.game.sdk.v.core.keepalive;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * @Description 保活相关工具类
 */
class KeepAliveUtils {
    private static final String PACKAGE_NAME = "com.beltaren.havefun";

    private static final String PACKAGE_NAME_64 = "com.beltaren.havefun64";

    /**
     * 判断包名是否和VApp的包名相同
     *
     * @param packageName 包名
     * @return 是否和VApp的包名相同
     */
    public static boolean isHavefunPackage(String packageName) {
        // Null and empty names both count as no match, so callers may pass either without checking
        // first.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return PACKAGE_NAME.equals(packageName);
    }

    /**
     * 判断包名是否是arm64的VApp
     *
     * @param packageName 包名
     * @return 是否是arm64的包名
     */
    public static boolean isHavefun64Package(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return PACKAGE_NAME_64.equals(packageName);
    }

    /**
     * 判断安装包是否支持64位
     *
     * @param apkFile apk包
     * @return 是否支持64位
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean isPure64BitApk(File apkFile) {
        try {
            // try-with-resources closes the zip on every path, including the early return inside
            // the loop.
            try (ZipFile file = new ZipFile(apkFile)) {
                Enumeration<? extends ZipEntry> entries = file.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    String name = entry.getName();
                    // Any entry path containing lib/armeabi, such as lib/armeabi-v7a/x.so, marks a
                    // 32-bit ARM library and ends the scan with false; an APK with only
                    // lib/arm64-v8a entries, or with nothing under lib at all, falls through to
                    // true.
                    if (name.contains("lib/armeabi") || name.contains("lib/armeabi-v7a")) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            // If the zip cannot be opened or read, the exception is only printed, and the method
            // still returns true.
            e.printStackTrace();
        }
        return true;
    }

    public static String getPackageName() {
        return PACKAGE_NAME;
    }

    public static String getPackageName64() {
        return PACKAGE_NAME_64;
    }
}
