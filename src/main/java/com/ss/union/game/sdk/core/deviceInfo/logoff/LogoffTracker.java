/*
 * Records guest-logoff analytics under one event name. One event is sent when a logoff request
 * starts and carries the package name. Another carries logoff_success or logoff_fail as the
 * outcome. Every event is tagged with logoff_type guest_logoff.
 */
package com.ss.union.game.sdk.core.deviceInfo.logoff;

import com.ss.union.game.sdk.common.util.AppUtils;
import com.ss.union.game.sdk.core.base.event.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class LogoffTracker {
    private static final String EVENT_NAME = "ohayoo_sdk_logoff";

    public static void trackLogoffRequest() {
        final Map<String, String> param = new HashMap<>();
        param.put("logoff_request", AppUtils.getPackageName());
        param.put("logoff_type", "guest_logoff");
        EventTracker.trackEventMap(EVENT_NAME, param);
    }

    public static void trackLogoffSuccess() {
        trackLogoffResult("logoff_success");
    }

    public static void trackLogoffFail() {
        trackLogoffResult("logoff_fail");
    }

    /**
     * Request and result events share the event name and differ only in their keys: logoff_request
     * versus logoff_result.
     */
    private static void trackLogoffResult(String result) {
        final Map<String, String> param = new HashMap<>();
        param.put("logoff_result", result);
        param.put("logoff_type", "guest_logoff");
        EventTracker.trackEventMap(EVENT_NAME, param);
    }
}
