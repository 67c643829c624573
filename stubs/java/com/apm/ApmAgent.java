// Stand-in for the maker's APM (performance and crash monitoring) SDK. Without its server it logs
// through android.util.Log, tag "ApmAgent", what the SDK would send: the start config, and each
// exception report with the app id and the tags added so far.
package com.apm;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ApmAgent {
    private static final String TAG = "ApmAgent";
    private static final Map<String, String> tags = new LinkedHashMap<>();
    private static volatile String appId = "";

    private ApmAgent() {
    }

    public static void start(Context context, String aid, String channel, int versionCode, String versionName,
                             Map<String, String> extras) {
        appId = aid;
        Log.i(TAG, "start aid=" + aid + " channel=" + channel + " version=" + versionName + "(" + versionCode
                + ") package=" + context.getPackageName() + " extras=" + extras);
    }

    public static synchronized void addTag(String key, String value) {
        tags.put(key, value);
    }

    public static synchronized void reportException(String type, String message) {
        Log.w(TAG, "exception aid=" + appId + " type=" + type + " message=" + message + " tags=" + tags);
    }
}
