/*
 * Reads facts about the app and the device, mostly through the Context in AppContextHolder, so its
 * init must run first. The methods that use that Context, except getPackageName, catch any failure
 * and return "" or 0. getCpuFreq does the same.
 */
package com.ss.union.game.sdk.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;
import java.util.TimeZone;

/** Facts about the host app and the device. */
public class AppUtils {

    public static String getPackageName() {
        return AppContextHolder.getContext().getPackageName();
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        // A failed lookup and a null versionName both give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName() {
        Context context = AppContextHolder.getContext();
        try {
            return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        } catch (Throwable t) {
            return "";
        }
    }

    /** The highest CPU frequency in kHz, 0 if unknown. */
    public static int getCpuFreq() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            // The file holds one number, and trim drops the trailing newline. A missing file, an
            // empty file (readLine returns null) or a non-number all end in 0.
            return Integer.parseInt(reader.readLine().trim());
        } catch (Throwable t) {
            return 0;
        }
    }

    /** Total memory in bytes. */
    public static long getTotalMemory() {
        try {
            ActivityManager am = (ActivityManager) AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            // getMemoryInfo fills totalMem. A null Context or service is caught and gives 0.
            return info.totalMem;
        } catch (Throwable t) {
            return 0;
        }
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimeZoneName() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Flags 0 ask only for basic package fields. Returns null on any failure, including a null
     * Context.
     */
    private static PackageInfo packageInfo() {
        Context context = AppContextHolder.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable t) {
            return null;
        }
    }
}
