/*
 * Relays trace events for a JSONObject body, but hands outcomes to the NetworkClient instead of
 * calling the listener directly. Each onNet* override casts the builder to OkTraceBuilder and
 * calls a typed handler that runs the NetCallback base step first. Start, end and progress go
 * straight to the listener when it is non-null. Error and success go to the client's
 * dispatchJsonBody and dispatchJson along with the listener.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.request.model.RequestListener;

import org.json.JSONObject;

final class TraceJsonDispatchCallback extends NetCallback {
    private final TraceRequestImpl owner;
    private final RequestListener listener;

    /**
     * Created by setObjectListener, which registers it through the builder's json slot.
     */
    TraceJsonDispatchCallback(TraceRequestImpl owner, RequestListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        // The cast needs an OkTraceBuilder; another builder type causes ClassCastException.
        onStart((OkTraceBuilder) builder);
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        onEnd((OkTraceBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        onError((OkTraceBuilder) builder, response);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        onSuccess((OkTraceBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float percent, float netPercent, float localPercent) {
        onProgress((OkTraceBuilder) builder, percent, netPercent, localPercent);
    }

    public void onStart(OkTraceBuilder builder) {
        super.onNetStart(builder);
        if (listener != null) listener.onStart(owner.self);
    }

    public void onEnd(OkTraceBuilder builder) {
        super.onNetEnd(builder);
        if (listener != null) listener.onFinish(owner.self);
    }

    public void onError(OkTraceBuilder builder, NetResponse<JSONObject, OkTraceBuilder> response) {
        super.onNetError(builder, response);
        // There is no null check on this path: the listener, possibly null, goes to the client,
        // and dispatchJsonBody decides how the error is reported.
        owner.client.dispatchJsonBody(owner.self, response, listener);
    }

    public void onSuccess(OkTraceBuilder builder, NetResponse<JSONObject, OkTraceBuilder> response) {
        super.onNetSuccess(builder, response);
        // Success is passed to dispatchJson with the listener and self; notifying the listener is
        // left to that client method.
        owner.client.dispatchJson(owner.self, response, listener);
    }

    public void onProgress(OkTraceBuilder builder, float percent, float netPercent, float localPercent) {
        super.onNetProgress(builder, percent, netPercent, localPercent);
        // Progress is still reported directly, just as in the other callbacks.
        if (listener != null) listener.onProgress(owner.self, percent, netPercent, localPercent);
    }
}
