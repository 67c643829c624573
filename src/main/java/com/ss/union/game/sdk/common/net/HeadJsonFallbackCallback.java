/*
 * Handles JSONObject HEAD responses for setObjectListener and differs from the plain JSON callback
 * in how results reach the listener. Start, end and progress are forwarded directly behind a null
 * check. Error and success skip toResult and hand the raw response and the listener to the
 * adapter's NetworkClient, through dispatchJsonBody and dispatchJson respectively. As in the other
 * callbacks, each onNet* hook casts to OkHeadBuilder, and the super hook runs before anything is
 * forwarded.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.request.model.HeadRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;

import org.json.JSONObject;

class HeadJsonFallbackCallback extends NetCallback {

    final OkHeadRequestAdapter owner;
    /**
     * Null-checked in this class only for start, end and progress.
     */
    final RequestListener<JSONObject, HeadRequest> callback;

    HeadJsonFallbackCallback(OkHeadRequestAdapter owner, RequestListener<JSONObject, HeadRequest> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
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

    // The client handles the listener itself, including a null one.
    public void onError(OkHeadBuilder request, NetResponse<JSONObject, OkHeadBuilder> response) {
        super.onNetError(request, response);
        // Error responses go to dispatchJsonBody, a different entry point from the success path
        // below, with owner.wrapper as the request.
        owner.client.dispatchJsonBody(owner.wrapper, response, callback);
    }

    public void onSuccess(OkHeadBuilder request, NetResponse<JSONObject, OkHeadBuilder> response) {
        super.onNetSuccess(request, response);
        // Successes use dispatchJson, so what the listener receives is decided by the client
        // rather than by toResult.
        owner.client.dispatchJson(owner.wrapper, response, callback);
    }

    public void onProgress(OkHeadBuilder request, float bytesWritten, float totalSize, float progress) {
        super.onNetProgress(request, bytesWritten, totalSize, progress);
        if (callback != null) {
            callback.onProgress(owner.wrapper, bytesWritten, totalSize, progress);
        }
    }

}
