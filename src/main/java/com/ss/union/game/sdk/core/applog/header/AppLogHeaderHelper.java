package com.ss.union.game.sdk.core.applog.header;

import com.bytedance.applog.AppLog;

import java.util.HashMap;

/**
 * Sets and removes single fields of the AppLog common header.
 */
public class AppLogHeaderHelper {
    /**
     * AppLog takes header fields as a map, so the single pair is wrapped in a new one-entry map on
     * each call.
     */
    public static void setCommonHeader(String key, String value) {
        HashMap<String, Object> info = new HashMap<>();
        info.put(key, value);
        AppLog.setHeaderInfo(info);
    }

    public static void removeCommonHeader(String key) {
        AppLog.removeHeaderInfo(key);
    }
}
