/*
 * Builds one tracked event in one of two ways. The public constructor takes a fresh event, pulls
 * its time from a reserved key, and wraps the remaining fields into an upload payload with a
 * formatted datetime and fixed common fields. The protected constructor rebuilds an event from a
 * given id, time, name and payload string. Fresh events get id -1, and rebuilt ones keep the id
 * they are given.
 */
package com.ss.union.game.sdk.core.base.event;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.CommonUtils;
import com.ss.union.game.sdk.common.util.DateUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class EventItem {
    private final long id;
    private final JSONObject data;
    private final long timestamp;
    private final String eventName;

    public EventItem(String eventName, JSONObject data) {
        this.eventName = eventName;
        long timestamp = System.currentTimeMillis();
        // The reserved key carries the time taken on the caller thread. It is removed from the
        // caller's own object even when reading it fails, so it never reaches the payload. If it
        // is missing or unreadable, the time at construction is used.
        if (data != null && data.has("reserved_field_time_stamp")) {
            try {
                timestamp = data.getLong("reserved_field_time_stamp");
            } catch (Throwable e) {
                EventLogger.logWarn("获取事件时间戳失败", e);
            }
            data.remove("reserved_field_time_stamp");
        }
        this.timestamp = timestamp;
        // buildPayload reads this.timestamp, so the timestamp must be assigned before this call.
        this.data = this.buildPayload(eventName, data);
        this.id = -1L;
    }

    protected EventItem(long id, long timestamp, String eventName, String dataString) {
        this.id = id;
        this.timestamp = timestamp;
        this.eventName = eventName;
        JSONObject json = null;
        // An empty or unparsable string leaves an empty payload rather than null, so getData and
        // getDataString never see null.
        if (!TextUtils.isEmpty(dataString)) {
            try {
                json = new JSONObject(dataString);
            } catch (JSONException e) {
                e.printStackTrace();
                json = new JSONObject();
            }
        } else {
            json = new JSONObject();
        }

        this.data = json;
    }

    /**
     * Keys are written in order: event_type_value, then datetime, then every caller key. A caller
     * key with either of the first two names therefore overwrites it. Common fields are added
     * last.
     */
    private JSONObject buildPayload(String eventName, JSONObject userData) {
        String datetime = DateUtils.format(this.timestamp, "yyyy-MM-dd HH:mm:ss");
        JSONObject json = new JSONObject();

        try {
            if (!TextUtils.isEmpty(eventName)) {
                json.put("event_type_value", eventName);
            }

            json.put("datetime", datetime);
            if (userData != null) {
                Iterator keys = userData.keys();

                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    json.put(key, userData.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.addCommonFields(json);
        return json;
    }

    /**
     * category and tag always overwrite, and nt does whenever the network info is non-null. label
     * and value only fill gaps. Example: {"value":"x"} makes optInt return the fallback, so value
     * becomes 0, while {"value":5} is kept as 5.
     */
    private void addCommonFields(JSONObject json) {
        try {
            json.put("category", "umeng");
            json.put("tag", "Light_GAME");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A failure reading the network type is swallowed, so the event is still built, just
        // without nt.
        try {
            CommonUtils.NetworkTypeInfo networkTypeInfo = CommonUtils.getNetworkTypeInfo();
            if (networkTypeInfo != null) {
                json.put("nt", networkTypeInfo.getType());
            }
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(json.optString("label"))) {
            try {
                json.put("label", "lg_sdk_label");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (json.optInt("value", Integer.MIN_VALUE) == Integer.MIN_VALUE) {
            try {
                json.put("value", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public JSONObject getData() {
        return this.data;
    }

    public String getEventName() {
        return this.eventName;
    }

    public String getDataString() {
        return this.data.toString();
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public long getId() {
        return this.id;
    }
}
