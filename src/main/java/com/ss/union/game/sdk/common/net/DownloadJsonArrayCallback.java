/*
 * Forwards the download builder's JSON-array events to a RequestListener. Each of the five
 * NetCallback overrides casts the builder to OkDownloadBuilder and calls the matching dispatch
 * method. That method first runs the base NetCallback handling and then notifies the listener,
 * with the owning request's self reference as the source. Success and error both carry a
 * RequestResult built by NetworkClient.toResult.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.request.model.RequestListener;

import org.json.JSONArray;

/**
 * Adapts the JSON-array callbacks of the download builder to a RequestListener, reporting the
 * owning request as the source of every event.
 */
class DownloadJsonArrayCallback extends NetCallback {
    /**
     * Supplies the request reported as the event source and the client used to build results.
     */
    final OkDownloadRequestAdapter owner;
    /**
     * May be null; every event then still reaches the base class, but nothing is reported.
     */
    final RequestListener listener;

    DownloadJsonArrayCallback(OkDownloadRequestAdapter owner, RequestListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * The cast relies on the callback being registered on an OkDownloadBuilder, as
     * setJsonArrayListener does; any other builder type would throw ClassCastException.
     */
    @Override
    public void onNetEnd(NetBuilder builder) {
        dispatchEnd((OkDownloadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse res) {
        dispatchError((OkDownloadBuilder) builder, res);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float progress, float total, float speed) {
        dispatchProgress((OkDownloadBuilder) builder, progress, total, speed);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        dispatchStart((OkDownloadBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse res) {
        dispatchSuccess((OkDownloadBuilder) builder, res);
    }

    public void dispatchStart(OkDownloadBuilder builder) {
        super.onNetStart(builder);
        if (this.listener != null) {
            this.listener.onStart(this.owner.self);
        }
    }

    public void dispatchEnd(OkDownloadBuilder builder) {
        super.onNetEnd(builder);
        if (this.listener != null) {
            this.listener.onFinish(this.owner.self);
        }
    }

    /**
     * An error is still reported through onComplete with a converted result, so the listener can
     * inspect the failed response instead of catching an exception.
     */
    public void dispatchError(OkDownloadBuilder builder, NetResponse<JSONArray, OkDownloadBuilder> res) {
        super.onNetError(builder, res);
        if (this.listener != null) {
            this.listener.onComplete(this.owner.self, NetworkClient.toResult(this.owner.client, this.owner.self, res));
        }
    }

    /**
     * Success goes to onResponse through the same conversion, so success and error results share
     * one shape.
     */
    public void dispatchSuccess(OkDownloadBuilder builder, NetResponse<JSONArray, OkDownloadBuilder> res) {
        super.onNetSuccess(builder, res);
        if (this.listener != null) {
            this.listener.onResponse(this.owner.self, NetworkClient.toResult(this.owner.client, this.owner.self, res));
        }
    }

    public void dispatchProgress(OkDownloadBuilder builder, float progress, float total, float speed) {
        super.onNetProgress(builder, progress, total, speed);
        if (this.listener != null) {
            this.listener.onProgress(this.owner.self, progress, total, speed);
        }
    }
}
