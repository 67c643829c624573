/*
 * Relays HEAD request events to a listener that wants the whole okhttp3 Response, wrapped as a
 * ResponseWrapper result. Its onNet* overrides cast to OkHeadBuilder and pass to typed methods.
 * Those methods call the super hook and then, if a listener exists, forward with owner.wrapper as
 * the request. Unlike the string and JSON callbacks it does not override onNetProgress, so
 * progress events get only NetCallback's own handling and do not reach the listener through this
 * class. Results are built by NetworkClient.toResponseResult instead of toResult.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.Response;
import com.ss.union.game.sdk.common.request.model.HeadRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.response.ResponseWrapper;

class HeadResponseCallback extends NetCallback {

    final OkHeadRequestAdapter owner;
    final RequestListener<ResponseWrapper, HeadRequest> callback;

    HeadResponseCallback(OkHeadRequestAdapter owner, RequestListener<ResponseWrapper, HeadRequest> callback) {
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

    public void onError(OkHeadBuilder request, NetResponse<Response, OkHeadBuilder> response) {
        super.onNetError(request, response);
        if (callback != null) {
            // An error still produces a ResponseWrapper result through toResponseResult and is
            // delivered through onComplete.
            callback.onComplete(owner.wrapper, NetworkClient.toResponseResult(owner.client, owner.wrapper, response));
        }
    }

    public void onSuccess(OkHeadBuilder request, NetResponse<Response, OkHeadBuilder> response) {
        super.onNetSuccess(request, response);
        if (callback != null) {
            // Success goes to onResponse with a result built the same way as on the error path.
            callback.onResponse(owner.wrapper, NetworkClient.toResponseResult(owner.client, owner.wrapper, response));
        }
    }

}
