/*
 * Delivers trace-request events to a listener expecting a ResponseWrapper built from an okhttp3
 * Response. The onNet* overrides cast their builder to OkTraceBuilder and forward to typed
 * methods. Those methods run the super hook and then notify the listener, if any, using owner.self
 * as the request and owner.client for result conversion. It has no onNetProgress override, so
 * progress is left to NetCallback, and errors and successes become results through
 * NetworkClient.toResponseResult.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.Response;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.model.TraceRequest;
import com.ss.union.game.sdk.common.request.response.ResponseWrapper;

class TraceResponseCallback extends NetCallback {

    final TraceRequestImpl owner;
    /**
     * May be null; the base-class hooks still run for every event.
     */
    final RequestListener<ResponseWrapper, TraceRequest> callback;

    TraceResponseCallback(TraceRequestImpl owner, RequestListener<ResponseWrapper, TraceRequest> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        // Throws ClassCastException if the callback is attached to a builder that is not an
        // OkTraceBuilder.
        onEnd((OkTraceBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        onError((OkTraceBuilder) builder, response);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        onStart((OkTraceBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        onSuccess((OkTraceBuilder) builder, response);
    }

    public void onStart(OkTraceBuilder request) {
        super.onNetStart(request);
        if (callback != null) {
            callback.onStart(owner.self);
        }
    }

    public void onEnd(OkTraceBuilder request) {
        super.onNetEnd(request);
        if (callback != null) {
            callback.onFinish(owner.self);
        }
    }

    public void onError(OkTraceBuilder request, NetResponse<Response, OkTraceBuilder> response) {
        super.onNetError(request, response);
        if (callback != null) {
            // Errors are reported through onComplete with a result built just like a success.
            callback.onComplete(owner.self, NetworkClient.toResponseResult(owner.client, owner.self, response));
        }
    }

    public void onSuccess(OkTraceBuilder request, NetResponse<Response, OkTraceBuilder> response) {
        super.onNetSuccess(request, response);
        if (callback != null) {
            callback.onResponse(owner.self, NetworkClient.toResponseResult(owner.client, owner.self, response));
        }
    }

}
