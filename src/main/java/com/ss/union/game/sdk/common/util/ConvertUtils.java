package com.ss.union.game.sdk.common.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvertUtils {


    public static final boolean optBoolean(Object obj, boolean defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        try {
            return Boolean.valueOf(obj.toString().trim());
        } catch (Throwable t) {
        }
        return defaultValue;
    }

    public static final int optInt(Object obj, int defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        try {
            return Integer.valueOf(obj.toString().trim());
        } catch (Throwable t) {
        }
        return defaultValue;
    }

    public static final long optLong(Object obj, long defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        try {
            return Long.valueOf(obj.toString().trim());
        } catch (Throwable t) {
        }
        return defaultValue;
    }

    public static final float optFloat(Object obj, float defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        try {
            return Float.valueOf(obj.toString().trim());
        } catch (Throwable t) {
        }
        return defaultValue;
    }

    public static final double optDouble(Object obj, double defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        try {
            return Double.valueOf(obj.toString().trim());
        } catch (Throwable t) {
        }
        return defaultValue;
    }

    public static final String optString(Object obj, String defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        return obj.toString();
    }
    public static final JSONObject optJSONObject(Object obj, JSONObject defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        if (obj instanceof JSONObject){
            return (JSONObject) obj;
        }
        try {
            return new JSONObject(obj.toString().trim());
        } catch (Throwable t) {
        }
        return defaultValue;
    }

    public static final JSONArray optJSONArray(Object obj, JSONArray defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        if (obj instanceof JSONArray){
            return (JSONArray) obj;
        }
        try {
            return new JSONArray(obj.toString().trim());
        } catch (Throwable t) {
        }
        return defaultValue;
    }
}
