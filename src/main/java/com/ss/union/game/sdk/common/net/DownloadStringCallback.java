/*
 * Forwards download events for a String body to a RequestListener. The framework calls the untyped
 * onNet* overrides, and each one casts the builder to OkDownloadBuilder and invokes a typed
 * handler. Each handler calls the NetCallback base method before notifying the listener, if
 * present, with the owner's self. Error and success responses both become a RequestResult via the
 * owner's client.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.request.model.RequestListener;

final class DownloadStringCallback extends NetCallback {
    private final OkDownloadRequestAdapter owner;
    private final RequestListener listener;

    /**
     * Built by setStringListener. The listener is not checked here, so each handler tests it for
     * null.
     */
    DownloadStringCallback(OkDownloadRequestAdapter owner, RequestListener listener) {
        this.owner = owner;
        this.listener = listener;
    }


    @Override
    public void onNetStart(NetBuilder builder) {
        // This cast assumes registration on an OkDownloadBuilder; otherwise it throws
        // ClassCastException.
        onStart((OkDownloadBuilder) builder);
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        onEnd((OkDownloadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        onError((OkDownloadBuilder) builder, response);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        onSuccess((OkDownloadBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float percent, float netPercent, float localPercent) {
        onProgress((OkDownloadBuilder) builder, percent, netPercent, localPercent);
    }

    public void onStart(OkDownloadBuilder builder) {
        super.onNetStart(builder);
        if (listener != null) listener.onStart(owner.self);
    }

    public void onEnd(OkDownloadBuilder builder) {
        super.onNetEnd(builder);
        // onFinish is tied to the framework's end event, separate from the outcome callbacks
        // below.
        if (listener != null) listener.onFinish(owner.self);
    }

    public void onError(OkDownloadBuilder builder, NetResponse<String, OkDownloadBuilder> response) {
        super.onNetError(builder, response);
        // Errors are reported through onComplete with a toResult-built result, so the String
        // payload may be absent there.
        if (listener != null) listener.onComplete(owner.self, owner.client.toResult(owner.self, response));
    }

    public void onSuccess(OkDownloadBuilder builder, NetResponse<String, OkDownloadBuilder> response) {
        super.onNetSuccess(builder, response);
        // The success result carries the String body wrapped by the client together with self.
        if (listener != null) listener.onResponse(owner.self, owner.client.toResult(owner.self, response));
    }

    public void onProgress(OkDownloadBuilder builder, float percent, float netPercent, float localPercent) {
        super.onNetProgress(builder, percent, netPercent, localPercent);
        if (listener != null) listener.onProgress(owner.self, percent, netPercent, localPercent);
    }
}
