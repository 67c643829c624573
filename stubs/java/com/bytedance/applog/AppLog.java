// Stand-in for the maker's AppLog analytics SDK (device registration, event upload, A/B config).
// Without its servers it works locally: the device, install and ssid ids and the OAID are made on
// the first init and kept in SharedPreferences "applog_stub"; init then calls the observers with
// them and hands the kept A/B config (an empty object until one is stored) to the data observers.
// Events and header info are kept in memory.
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppLog {
    private static final List<IDataObserver> observers = new CopyOnWriteArrayList<>();
    private static volatile IOaidObserver oaidObserver;
    private static volatile SharedPreferences store;
    static final Map<String, Object> headerInfo = new HashMap<>();
    static final List<JSONObject> events = new ArrayList<>();

    private AppLog() {
    }

    public static void init(Context context, InitConfig config) {
        store = context.getApplicationContext().getSharedPreferences("applog_stub", Context.MODE_PRIVATE);
        String did = getDid();
        String iid = getIid();
        String ssid = kept("ssid");
        for (IDataObserver observer : observers) {
            observer.onIdLoaded(did, iid, ssid);
        }
        IOaidObserver oaid = oaidObserver;
        if (oaid != null) {
            oaid.onOaidLoaded(new IOaidObserver.Oaid(kept("oaid")));
        }
        if (config.abEnable) {
            JSONObject abConfig;
            try {
                abConfig = new JSONObject(store.getString("ab_config", "{}"));
            } catch (JSONException e) {
                abConfig = new JSONObject();
            }
            for (IDataObserver observer : observers) {
                observer.onRemoteAbConfigGet(false, abConfig);
            }
        }
    }

    /** The kept value of key, made (16 digits for "*_id", else a UUID) and stored on first use; "" before init. */
    private static synchronized String kept(String key) {
        if (store == null) {
            return "";
        }
        String value = store.getString(key, null);
        if (value == null) {
            value = key.endsWith("_id")
                    ? String.valueOf(1000000000000000L + (new SecureRandom().nextLong() & Long.MAX_VALUE) % 9000000000000000L)
                    : UUID.randomUUID().toString();
            store.edit().putString(key, value).commit();
        }
        return value;
    }

    public static String getDid() {
        return kept("device_id");
    }

    public static String getIid() {
        return kept("install_id");
    }

    public static String getUserID() {
        return "";
    }

    public static void addDataObserver(IDataObserver observer) {
        observers.add(observer);
    }

    public static void setOaidObserver(IOaidObserver observer) {
        oaidObserver = observer;
    }

    public static void setHeaderInfo(HashMap<String, Object> info) {
        synchronized (headerInfo) {
            headerInfo.putAll(info);
        }
    }

    public static void removeHeaderInfo(String key) {
        synchronized (headerInfo) {
            headerInfo.remove(key);
        }
    }

    public static void onEventV3(String event, JSONObject params) {
        JSONObject record = new JSONObject();
        try {
            record.put("event", event);
            record.put("params", params);
        } catch (JSONException ignored) {
        }
        synchronized (events) {
            events.add(record);
        }
    }

    /** The events sent so far, oldest first (read by the event-verify task's VerifyHelper). */
    public static List<JSONObject> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
