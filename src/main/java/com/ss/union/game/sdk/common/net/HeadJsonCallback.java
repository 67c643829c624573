/*
 * Bridges the network library's callback for a HEAD request with a JSONObject body to a
 * RequestListener keyed on HeadRequest. The five onNet* overrides cast their NetBuilder to
 * OkHeadBuilder and delegate to typed methods. Every typed method calls its super hook before the
 * listener, so the base-class step happens even when no listener was given. The listener always
 * sees owner.wrapper as the request, and error and success responses are both wrapped by
 * NetworkClient.toResult.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.request.model.HeadRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;

import org.json.JSONObject;

class HeadJsonCallback extends NetCallback {

    final OkHeadRequestAdapter owner;
    /**
     * Null is allowed: the null checks below skip only the listener call, never the super call.
     */
    final RequestListener<JSONObject, HeadRequest> callback;

    HeadJsonCallback(OkHeadRequestAdapter owner, RequestListener<JSONObject, HeadRequest> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        onEnd((OkHeadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // The raw NetResponse is passed into a parameterized signature unchecked, so a response
        // whose body is not a JSONObject is not caught here.
        onError((OkHeadBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float bytesWritten, float totalSize, float progress) {
        onProgress((OkHeadBuilder) builder, bytesWritten, totalSize, progress);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        onStart((OkHeadBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        onSuccess((OkHeadBuilder) builder, response);
    }

    public void onStart(OkHeadBuilder request) {
        super.onNetStart(request);
        if (callback != null) {
            callback.onStart(owner.wrapper);
        }
    }

    public void onEnd(OkHeadBuilder request) {
        super.onNetEnd(request);
        if (callback != null) {
            callback.onFinish(owner.wrapper);
        }
    }

    public void onError(OkHeadBuilder request, NetResponse<JSONObject, OkHeadBuilder> response) {
        super.onNetError(request, response);
        if (callback != null) {
            // A failed request is reported through onComplete, not onResponse, yet carries the
            // same kind of RequestResult built by toResult.
            callback.onComplete(owner.wrapper, NetworkClient.toResult(owner.client, owner.wrapper, response));
        }
    }

    public void onSuccess(OkHeadBuilder request, NetResponse<JSONObject, OkHeadBuilder> response) {
        super.onNetSuccess(request, response);
        if (callback != null) {
            callback.onResponse(owner.wrapper, NetworkClient.toResult(owner.client, owner.wrapper, response));
        }
    }

    public void onProgress(OkHeadBuilder request, float bytesWritten, float totalSize, float progress) {
        super.onNetProgress(request, bytesWritten, totalSize, progress);
        if (callback != null) {
            callback.onProgress(owner.wrapper, bytesWritten, totalSize, progress);
        }
    }
}
