package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.request.model.RequestListener;

import org.json.JSONArray;

/**
 * Adapts the JSON-array callbacks of the download builder to a RequestListener, reporting the
 * enclosing request as the source of every event.
 */
class NetworkClient$8$5 extends NetCallback {
    final NetworkClient$8 outer;
    final RequestListener val$listener;

    NetworkClient$8$5(NetworkClient$8 outer, RequestListener listener) {
        this.outer = outer;
        this.val$listener = listener;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        // Each override casts to OkDownloadBuilder, so this callback only works on a builder of
        // that type; any other builder throws ClassCastException.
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
        // The superclass hook runs before the listener in every dispatch method, so its behaviour
        // is kept even when the listener is null.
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
     * Error and success both reach the listener through the same result wrapper; error maps to
     * onComplete and success to onResponse.
     */
    public void dispatchError(OkDownloadBuilder builder, NetResponse<JSONArray, OkDownloadBuilder> res) {
        super.onNetError(builder, res);
        RequestListener requestListener = this.val$listener;
        if (requestListener != null) {
            requestListener.onComplete(this.outer.self, NetworkClient.toResult(this.outer.client, this.outer.self, res));
        }
    }

    public void dispatchSuccess(OkDownloadBuilder builder, NetResponse<JSONArray, OkDownloadBuilder> res) {
        super.onNetSuccess(builder, res);
        RequestListener requestListener = this.val$listener;
        if (requestListener != null) {
            requestListener.onResponse(this.outer.self, NetworkClient.toResult(this.outer.client, this.outer.self, res));
        }
    }

    public void dispatchProgress(OkDownloadBuilder builder, float progress, float total, float speed) {
        super.onNetProgress(builder, progress, total, speed);
        RequestListener requestListener = this.val$listener;
        if (requestListener != null) {
            requestListener.onProgress(this.outer.self, progress, total, speed);
        }
    }
}
