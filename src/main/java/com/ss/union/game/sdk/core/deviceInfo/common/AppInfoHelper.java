/*
 * Adds the app's screen resolution, language and time-zone name to a JSON object and returns it.
 * When the input is null, a new object is created and a log line is written.
 */
package com.ss.union.game.sdk.core.deviceInfo.common;

import com.ss.union.game.sdk.common.util.AppUtils;
import com.ss.union.game.sdk.common.util.DensityUtils;
import com.ss.union.game.sdk.common.util.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 *   AppInfo 帮助类
 * </p>
 */
public class AppInfoHelper {

    /**
     * 补充 AppInfo 到 JsonObject 里面
     *
     * @param data 为空则靠参数创建一个新的 Json Data
     */
    public static JSONObject insertAppInfoToJsonObject(JSONObject data) {
        if (data == null) {
            data = new JSONObject();
            Logger.log("LGSDK", "queryDeviceInfo server data is null");
        }
        try {
            // putOpt skips null values, so an unavailable field is left out rather than stored as
            // null. A JSONException stops the remaining puts, but the object is still returned.
            data.putOpt("resolution", DensityUtils.getResolution());
            data.putOpt("language", AppUtils.getLanguage());
            data.putOpt("tz_name", AppUtils.getTimeZoneName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
