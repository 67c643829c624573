/*
 * Converts loosely typed values to a requested type by parsing their trimmed toString text. Null
 * input, or text that does not parse, gives the caller's default. Every exception is swallowed, so
 * callers never see a parse failure.
 */
package com.ss.union.game.sdk.common.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvertUtils {


    public static final boolean optBoolean(Object value, boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Boolean.valueOf never throws, so non-null input never reaches the default: "TRUE "
            // gives true, while "yes" or "1" gives false rather than defaultValue.
            return Boolean.valueOf(value.toString().trim());
        } catch (Throwable t) {
        }
        return defaultValue;
    }

    public static final int optInt(Object value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Text that is not a whole int falls back to the default: "42 " gives 42, while "3.5"
            // or "3000000000", which is outside int range, throws and returns defaultValue.
            return Integer.valueOf(value.toString().trim());
        } catch (Throwable t) {
        }
        return defaultValue;
    }

    public static final long optLong(Object value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.valueOf(value.toString().trim());
        } catch (Throwable t) {
        }
        return defaultValue;
    }

    public static final float optFloat(Object value, float defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Float.valueOf(value.toString().trim());
        } catch (Throwable t) {
        }
        return defaultValue;
    }

    public static final double optDouble(Object value, double defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Double.valueOf(value.toString().trim());
        } catch (Throwable t) {
        }
        return defaultValue;
    }

    public static final String optString(Object value, String defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        // Unlike the other converters, this one does not trim the text.
        return value.toString();
    }
    public static final JSONObject optJSONObject(Object value, JSONObject defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        // An existing JSONObject is returned as the same instance. Anything else is parsed from
        // its trimmed text, so {"a":1} parses and "abc" returns defaultValue.
        if (value instanceof JSONObject){
            return (JSONObject) value;
        }
        try {
            return new JSONObject(value.toString().trim());
        } catch (Throwable t) {
        }
        return defaultValue;
    }

    public static final JSONArray optJSONArray(Object value, JSONArray defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        // Same rule as optJSONObject: a JSONArray passes through, and other values are parsed from
        // text such as [1,2].
        if (value instanceof JSONArray){
            return (JSONArray) value;
        }
        try {
            return new JSONArray(value.toString().trim());
        } catch (Throwable t) {
        }
        return defaultValue;
    }
}
