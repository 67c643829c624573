/*
 * Connects trace-request callbacks from the network library to a RequestListener that receives the
 * body as a String. Each onNet* override casts to OkTraceBuilder and calls a typed method. Those
 * methods call the matching super hook first and then, when a listener was supplied, forward with
 * owner.self as the request. Error and success responses are wrapped by NetworkClient.toResult
 * using owner.client and reach the listener as onComplete and onResponse, while start, progress
 * and end are passed through as they are.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.model.TraceRequest;

class TraceStringCallback extends NetCallback {

    final TraceRequestImpl owner;
    /**
     * Optional; a null listener leaves only the base-class behaviour.
     */
    final RequestListener<String, TraceRequest> callback;

    TraceStringCallback(TraceRequestImpl owner, RequestListener<String, TraceRequest> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        onEnd((OkTraceBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // The raw NetResponse is forwarded unchecked into the String-typed onError.
        onError((OkTraceBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float bytesWritten, float totalSize, float progress) {
        onProgress((OkTraceBuilder) builder, bytesWritten, totalSize, progress);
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

    public void onError(OkTraceBuilder request, NetResponse<String, OkTraceBuilder> response) {
        super.onNetError(request, response);
        if (callback != null) {
            callback.onComplete(owner.self, NetworkClient.toResult(owner.client, owner.self, response));
        }
    }

    public void onSuccess(OkTraceBuilder request, NetResponse<String, OkTraceBuilder> response) {
        super.onNetSuccess(request, response);
        if (callback != null) {
            callback.onResponse(owner.self, NetworkClient.toResult(owner.client, owner.self, response));
        }
    }

    public void onProgress(OkTraceBuilder request, float bytesWritten, float totalSize, float progress) {
        super.onNetProgress(request, bytesWritten, totalSize, progress);
        if (callback != null) {
            // Forwards the three progress figures unchanged, after the base class has seen them.
            callback.onProgress(owner.self, bytesWritten, totalSize, progress);
        }
    }

}
