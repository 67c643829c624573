package com.ss.union.game.sdk.core.apm;

import android.content.Context;
import android.text.TextUtils;

import com.apm.ApmAgent;

import java.util.Map;

/**
 * Starts the APM SDK and forwards the game's exception reports and tags to it.
 */
public class ApmReporter {
    /**
     * The fallback app id is used when the AppLog app id is empty.
     */
    public static void report(Context context, String aid, String fallbackAid, int versionCode, String versionName,
                              String channel, Map<String, String> extras) {
        // TextUtils.isEmpty also treats a null aid as empty, so the fallback is used then too.
        ApmAgent.start(context, TextUtils.isEmpty(aid) ? fallbackAid : aid, channel, versionCode, versionName, extras);
    }

    /**
     * The type and exception strings are passed on unchanged.
     */
    public static void report(String type, String exception) {
        ApmAgent.reportException(type, exception);
    }

    public static void addTags(String key, String value) {
        ApmAgent.addTag(key, value);
    }
}
