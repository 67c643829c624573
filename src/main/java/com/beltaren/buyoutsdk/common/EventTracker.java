/*
 * Sends SDK analytics events through AppLogManager, each carrying the common package and game name
 * fields plus its own fields. setAppInfo fills a shared map, and every report method copies that
 * map into a fresh JSON object before adding its own keys. Events reported before setAppInfo
 * therefore carry no common fields.
 */
package com.beltaren.buyoutsdk.common;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.ss.union.game.sdk.core.applog.AppLogManager;

/**
 * @desc: SDK事件点上报
 */
public class EventTracker {

    /**
     * Shared by all reports; a second setAppInfo call overwrites both keys.
     */
    private static Map<String, String> commonParams = new HashMap<>();

    public static void setAppInfo(String pkgName, String gameName) {
        commonParams.put("pkg_name", pkgName);
        commonParams.put("game_name", gameName);
    }

    /**
     * @desc 激活
     */
    public static void reportActivate(String environment, int safeSdkReason) {
        JSONObject json = createCommonJson();
        try {
            json.put("environment", environment);
            // Sent as a string, so a reason of 3 becomes "3".
            json.put("safe_sdk_reason", String.valueOf(safeSdkReason));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogManager.getInstance().onEventV3("buyout_sdk_activate", json);
    }

    /**
     * @desc 创建公共属性json
     */
    private static JSONObject createCommonJson() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (Throwable throwable) {
            // On failure the fields copied so far are kept and the JSON is still returned, so the
            // event is still sent.
            BuyoutLog.log("createCommonJSONbject fail:" + throwable.getMessage());
        }
        return json;
    }

    /**
     * @desc 弹窗展示
     */
    public static void reportPopupShow() {
        JSONObject json = createCommonJson();
        AppLogManager.getInstance().onEventV3("buyout_sdk_popup_show", json);
    }

    /**
     * @desc 弹窗点击参数action
     */
    public static void reportPopupClick(String action) {
        JSONObject json = createCommonJson();
        try {
            json.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogManager.getInstance().onEventV3("buyout_sdk_popup_click", json);
    }
}
