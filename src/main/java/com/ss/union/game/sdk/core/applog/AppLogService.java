/*
 * Defines the analytics contract that AppLogManager implements: start-up with product id and
 * channel, reads of did, iid and user id, event reporting from a JSON object or string, listeners
 * for ids, OAID and A/B config, and age data for the shared log header.
 */
package com.ss.union.game.sdk.core.applog;

import android.content.Context;

import org.json.JSONObject;

public interface AppLogService {

    void init(Context context, String productId, String channel, boolean logEnabled);

    String getDid();

    String getIid();

    String getUserId();

    /**
     * extra is JSON text; AppLogManager drops the event when it fails to parse.
     */
    void onEventV3Json(String eventName, String extra);

    void onEventV3(String eventName, JSONObject extra);

    void addDeviceIdListener(DeviceIdListener listener);

    void removeDeviceIdListener(DeviceIdListener listener);

    void addOaidCallback(OaidCallback callback);

    void removeOaidCallback(OaidCallback callback);

    void addAbConfigListener(AppLogAbConfigGetListener listener);

    void removeAbConfigListener(AppLogAbConfigGetListener listener);

    /**
     * loginType is accepted but not written to the header.
     */
    void setUserAgeInfo(String openId, String loginType, boolean isAdult, String localAppId);

    void setDeviceAgeInfo(boolean isAdult, String localAppId);

    String getSdkVersion();
}
