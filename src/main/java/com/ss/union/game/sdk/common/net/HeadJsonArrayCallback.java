/*
 * Turns the network library's callback events for a HEAD request whose body is parsed as a
 * JSONArray into RequestListener events. Each generic onNet* hook casts its builder to
 * OkHeadBuilder and hands off to a typed method. That method first runs the NetCallback base step,
 * then forwards to the listener, passing the owning adapter's wrapper rather than the builder.
 * Errors and successes both go through NetworkClient.toResult and differ only in the listener
 * method they reach: onComplete for an error, onResponse for a success.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.request.model.HeadRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;

import org.json.JSONArray;

class HeadJsonArrayCallback extends NetCallback {

    final OkHeadRequestAdapter owner;
    /**
     * Can be null; every event then still reaches the base class, but nothing is forwarded.
     */
    final RequestListener<JSONArray, HeadRequest> callback;

    HeadJsonArrayCallback(OkHeadRequestAdapter owner, RequestListener<JSONArray, HeadRequest> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        // This cast throws ClassCastException if the callback is attached to a builder that is not
        // an OkHeadBuilder.
        onEnd((OkHeadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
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

    public void onError(OkHeadBuilder request, NetResponse<JSONArray, OkHeadBuilder> response) {
        super.onNetError(request, response);
        if (callback != null) {
            // The raw NetResponse from onNetError arrives here by unchecked conversion, so its
            // body is not checked against JSONArray at this point.
            callback.onComplete(owner.wrapper, NetworkClient.toResult(owner.client, owner.wrapper, response));
        }
    }

    public void onSuccess(OkHeadBuilder request, NetResponse<JSONArray, OkHeadBuilder> response) {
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
