// Stand-in for the maker's APM SDK's event-verify logger. Without its server it logs through
// android.util.Log, tag "ApmEventVerify", the result of each event check it is given, one logger
// per app id.
package com.apm.applog;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    private static final Map<String, a_2> loggers = new HashMap<>();
    private final String appId;

    private a_2(String appId) {
        this.appId = appId;
    }

    public static synchronized a_2 a(String appId) {
        a_2 logger = loggers.get(appId);
        if (logger == null) {
            logger = new a_2(appId);
            loggers.put(appId, logger);
        }
        return logger;
    }

    public void a(boolean ok, String eventName) {
        Log.println(ok ? Log.INFO : Log.WARN, "ApmEventVerify",
                "app " + appId + ": event " + eventName + (ok ? " arrived" : " did not arrive"));
    }
}
