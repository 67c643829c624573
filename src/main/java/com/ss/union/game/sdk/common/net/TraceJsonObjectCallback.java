/*
 * Converts trace events into RequestListener calls for a JSONObject body. The untyped onNet*
 * overrides cast the builder to OkTraceBuilder and forward to typed handlers. Each typed handler
 * calls its NetCallback base method and then notifies the listener, when one was given, with the
 * owner's self. Error and success responses are both wrapped by the owner's client through
 * toResult.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.request.model.RequestListener;

import org.json.JSONObject;

final class TraceJsonObjectCallback extends NetCallback {
    private final TraceRequestImpl owner;
    private final RequestListener listener;

    /**
     * Built by setJsonListener. A null listener leaves only the base hooks active.
     */
    TraceJsonObjectCallback(TraceRequestImpl owner, RequestListener listener) {
        this.owner = owner;
        this.listener = listener;
    }


    @Override
    public void onNetStart(NetBuilder builder) {
        // The cast assumes registration on an OkTraceBuilder; otherwise it throws
        // ClassCastException.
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
        // The base hook runs before the listener is told the request started.
        if (listener != null) listener.onStart(owner.self);
    }

    public void onEnd(OkTraceBuilder builder) {
        super.onNetEnd(builder);
        if (listener != null) listener.onFinish(owner.self);
    }

    public void onError(OkTraceBuilder builder, NetResponse<JSONObject, OkTraceBuilder> response) {
        super.onNetError(builder, response);
        // Errors arrive at onComplete with a toResult-built result, as successes do at onResponse.
        if (listener != null) listener.onComplete(owner.self, owner.client.toResult(owner.self, response));
    }

    public void onSuccess(OkTraceBuilder builder, NetResponse<JSONObject, OkTraceBuilder> response) {
        super.onNetSuccess(builder, response);
        // The successful JSONObject reaches onResponse inside the client-built result.
        if (listener != null) listener.onResponse(owner.self, owner.client.toResult(owner.self, response));
    }

    public void onProgress(OkTraceBuilder builder, float percent, float netPercent, float localPercent) {
        super.onNetProgress(builder, percent, netPercent, localPercent);
        if (listener != null) listener.onProgress(owner.self, percent, netPercent, localPercent);
    }
}
