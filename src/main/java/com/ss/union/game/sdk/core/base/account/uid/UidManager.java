/*
 * Keeps the device uid in the default SpUtils store and in the shared request headers. loadUid
 * answers from the stored value when one exists. Otherwise it posts the app id and device id to
 * the device_user endpoint, hands a successful reply to the callback, and then saves it. saveUid
 * first reports a change event against the old stored value, then overwrites or removes it, and
 * finally updates the AppLog header, the NetworkManager common param and the HeaderManager field
 * together. clearUid removes the stored value and immediately starts a fresh fetch whose result is
 * saved but handed to no caller.
 */
package com.ss.union.game.sdk.core.base.account.uid;

import android.util.Log;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.common.net.NetworkManager;
import com.ss.union.game.sdk.common.request.model.PostRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.response.RequestResult;
import com.ss.union.game.sdk.common.util.SpUtils;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.applog.header.AppLogHeaderHelper;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config2.UrlBuilder;
import com.ss.union.game.sdk.core.base.event.HeaderManager;

import org.json.JSONObject;

/**
 * 缓存设备 uid，本地缺失时从服务端获取，并同步到公共请求头
 */
public class UidManager {
    private static final String TAG = "LGUid";

    /**
     * On a cache hit, this sends a "get" event marked "cache" and calls back before returning. On
     * a miss, the callback runs from the request listener, and it receives null on failure.
     */
    public static synchronized void loadUid(UidCallback callback) {
        Long cachedUid = getCachedUid();
        if (cachedUid != null) {
            reportUidGet(cachedUid, "cache");
            Logger.log(TAG, "uid get from sp " + cachedUid);
            if (callback != null) {
                callback.onUidResult(cachedUid);
            }
        } else {
            fetchUidFromNet(callback);
        }
    }

    /**
     * Returns null only when the key is absent. A present key returns its stored long, so a stored
     * 0 still counts as a uid.
     */
    public static synchronized Long getCachedUid() {
        if (SpUtils.getDefault().contains("lg_sdk_uid_local_sp")) {
            long uid = SpUtils.getDefault().getLong("lg_sdk_uid_local_sp");
            Logger.log(TAG, "sp has cached uid " + uid);
            return uid;
        } else {
            Logger.log(TAG, "sp not cache uid ");
            return null;
        }
    }

    /**
     * saveUid(null) also fires a change event and blanks the headers. The fetch that follows uses
     * an empty callback because the response handler saves the new uid itself.
     */
    public static synchronized void clearUid() {
        saveUid(null);
        fetchUidFromNet(new UidCallback() {
            @Override
            public void onUidResult(Long uid) {

            }
        });
    }

    public static synchronized void saveUid(Long uid) {
        Logger.log(TAG, "save uid in sp " + uid);
        // This must run before the store is written, because it reads the old value from the
        // store. Running it afterward would compare the new uid with itself and skip the event.
        reportUidChange(uid);
        if (uid != null) {
            SpUtils.getDefault().putLong("lg_sdk_uid_local_sp", uid);
        } else {
            SpUtils.getDefault().remove("lg_sdk_uid_local_sp");
        }
        // Headers are refreshed on every save, even when the uid did not change.
        updateCommonHeaders(uid);
    }

    private static void updateCommonHeaders(Long uid) {
        // For null, the AppLog header is removed, while the NetworkManager param and the
        // HeaderManager field are set to an empty string.
        if (uid == null) {
            Logger.log(TAG, "remove uid header");
            AppLogHeaderHelper.removeCommonHeader("lg_sdk_platform_uid");
            NetworkManager.putCommonParam("lg_sdk_platform_uid", "");
            HeaderManager.getInstance().putField("lg_sdk_platform_uid", "");
        } else {
            Logger.log(TAG, "add uid header " + uid);
            AppLogHeaderHelper.setCommonHeader("lg_sdk_platform_uid", uid + "");
            NetworkManager.putCommonParam("lg_sdk_platform_uid", uid + "");
            HeaderManager.getInstance().putField("lg_sdk_platform_uid", uid + "");
        }
    }

    private static void reportUidChange(Long newUid) {
        Long oldUid = getCachedUid();
        Logger.log(TAG, "uid update event oldUid = " + oldUid + " newUid = " + newUid);
        // Skips only when both values are non-null and equal. Old 5 with new 5 sends nothing. Old
        // null with new null still sends an update with two empty strings. Old 5 with new null
        // sends oldUid "5" and newUid "". Any error while building or sending the event is
        // swallowed.
        if (newUid != null && oldUid != null && newUid.equals(oldUid)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "update");
            jsonObject.put("oldUid", oldUid == null ? "" : (oldUid + "") );
            jsonObject.put("newUid", newUid == null ? "" : (newUid + "") );
            AppLog.onEventV3("lg_uid_event", jsonObject);
        } catch (Throwable ignored) {

        }
    }

    private static void reportUidGet(Long uid, String from) {
        Logger.log(TAG, "uid get event uid " + uid + " from " + from);
        // A null uid sends nothing. The from value separates cache reads from network reads.
        if (uid == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "get");
            jsonObject.put("uid", uid + "");
            jsonObject.put("from", from);
            AppLog.onEventV3("lg_uid_event", jsonObject);
        } catch (Throwable ignored) {

        }
    }

    private static void fetchUidFromNet(final UidCallback callback) {
        NetworkManager.post(UrlBuilder.buildUrl("/game_sdk/light_game/device_user"))
                .addParam("app_id", AppIdManager.getMainAppId())
                .addParam("device_id", AppLogManager.getInstance().getDid())
                .setObjectListener(new RequestListener<JSONObject, PostRequest>() {
                    // Logs the result message and passes null to the callback.
                    @Override
                    public void onComplete(PostRequest postRequest, RequestResult<JSONObject, PostRequest> result) {
                        super.onComplete(postRequest, result);
                        Logger.log(TAG, "uid get from net error " + result.getMessage());
                        if (callback != null) {
                            callback.onUidResult(null);
                        }
                    }

                    @Override
                    public void onResponse(PostRequest postRequest, RequestResult<JSONObject, PostRequest> result) {
                        super.onResponse(postRequest, result);
                        Long newUid = null;
                        try {
                            // If the response has no data object, data.has throws. The catch below
                            // turns that into a null uid, the same as a missing uid key.
                            JSONObject data = result.data.optJSONObject("data");
                            if (data.has("uid")) {
                                newUid = data.getLong("uid");
                            }
                        } catch (Throwable e) {
                            Logger.log(TAG, "uid get from net success " + Log.getStackTraceString(e));
                        }
                        if (newUid == null) {
                            Logger.log(TAG, "uid get from net error uid is null ");
                            if (callback != null) {
                                callback.onUidResult(null);
                            }
                        } else {
                            Logger.log(TAG, "uid get from net success " + newUid);
                            reportUidGet(newUid, "net");
                            // The callback runs before saveUid, so a getCachedUid call inside it
                            // still sees the previous value, or null on a first fetch.
                            if (callback != null) {
                                callback.onUidResult(newUid);
                            }
                            // Saving here also fires the change event against the old stored uid
                            // and sets all three headers.
                            saveUid(newUid);
                        }
                    }
                });
    }
}
