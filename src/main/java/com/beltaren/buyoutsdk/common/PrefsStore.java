/*
 * Reads and writes typed values in one private SharedPreferences file, and exposes accessors for
 * the web URL, safe config and jump protocol keys. putPref picks the storage type from the runtime
 * class of the value, and getPref picks it from the runtime class of the default. A key must
 * therefore be read back with a default of the same type it was written with.
 */
package com.beltaren.buyoutsdk.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.union.game.sdk.common.util.AppContextHolder;

public final class PrefsStore {

    public static final String PREFS_NAME = "share_buyout";
    public static final String KEY_WEB_URL = "web_url";
    public static final String KEY_SDK_CONFIG = "sdk_config";
    public static final String KEY_SDK_SCHEME = "sdk_scheme";

    public static void putPref(Context context, String key, Object value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A null value matches no instanceof check, falls to the last branch, and its toString
        // call throws a NullPointerException.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (int) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (long) value);
        } else {
            // Any other type is stored as its string form, so it can be read back only with a
            // String default.
            editor.putString(key, value.toString());
        }
        // apply writes asynchronously, so the call returns before the value reaches disk.
        editor.apply();
    }

    public static Object getPref(Context context, String key, Object defValue) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (defValue instanceof String) {
            return prefs.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return prefs.getInt(key, (int) defValue);
        } else if (defValue instanceof Boolean) {
            return prefs.getBoolean(key, (boolean) defValue);
        } else if (defValue instanceof Float) {
            return prefs.getFloat(key, (float) defValue);
        } else if (defValue instanceof Long) {
            return prefs.getLong(key, (long) defValue);
        }
        // Reached for a null default or an unsupported type; for example, a Double default yields
        // null rather than the stored value.
        return null;
    }

    public static String getWebUrl() {
        // AppContextHolder supplies the Context; all keys share the private "share_buyout" file.
        return (String) getPref(AppContextHolder.getContext(), KEY_WEB_URL, Constants.douyinSearchUrl);
    }

    public static void setWebUrl(String webUrl) {
        putPref(AppContextHolder.getContext(), KEY_WEB_URL, webUrl);
    }

    public static String getSafeConfig() {
        return (String) getPref(AppContextHolder.getContext(), KEY_SDK_CONFIG, Constants.defaultSafeConfig);
    }

    public static void setSafeConfig(String safeConfig) {
        putPref(AppContextHolder.getContext(), KEY_SDK_CONFIG, safeConfig);
    }

    public static String getJumpProtocol() {
        // The empty default is what SdkSettings treats as not set.
        return (String) getPref(AppContextHolder.getContext(), KEY_SDK_SCHEME, "");
    }

    public static void setJumpProtocol(String jumpProtocol) {
        putPref(AppContextHolder.getContext(), KEY_SDK_SCHEME, jumpProtocol);
    }
}
