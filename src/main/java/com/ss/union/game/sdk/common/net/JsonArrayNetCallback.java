/*
 * Turns network events for a POST request whose response is read as a JSON array into calls on a
 * RequestListener. Each onNet* override casts the generic builder to OkPostBuilder and hands it to
 * a matching delegate. The delegate runs the superclass handling first, then reports to the
 * listener, if there is one, using the wrapper's self field as the request. Error and success
 * responses are first converted by NetworkClient.toResult. Errors then reach onComplete and
 * successes reach onResponse.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.request.model.RequestListener;

import org.json.JSONArray;

/**
 * Built by PostRequestWrapper.setJsonArrayListener and registered with builder.jsonArray, so it
 * holds the wrapper whose builder it was attached to.
 */
class JsonArrayNetCallback extends NetCallback {

    final PostRequestWrapper wrapper;
    final RequestListener listener;

    JsonArrayNetCallback(PostRequestWrapper builder, RequestListener listener) {
        this.wrapper = builder;
        this.listener = listener;
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        // The cast assumes the library passes back the OkPostBuilder this callback was registered
        // on; any other NetBuilder subtype would throw ClassCastException here.
        this.onStartDelegate((OkPostBuilder) builder);
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        this.onEndDelegate((OkPostBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        this.onErrorDelegate((OkPostBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float progress, float networkSpeed, float speed) {
        this.onProgressDelegate((OkPostBuilder) builder, progress, networkSpeed, speed);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        this.onSuccessDelegate((OkPostBuilder) builder, response);
    }

    public void onStartDelegate(OkPostBuilder builder) {
        // Base-class handling always runs, even with a null listener; only the listener
        // notification is skipped.
        super.onNetStart(builder);
        if (listener != null) {
            listener.onStart(wrapper.self);
        }
    }

    public void onEndDelegate(OkPostBuilder builder) {
        super.onNetEnd(builder);
        if (listener != null) {
            listener.onFinish(wrapper.self);
        }
    }

    public void onErrorDelegate(OkPostBuilder builder, NetResponse<JSONArray, OkPostBuilder> response) {
        super.onNetError(builder, response);
        if (listener != null) {
            // A failed request is still converted to a RequestResult, in the same way as a
            // success, but it is delivered through onComplete rather than onResponse.
            listener.onComplete(wrapper.self, NetworkClient.toResult(wrapper.client, wrapper.self, response));
        }
    }

    public void onSuccessDelegate(OkPostBuilder builder, NetResponse<JSONArray, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        if (listener != null) {
            listener.onResponse(wrapper.self, NetworkClient.toResult(wrapper.client, wrapper.self, response));
        }
    }

    public void onProgressDelegate(OkPostBuilder builder, float progress, float networkSpeed, float speed) {
        super.onNetProgress(builder, progress, networkSpeed, speed);
        if (listener != null) {
            // Progress values are passed through unchanged, with no conversion or throttling.
            listener.onProgress(wrapper.self, progress, networkSpeed, speed);
        }
    }
}
