package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.request.model.RequestListener;

import org.json.JSONObject;

/**
 * Same adapter as the JSON-array one but for single JSON objects; error and success go through the
 * client's JSON dispatch helpers.
 */
class NetworkClient$8$6 extends NetCallback {
    final NetworkClient$8 outer;
    final RequestListener val$listener;

    NetworkClient$8$6(NetworkClient$8 outer, RequestListener listener) {
        this.outer = outer;
        this.val$listener = listener;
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
        RequestListener requestListener = this.val$listener;
        if (requestListener != null) {
            requestListener.onStart(this.outer.self);
        }
    }

    public void dispatchEnd(OkDownloadBuilder builder) {
        super.onNetEnd(builder);
        RequestListener requestListener = this.val$listener;
        if (requestListener != null) {
            requestListener.onFinish(this.outer.self);
        }
    }

    /**
     * No null check on the listener here, because it is handed to the client helper as is.
     */
    public void dispatchError(OkDownloadBuilder builder, NetResponse<JSONObject, OkDownloadBuilder> res) {
        super.onNetError(builder, res);
        this.outer.client.dispatchJsonBody(this.outer.self, res, this.val$listener);
    }

    public void dispatchSuccess(OkDownloadBuilder builder, NetResponse<JSONObject, OkDownloadBuilder> res) {
        super.onNetSuccess(builder, res);
        this.outer.client.dispatchJson(this.outer.self, res, this.val$listener);
    }

    public void dispatchProgress(OkDownloadBuilder builder, float progress, float total, float speed) {
        super.onNetProgress(builder, progress, total, speed);
        RequestListener requestListener = this.val$listener;
        if (requestListener != null) {
            requestListener.onProgress(this.outer.self, progress, total, speed);
        }
    }
}
