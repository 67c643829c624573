/*
 * Holds the string keys for fields of event JSON payloads, shared by the classes of this package.
 */
package com.ss.union.game.sdk.core.base.event;

class EventKeys {
    static final String DATETIME = "datetime";
    static final String CATEGORY = "category";
    static final String TAG = "tag";
    static final String LABEL = "label";
    static final String VALUE = "value";
    static final String EXT_VALUE = "ext_value";
    static final String EVENT_VALUE = "event_value";
    static final String EVENT_TYPE_VALUE = "event_type_value";
    static final String ERROR_CODE = "error_code";

    /**
     * log_id
     */
    static final String LOG_ID = "logid";

    /**
     * The only public key here; the others are package-private.
     */
    public static final String RESERVED_TIME_STAMP = "reserved_field_time_stamp";
}
