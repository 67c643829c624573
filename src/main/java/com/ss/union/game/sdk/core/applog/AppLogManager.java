/*
 * Wraps the AppLog library behind AppLogService. init configures and starts AppLog and registers
 * two observers; the remaining methods read ids, forward events or write age data into the log
 * header. Observer callbacks go through ThreadUtils.runOnUiThread and then fan out to three
 * listener lists held by the singleton. Device-id listeners and OAID callbacks are one-shot: each
 * notification copies the list, clears it and calls every entry. A late registrant is called at
 * once if the did and iid, or the OAID, are already known, while A/B config listeners stay
 * registered for every non-null config.
 */
package com.ss.union.game.sdk.core.applog;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.common.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AppLogManager implements AppLogService {

    /**
     * Holds the last non-empty OAID from OaidObserver. It stays null until one arrives, and lets
     * addOaidCallback answer late registrants at once.
     */
    private String oaid;
    /**
     * Pending listeners, emptied on each notification, so a listener hears one notification per
     * registration.
     */
    private final List<DeviceIdListener> deviceIdListeners = new ArrayList<>();
    private final List<OaidCallback> oaidCallbacks = new ArrayList<>();
    /**
     * Unlike the other two lists, dispatch never clears this one, and null listeners are rejected
     * on add.
     */
    private final List<AppLogAbConfigGetListener> abConfigListeners = new ArrayList<>();

    /**
     * Created eagerly; the lists and oaid above live on this single shared instance.
     */
    private static AppLogManager INSTANCE = new AppLogManager();

    public static AppLogManager getInstance() {
        return INSTANCE;
    }

    /**
     * Each handled AppLog event is reposted through ThreadUtils.runOnUiThread before it reaches
     * the listener lists.
     */
    class DataObserver implements IDataObserver {
        @Override
        public void onIdLoaded(final String did, final String iid, final String ssid) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleIdLoaded(did, iid, ssid);
                }
            });
        }

        /**
         * Logs the ids it was given, but decides by reading AppLog.getDid() and getIid() again. It
         * notifies only when both are non-empty; for example, a did with an empty iid leaves the
         * listeners waiting.
         */
        private void handleIdLoaded(String did, String iid, String ssid) {
            Logger.info("onIdLoaded did:" + did + " iid:" + iid + " ssid:" + ssid);
            if (!TextUtils.isEmpty(AppLog.getDid()) && !TextUtils.isEmpty(AppLog.getIid())) {
                notifyDeviceIdListeners();
            }
        }

        @Override
        public void onRemoteIdGet(final boolean changed, final String did, final String newDid, final String iid, final String newIid, final String ssid, final String newSsid) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleIdChanged(changed, did, newDid, iid, newIid, ssid, newSsid);
                }
            });
        }

        /**
         * The changed flag is only logged. As in handleIdLoaded, listeners are notified whenever
         * AppLog currently reports both ids, so a remote refresh with unchanged ids still reaches
         * any listener added since the last notification.
         */
        private void handleIdChanged(boolean changed, String did, String newDid, String iid, String newIid, String ssid, String newSsid) {
            Logger.info("changed: " + changed + " onIdChanged did:" + did + " newDid:" + newDid + " iid:" + iid + " newIid:" + newIid + " ssid:" + ssid + " newSsid:" + newSsid);
            if (!TextUtils.isEmpty(AppLog.getDid()) && !TextUtils.isEmpty(AppLog.getIid())) {
                notifyDeviceIdListeners();
            }
        }

        @Override
        public void onRemoteConfigGet(boolean changed, JSONObject config) {

        }


        @Override
        public void onRemoteAbConfigGet(final boolean changed, final JSONObject abConfig) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dispatchAbConfig(changed, abConfig);
                }
            });
        }

        /**
         * Null configs are dropped. Otherwise each listener receives the changed flag and the
         * config as JSONObject.toString() text, and stays registered for later configs.
         */
        private void dispatchAbConfig(boolean changed, JSONObject abConfig) {
            if (abConfig == null) {
                return;
            }
            for (AppLogAbConfigGetListener abConfigListener : abConfigListeners) {
                abConfigListener.onRemoteAbConfigGet(changed, abConfig.toString());
            }
        }

        @Override
        public void onAbVidsChange(String vids, String extraVids) {

        }
    }

    class OaidObserver implements IOaidObserver {
        @Override
        public void onOaidLoaded(final Oaid oaid) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleOaid(oaid);
                }
            });
        }

        /**
         * A null OAID or an empty id is only logged; the stored oaid and the pending callbacks are
         * left as they were.
         */
        private void handleOaid(Oaid oaid) {
            Logger.info("oaid: " + (oaid == null ? null : oaid.id));
            if (oaid != null && !TextUtils.isEmpty(oaid.id)) {
                AppLogManager.this.oaid = oaid.id;
                notifyOaidCallbacks(oaid.id);
            }
        }
    }


    @Override
    public void addDeviceIdListener(DeviceIdListener listener) {
        deviceIdListeners.add(listener);
        // Beyond calling this listener, the immediate notify also flushes and clears every other
        // pending listener.
        if (!TextUtils.isEmpty(AppLog.getDid()) &&
                !TextUtils.isEmpty(AppLog.getIid())) {
            // 如果已经初始化完成了，那么立即回调
            notifyDeviceIdListeners();
        }
    }

    @Override
    public void removeDeviceIdListener(DeviceIdListener listener) {
        deviceIdListeners.remove(listener);
    }

    @Override
    public void addOaidCallback(OaidCallback callback) {
        oaidCallbacks.add(callback);
        // oaid is only ever set from a non-empty value, so this passes once any OAID has arrived;
        // the notify then empties the whole callback list.
        if (!TextUtils.isEmpty(oaid)) {
            // 如果已经初始化完成了，那么立即回调
            notifyOaidCallbacks(oaid);
        }
    }

    @Override
    public void removeOaidCallback(OaidCallback callback) {
        oaidCallbacks.remove(callback);
    }

    @Override
    public void addAbConfigListener(AppLogAbConfigGetListener listener) {
        if (listener == null) {
            return;
        }
        abConfigListeners.add(listener);
    }

    @Override
    public void removeAbConfigListener(AppLogAbConfigGetListener listener) {
        if (listener == null) {
            return;
        }
        abConfigListeners.remove(listener);
    }

    /**
     * The age fields are nested in one JSON object under lgsdk_header rather than set as separate
     * header entries.
     */
    private static final String KEY_HEADER = "lgsdk_header";
    private static final String KEY_OPEN_ID = "open_id";
    private static final String KEY_IS_ADULT = "is_adult";
    private static final String KEY_LOCAL_APP_ID = "local_app_id";


    // 将用户成年信息写入 AppLog 公共头
    @Override
    public void setUserAgeInfo(String openId, String loginType, boolean isAdult, String localAppId) {
        // Builds is_adult as 1 or 0 plus local_app_id, adding open_id only when it is non-empty. A
        // failure is logged, not thrown.
        try {
            JSONObject headerObject = new JSONObject();
            if (!TextUtils.isEmpty(openId)) {
                headerObject.put(KEY_OPEN_ID, openId);
            }
            headerObject.put(KEY_IS_ADULT, isAdult ? 1 : 0);
            // With org.json, putting a null value removes the key, so a null localAppId leaves
            // local_app_id out.
            headerObject.put(KEY_LOCAL_APP_ID, localAppId);
            HashMap<String, Object> headerMap = new HashMap<>();
            headerMap.put(KEY_HEADER, headerObject);
            AppLog.setHeaderInfo(headerMap);
        } catch (Throwable throwable) {
            Logger.error(throwable, "用户成年信息AppLog同步失败");
        }
    }

    // 将设备成年信息写入 AppLog 公共头
    @Override
    public void setDeviceAgeInfo(boolean isAdult, String localAppId) {
        try {
            // Same header shape as setUserAgeInfo without open_id; for example, isAdult=false and
            // localAppId "x" give {"is_adult":0,"local_app_id":"x"}.
            JSONObject headerObject = new JSONObject();
            headerObject.put(KEY_IS_ADULT, isAdult ? 1 : 0);
            headerObject.put(KEY_LOCAL_APP_ID, localAppId);
            HashMap<String, Object> headerMap = new HashMap<>();
            headerMap.put(KEY_HEADER, headerObject);
            AppLog.setHeaderInfo(headerMap);
        } catch (Throwable throwable) {
            Logger.error(throwable, "设备成年信息AppLog同步失败");
        }
    }

    private void notifyOaidCallbacks(String oaid) {
        if (oaidCallbacks != null && oaidCallbacks.size() > 0) {
            // Snapshotting and clearing before the loop means callbacks that add or remove entries
            // during onOaid change the emptied list, not the array being iterated.
            OaidCallback[] oaidCallbacks = this.oaidCallbacks.toArray(new OaidCallback[0]);
            this.oaidCallbacks.clear();
            for (OaidCallback callback : oaidCallbacks) {
                callback.onOaid(oaid);
            }
        }
    }

    private void notifyDeviceIdListeners() {
        if (deviceIdListeners != null && deviceIdListeners.size() > 0) {
            DeviceIdListener[] deviceIdListeners = this.deviceIdListeners.toArray(new DeviceIdListener[0]);
            this.deviceIdListeners.clear();
            for (DeviceIdListener deviceIdListener : deviceIdListeners) {
                // The ids come from AppLog at call time, not from the arguments the observer
                // received.
                deviceIdListener.onDeviceIdLoaded(AppLog.getDid(), AppLog.getIid());
            }
        }
    }


    /**
     * Observers are registered before AppLog.init, so they are in place when the started library
     * reports. A/B fetching and auto start are always on, logEnabled only drives setEnablePlay,
     * and the library's log output is discarded. Exceptions are logged and swallowed.
     */
    @Override
    public void init(Context context, String productId, String channel, boolean logEnabled) {
        try {
            Logger.info("appLog init() -- start：" + productId + ",appLogChannel:" + channel+",enablePlaySession:"+logEnabled);
            InitConfig appsLogConfig = new InitConfig(productId, channel);
            appsLogConfig.setEnablePlay(logEnabled);
            appsLogConfig.setAbEnable(true);
            appsLogConfig.setAutoStart(true);
            appsLogConfig.setLogger(new ILogger() {
                @Override
                public void log(String msg, Throwable throwable) {

                }
            });
            AppLog.addDataObserver(new DataObserver());
            AppLog.setOaidObserver(new OaidObserver());
            AppLog.init(context, appsLogConfig);
            Logger.info("appLog init() -- done");
        } catch (Exception e) {
            Logger.error(e, "appLog init fail");
        }
    }

    @Override
    public String getSdkVersion() {
        return "6.3.0";
    }

    @Override
    public String getDid() {
        return AppLog.getDid();
    }

    @Override
    public String getIid() {
        return AppLog.getIid();
    }

    @Override
    public String getUserId() {
        return AppLog.getUserID();
    }

    @Override
    public void onEventV3(String eventName, JSONObject extra) {
        AppLog.onEventV3(eventName, extra);
    }

    @Override
    public void onEventV3Json(String eventName, String extra) {
        // A string that fails to parse is logged with the event name, and the event is dropped
        // instead of being sent without data.
        JSONObject extraObject = null;
        try {
            extraObject = new JSONObject(extra);
        } catch (Exception e) {
            Logger.error(e, "onEventV3 StringToJSONObject fail:eventName:" + eventName + "extra:" + extra);
            return;
        }
        AppLog.onEventV3(eventName, extraObject);
    }
}
