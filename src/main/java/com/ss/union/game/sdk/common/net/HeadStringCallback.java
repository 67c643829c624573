/*
 * Converts the network library's callbacks for a HEAD request read as a String into
 * RequestListener calls. Every onNet* override narrows the builder to OkHeadBuilder and calls a
 * typed counterpart. That counterpart runs the matching super hook first and then notifies the
 * listener when one was given, always naming owner.wrapper as the request. Start, progress and end
 * pass straight through, while error and success responses become RequestResults through
 * NetworkClient.toResult and are delivered through onComplete and onResponse respectively.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.request.model.HeadRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;

class HeadStringCallback extends NetCallback {

    final OkHeadRequestAdapter owner;
    /**
     * Optional; with null, events still run through the base class and are otherwise dropped.
     */
    final RequestListener<String, HeadRequest> callback;

    HeadStringCallback(OkHeadRequestAdapter owner, RequestListener<String, HeadRequest> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        onEnd((OkHeadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // The response arrives raw and is handed on unchecked, so its body is assumed to be a
        // String.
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

    public void onError(OkHeadBuilder request, NetResponse<String, OkHeadBuilder> response) {
        super.onNetError(request, response);
        if (callback != null) {
            callback.onComplete(owner.wrapper, NetworkClient.toResult(owner.client, owner.wrapper, response));
        }
    }

    public void onSuccess(OkHeadBuilder request, NetResponse<String, OkHeadBuilder> response) {
        super.onNetSuccess(request, response);
        if (callback != null) {
            callback.onResponse(owner.wrapper, NetworkClient.toResult(owner.client, owner.wrapper, response));
        }
    }

    public void onProgress(OkHeadBuilder request, float bytesWritten, float totalSize, float progress) {
        super.onNetProgress(request, bytesWritten, totalSize, progress);
        if (callback != null) {
            // Progress values are forwarded unchanged, in the order bytesWritten, totalSize,
            // progress.
            callback.onProgress(owner.wrapper, bytesWritten, totalSize, progress);
        }
    }

}
