/*
 * Requests a fresh app id from the app id endpoint without blocking the chain. execute starts the
 * request and advances immediately, so later tasks may run before the new id is stored. Events are
 * tracked when the request starts, in the completion callback, and when a successful response
 * yields an id.
 */
package com.ss.union.game.sdk.core.base.init.task;

import android.util.Log;

import com.ss.union.game.sdk.common.util.task.BaseInitTask;
import com.ss.union.game.sdk.common.net.NetworkManager;
import com.ss.union.game.sdk.common.request.model.GetRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.response.RequestResult;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config2.ApiPaths;
import com.ss.union.game.sdk.core.base.event.EventTracker;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AppIdInitTask extends BaseInitTask {
    @Override
    public void execute() {
        requestAppId();
        // next() is not tied to the response; the new app id is stored whenever the callback
        // arrives.
        next();
    }

    private void requestAppId() {
        //请求AppId
        EventTracker.EventBuilder.onEvent("request_appid", AppIdManager.getAppId());
        // The random uuid is sent as a request header and reused as the key of the completion
        // event, which links that event to this request.
        final String uuid = UUID.randomUUID().toString();
        GetRequest appIdRequest = NetworkManager.get(ApiPaths.appIdPath)
                .addHeader("old", AppIdManager.getAppId())
                .addHeader("uuid", uuid)
                .addHeader("timestamp", "" + System.currentTimeMillis());
        appIdRequest
                .setObjectListener(new RequestListener<JSONObject, GetRequest>() {
                    @Override
                    public void onComplete(GetRequest request, RequestResult<JSONObject, GetRequest> result) {
                        super.onComplete(request, result);
                        Map<String, Object> params = new HashMap<>();
                        // Log.getStackTraceString renders result.error as text for the event's
                        // error_mgs parameter.
                        params.put("error_mgs", Log.getStackTraceString(result.error));
                        EventTracker.EventBuilder.onEvent(
                                "request_appid_error", uuid, null, 0, 0, "", params
                        );
                    }

                    @Override
                    public void onResponse(GetRequest request, RequestResult<JSONObject, GetRequest> result) {
                        super.onResponse(request, result);
                        // An id is stored only when the body's message field equals success; in
                        // every other case the current app id stays as it is.
                        if (result != null && result.data != null && "success".equals(result.data.optString("message"))) {
                            String appId = result.data.optString("data");
                            AppIdManager.setAppId(appId);
                            EventTracker.EventBuilder.onEvent("get_appid", appId);
                        }

                    }
                });
    }

    @Override
    public String toString() {
        return "AppIdInit";
    }
}
