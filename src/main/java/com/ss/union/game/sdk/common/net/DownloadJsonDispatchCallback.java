/*
 * Forwards the download builder's JSON-object events to a RequestListener, with the owning request
 * as the source. Start, end and progress go straight to the listener after the base NetCallback
 * handling. Success and error are handed to the owning NetworkClient, which decides how the JSON
 * body reaches the listener.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.request.model.RequestListener;

import org.json.JSONObject;

class DownloadJsonDispatchCallback extends NetCallback {
    /**
     * Gives the request reported as the source and the client that handles success and error.
     */
    final OkDownloadRequestAdapter owner;
    /**
     * Checked for null only for start, end and progress; success and error pass it to the client
     * unchecked.
     */
    final RequestListener listener;

    DownloadJsonDispatchCallback(OkDownloadRequestAdapter owner, RequestListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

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
     * Errors go to dispatchJsonBody and successes to dispatchJson, so any change to how JSON
     * reaches the listener belongs in NetworkClient rather than here.
     */
    public void dispatchError(OkDownloadBuilder builder, NetResponse<JSONObject, OkDownloadBuilder> res) {
        super.onNetError(builder, res);
        this.owner.client.dispatchJsonBody(this.owner.self, res, this.listener);
    }

    public void dispatchSuccess(OkDownloadBuilder builder, NetResponse<JSONObject, OkDownloadBuilder> res) {
        super.onNetSuccess(builder, res);
        this.owner.client.dispatchJson(this.owner.self, res, this.listener);
    }

    public void dispatchProgress(OkDownloadBuilder builder, float progress, float total, float speed) {
        super.onNetProgress(builder, progress, total, speed);
        if (this.listener != null) {
            this.listener.onProgress(this.owner.self, progress, total, speed);
        }
    }
}
