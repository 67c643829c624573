/*
 * Sends a single analytics event straight to the log endpoint without storing it. report builds a
 * JSON event item and wraps it in a batch, then adds the shared HeaderManager header, initializing
 * the header first if it is not ready. The body is then posted, and the optional callback learns
 * of success or failure from the server's reply. As an EventSink it has priority -1 and nothing
 * queued to upload.
 */
package com.ss.union.game.sdk.core.base.event;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.net.NetworkManager;
import com.ss.union.game.sdk.common.request.model.PostRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.response.RequestResult;

import java.util.Map;

import org.json.JSONObject;

public class EventReporter implements EventSink {
    /**
     * This is the shared instance. The public constructor still allows separate instances, which
     * hold no state of their own.
     */
    private static EventReporter instance = new EventReporter();

    public EventReporter() {

    }

    public static EventReporter getInstance() {
        return instance;
    }

    @Override
    public int getPriority() {
        return -1;
    }

    /**
     * Nothing is stored here, so there is never anything to send.
     */
    @Override
    public int uploadEvents() {
        return errorNoEvents;
    }

    public interface ReportCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Fire-and-forget form: there is no callback, so the outcome is reported nowhere.
     */
    public void report(String eventType, String label) {
        reportWithCallback(eventType, label, null);
    }

    public void reportWithCallback(String eventType, String label, ReportCallback callback) {
        // Only eventType and label come from the caller. Event value, error code, log id and extra
        // map stay empty and value is 0, so the data holds just value, event_type_value and label.
        buildAndSend(eventType, label, null, 0, 0L, null, null, callback);
    }

    private void buildAndSend(
            String eventType,
            String label,
            String eventValue,
            int errorCode,
            long value,
            String logId,
            Map<String, Object> extra,
            ReportCallback callback) {

        // An empty event type sends nothing, and the callback is never called.
        if (TextUtils.isEmpty(eventType)) {
            return;
        }

        JSONObject data = new JSONObject();

        try {
            data.put("value", value);

            if (!TextUtils.isEmpty(label)) {
                data.put("event_type_value", label);
            }

            if (errorCode != 0) {
                data.put("error_code", errorCode);
            }

            if (!TextUtils.isEmpty(logId)) {
                data.put("logid", logId);
            }

            if (!TextUtils.isEmpty(eventValue)) {
                data.put("event_value", eventValue);
            }

            // The event type is written under the key "label", while the caller's label goes under
            // "event_type_value" above.
            if (!TextUtils.isEmpty(eventType)) {
                data.put("label", eventType);
            }

            if (extra != null && !extra.isEmpty()) {
                for (Map.Entry<String, Object> entry : extra.entrySet()) {
                    String key = entry.getKey();
                    Object val = entry.getValue();

                    if (!TextUtils.isEmpty(key) && val != null) {
                        data.put(key, val);
                    }
                }
            }

        } catch (Throwable e) {
        }

        // Any JSON error above is ignored, so a partly filled data object is still sent.
        EventItem eventItem = new EventItem(label, data);
        EventBatch eventBatch = new EventBatch(eventItem);

        postEvent(eventBatch, callback);
    }

    private void postEvent(EventBatch eventBatch, final ReportCallback callback) {
        try {
            JSONObject body = new JSONObject();
            body.put(EventSink.magicTagKey, "ss_app_log");

            // If init fails, the header is sent as it is, possibly missing fields; sending does
            // not wait for readiness.
            if (!HeaderManager.getInstance().isReady()) {
                HeaderManager.getInstance().init();
            }

            body.put(EventSink.headerKey, HeaderManager.getInstance().getHeader());
            body.put(EventSink.eventKey, eventBatch.toJsonArray());

            // The current time in milliseconds is appended as a timestamp query parameter.
            String params = "?timestamp=" + System.currentTimeMillis();

            postJson(EventSink.logUrl + params, body.toString(), callback);
        } catch (Throwable e) {
            // Any error while building or sending the body reports failure, provided a callback
            // was given.
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    private void postJson(String url, String jsonBody, final ReportCallback callback) {
        PostRequest postRequest = NetworkManager.post(url);

        postRequest.setSync(true).addParam("Content-Encoding", "gzip")
                .addParam("Content-Type", "application/json; charset=utf-8")
                .setFollowRedirect(false).setKeepAlive(true).setRawBody(jsonBody).setJsonListener(
                new RequestListener<JSONObject, PostRequest>() {
                    @Override
                    public void onResponse(
                            PostRequest httpRequest, RequestResult<JSONObject, PostRequest> result) {
                        super.onResponse(httpRequest, result);

                        JSONObject dataJson = result.data;
                        boolean success = false;

                        if (dataJson != null) {
                            String magicTag = dataJson.optString("magic_tag");
                            String message = dataJson.optString("message");

                            // Success needs magic_tag equal to ss_app_log and message equal to
                            // success. A missing field reads as an empty string through optString
                            // and counts as failure.
                            success = TextUtils.equals(magicTag, "ss_app_log")
                                    && TextUtils.equals(message, "success");
                        }

                        if (success) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onComplete(
                            PostRequest httpRequest, RequestResult<JSONObject, PostRequest> result) {
                        super.onComplete(httpRequest, result);
                        // Whenever the request library calls onComplete, the callback is told of a
                        // failure, whatever onResponse decided.
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
    }
}
