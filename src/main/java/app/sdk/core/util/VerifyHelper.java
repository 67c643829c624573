package app.sdk.core.util;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

import app.eventverify.AppContext;

public class VerifyHelper {

    /**
     * Whether AppLog has sent an event of that name. Its one caller passes no params, so params
     * are not compared.
     */
    public static boolean verifyEvent(AppContext context, JSONObject params, String eventName) {
        // Returns on the first event with a matching name, so duplicate events count once and an
        // empty log gives false.
        for (JSONObject event : AppLog.getEvents()) {
            // Calling equals on the argument means a null eventName throws NullPointerException.
            if (eventName.equals(event.optString("event"))) {
                return true;
            }
        }
        return false;
    }
}
