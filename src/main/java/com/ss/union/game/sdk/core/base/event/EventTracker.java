/*
 * Public entry point for event tracking. Each public track method stamps the call time on the
 * caller's thread and then works on SafeThread. There it stores the parameters as a JSON string
 * under event_value and the time under a reserved key, and hands an EventItem to EventUploader.
 * init sets the upload sink, installs the thread's exception guard and starts the upload timer.
 * Upload outcomes come back through the notify methods, which pass them to the registered listener
 * on the main thread.
 */
package com.ss.union.game.sdk.core.base.event;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.StringUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {
    /**
     * 864,000,000 ms is ten days.
     */
    static final long CACHE_DURATION_MS = 864000000L;
    /**
     * volatile so a listener set on one thread is seen by the background and main threads that
     * read it.
     */
    private static volatile EventCallback listener;
    /**
     * Bound to the main looper so runOnMainThread can post callbacks there from any thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Context context, SdkConfig config) {
        if (config == null) {
            // A null config falls back to a default SdkConfig, so the rest of init runs the same
            // way.
            config = new SdkConfig();
        }
        // Replaces the default StoredEventSender sink; if config.strategy is null, getSink()
        // returns null and uploadBatch skips uploading.
        sink = config.strategy;
        EventInitializer.init(context);
        // Installing the listener starts SafeThread's guarded loop. An exception thrown by a
        // queued task is then reported here, and the thread goes on running later tasks.
        SafeThread.getInstance().setExceptionListener(new SafeThread.ExceptionListener() {
            @Override
            public void onUncaughtException(Thread thread, Throwable throwable) {
                EventLogger.logWarn("catchEventException", throwable);
            }
        });
        // The first timed upload is 5 seconds out. scheduleTimer ignores calls while a timer is
        // armed, so the 60-second calls from enqueue have no effect until this timer chain stops.
        EventUploader.scheduleTimer(5L);
    }

    public static void trackEventMap(final String eventName, final Map<String, String> map) {
        // Taken before the hand-off, so the event time is the call time rather than the time the
        // background thread reaches the task.
        final long timestamp = System.currentTimeMillis();
        SafeThread.getInstance().execute(new Runnable() {
            public void run() {
                // An empty name is dropped after the hand-off, on the background thread, and
                // nothing is enqueued.
                if (TextUtils.isEmpty(eventName)) {
                    return;
                }
                JSONObject params = new JSONObject();
                if (map != null) {
                    Iterator iterator = map.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        // Only strings, numbers and booleans are kept. A null map value fails
                        // every instanceof test, so it is logged and dropped. For
                        // Map<String,String> entries that leaves strings kept and nulls dropped.
                        if (!(value instanceof String) && !(value instanceof Number) && !(value instanceof Boolean)) {
                            EventLogger.logWarn("丢失事件参数: key=" + key + ",value=" + value, null);
                        } else {
                            try {
                                params.put(key, value);
                            } catch (Exception e) {
                                EventLogger.logError("事件参数解析失败", e);
                            }
                        }
                    }
                }
                JSONObject payload = new JSONObject();

                try {
                    // The parameters are stored as one JSON string, not a nested object. Example:
                    // params {"a":"1"} becomes the string value {"a":"1"} under event_value.
                    payload.put("event_value", params.toString());
                    // EventItem strips this key and uses it as the event time.
                    payload.put("reserved_field_time_stamp", timestamp);
                } catch (Exception e) {
                    EventLogger.logError("事件参数解析失败", e);
                }
                // enqueue runs here on SafeThread, the same thread that runs EventUploader's timer
                // and fallback tasks.
                EventUploader.enqueue(new EventItem(eventName, payload));
            }
        });
    }

    public static void trackEventJson(final String eventName, final JSONObject jsonObject) {
        // Copied on the caller thread before the hand-off, so later changes to the caller's
        // top-level keys don't reach the queued event.
        final JSONObject params = sanitizeJson(jsonObject);
        final long timestamp = System.currentTimeMillis();
        SafeThread.getInstance().execute(new Runnable() {
            public void run() {
                if (StringUtils.isEmpty(eventName)) {
                    return;
                }
                JSONObject eventValue = params;
                if (eventValue == null) {
                    eventValue = new JSONObject();
                }

                JSONObject payload = new JSONObject();

                try {
                    payload.put("event_value", eventValue.toString());
                    payload.put("reserved_field_time_stamp", timestamp);
                } catch (Exception e) {
                    EventLogger.logError("事件参数解析失败", e);
                }
                EventUploader.enqueue(new EventItem(eventName, payload));
            }
        });
    }

    /**
     * Builds a new JSONObject with the same top-level keys through the JSONObject(JSONObject,
     * String[]) constructor. That constructor copies value references, so nested objects stay
     * shared. Example: {"a":1,"b":{...}} yields a new object holding a and b, where b is the same
     * inner object. On failure the caller's object itself is returned.
     */
    private static JSONObject sanitizeJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        List<String> keyList = new LinkedList<>();
        Iterator keys = jsonObject.keys();
        if (keys == null) {
            return null;
        }
        while (keys.hasNext()) {
            keyList.add((String) keys.next());
        }
        try {
            return new JSONObject(jsonObject, keyList.toArray(new String[0]));
        } catch (Exception e) {
            e.printStackTrace();
            return jsonObject;
        }
    }

    public static void trackEventBundle(final String eventName, final Bundle bundle) {
        final long timestamp = System.currentTimeMillis();
        SafeThread.getInstance().execute(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(eventName)) {
                    return;
                }
                JSONObject params = new JSONObject();
                if (bundle != null) {
                    Iterator iterator = bundle.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        Object value = bundle.get(key);
                        // Bundle values can be of any type. Arrays, parcelables, nested bundles
                        // and nulls fail these checks and are dropped with a warning.
                        if (!(value instanceof String) && !(value instanceof Number) && !(value instanceof Boolean)) {
                            EventLogger.logWarn("丢失事件参数: key=" + key + ",value=" + value, null);
                        } else {
                            try {
                                params.put(key, value);
                            } catch (Exception e) {
                                EventLogger.logError("事件参数解析失败", e);
                            }
                        }
                    }
                }

                JSONObject payload = new JSONObject();

                try {
                    payload.put("event_value", params.toString());
                    payload.put("reserved_field_time_stamp", timestamp);
                } catch (Exception e) {
                    EventLogger.logError("事件参数解析失败", e);
                }
                EventUploader.enqueue(new EventItem(eventName, payload));
            }
        });
    }

    /**
     * Unlike the public track methods, this uses the caller's object as the payload directly and
     * writes the reserved time key into it on the background thread. With a null object no time is
     * attached, so EventItem uses the time it is built. The name is not checked, so an empty name
     * still enqueues.
     */
    private static void postEvent(final String eventName, final JSONObject jsonObject) {
        final long timestamp = System.currentTimeMillis();
        SafeThread.getInstance().execute(new Runnable() {
            public void run() {
                if (jsonObject != null) {
                    try {
                        jsonObject.put("reserved_field_time_stamp", timestamp);
                    } catch (Exception e) {
                    }
                }
                EventUploader.enqueue(new EventItem(eventName, jsonObject));
            }
        });
    }

    /**
     * Queued behind track tasks already handed to SafeThread, so events tracked before flush are
     * in the pending batch it uploads.
     */
    public static void flush() {
        SafeThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                EventUploader.flush();
            }
        });
    }

    /**
     * Default sink until init replaces it.
     */
    private static EventSink sink = new StoredEventSender();

    public static void setListener(EventCallback callback) {
        listener = callback;
    }

    static EventSink getSink() {
        return sink;
    }

    static void notifyEventIds(final boolean noNetwork, final List<Long> ids) {
        runOnMainThread(new Runnable() {
            public void run() {
                // Each notify method reads the listener once into a local, so a concurrent
                // setListener(null) can't clear it between the null check and the call.
                EventCallback callback = EventTracker.listener;
                if (callback != null) {
                    callback.onIdsResult(noNetwork, ids);
                }

            }
        });
    }

    static void notifyEventResult(final boolean noNetwork, final String msg, final long id) {
        runOnMainThread(new Runnable() {
            public void run() {
                EventCallback callback = EventTracker.listener;
                if (callback != null) {
                    callback.onResult(noNetwork, msg, id);
                }

            }
        });
    }

    static void notifyEventError(final boolean noNetwork, final String msg, final long id) {
        runOnMainThread(new Runnable() {
            public void run() {
                EventCallback callback = EventTracker.listener;
                if (callback != null) {
                    callback.onError(noNetwork, msg, id);
                }

            }
        });
    }

    /**
     * Runs the task inline when already on the main thread and otherwise posts it to the main
     * looper, so listener callbacks always run on the main thread. A null runnable is ignored.
     */
    private static void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public interface EventCallback {
        void onCount(int count);

        void onIds(List<Long> ids);

        void onResult(boolean noNetwork, String msg, long id);

        void onIdsResult(boolean noNetwork, List<Long> ids);

        void onError(boolean noNetwork, String msg, long id);
    }

    public static class EventBuilder {
        /**
         * Each shorter overload forwards with error_code 0, value 0, an empty logid and no extra.
         * The full version treats all of these as unset, except value, which it always writes.
         */
        public static void onEvent(String label, String type) {
            EventBuilder.onEvent(label, type, null, 0, 0L, "", null);
        }

        public static void onEvent(String label, String type, String event_value) {
            EventBuilder.onEvent(label, type, event_value, 0, 0L, "", null);
        }

        public static void onEvent(String label, String type, String event_value, int error_code) {
            EventBuilder.onEvent(label, type, event_value, error_code, 0L, "", null);
        }

        public static void onEvent(String label, String type, String event_value, int error_code, long value) {
            EventBuilder.onEvent(label, type, event_value, error_code, value, "", null);
        }

        public static void onEvent(String label, String type, String event_value, int error_code, long value, String logid) {
            EventBuilder.onEvent(label, type, event_value, error_code, value, logid, null);
        }

        /**
         * Builds the payload synchronously on the caller thread, then hands it to postEvent with
         * type as the event name. Extra entries are written last, so they overwrite any key set
         * above. Entries with an empty key or a null value are skipped. Example: onEvent("l","t")
         * gives {"value":0,"event_type_value":"t","label":"l"}, and EventItem later adds the
         * common fields.
         */
        public static void onEvent(String label, String type, String event_value, int error_code, long value, String logid, Map<String, Object> extra) {
            // An empty label returns before anything is tracked, so the later label check always
            // passes.
            if (TextUtils.isEmpty(label)) {
                return;
            }
            JSONObject json = new JSONObject();

            try {
                json.put("value", value);
                if (!TextUtils.isEmpty(type)) {
                    json.put("event_type_value", type);
                }
                if (error_code != 0) {
                    json.put("error_code", error_code);
                }
                if (!TextUtils.isEmpty(logid)) {
                    json.put("logid", logid);
                }
                if (!TextUtils.isEmpty(event_value)) {
                    json.put("event_value", event_value);
                }
                if (!TextUtils.isEmpty(label)) {
                    json.put("label", label);
                }
                if (extra != null && extra.isEmpty() == false) {
                    Iterator it = extra.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();
                        String key = entry.getKey();
                        Object v = entry.getValue();
                        if (!TextUtils.isEmpty(key) && v != null) {
                            json.put(key, v);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                EventLogger.logWarn("onEvent fail", e);
            }
            EventTracker.postEvent(type, json);
        }
    }
}
