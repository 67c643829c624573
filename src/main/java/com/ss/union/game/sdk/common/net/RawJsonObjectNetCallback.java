/*
 * Relays lifecycle events for a JSON object POST registered by setObjectListener. Each override
 * casts the builder to OkPostBuilder, lets the superclass handle the event, then acts with the
 * wrapper's self field as the request. Start, end and progress reach the listener directly, and
 * only when one is set. Error and success instead go to the wrapper's client together with the
 * listener, even when the listener is null.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.request.model.RequestListener;

import org.json.JSONObject;

/**
 * JSON object callback that hands error and success results to the client for dispatching.
 */
class RawJsonObjectNetCallback extends NetCallback {

    final PostRequestWrapper wrapper;
    final RequestListener listener;

    RawJsonObjectNetCallback(PostRequestWrapper builder, RequestListener listener) {
        this.wrapper = builder;
        this.listener = listener;
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        // The cast assumes the library returns the OkPostBuilder this callback was registered on;
        // any other type throws ClassCastException.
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
        super.onNetStart(builder);
        if (listener != null) {
            // Lifecycle events skip silently when no listener was given.
            listener.onStart(wrapper.self);
        }
    }

    public void onEndDelegate(OkPostBuilder builder) {
        super.onNetEnd(builder);
        if (listener != null) {
            listener.onFinish(wrapper.self);
        }
    }

    public void onErrorDelegate(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
        super.onNetError(builder, response);
        // There is no null check here: a null listener is still handed to dispatchJsonBody, and
        // the client decides what happens to it.
        wrapper.client.dispatchJsonBody(wrapper.self, response, listener);
    }

    public void onSuccessDelegate(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        // Success takes a different client path from error, dispatchJson instead of
        // dispatchJsonBody, with the same arguments.
        wrapper.client.dispatchJson(wrapper.self, response, listener);
    }

    public void onProgressDelegate(OkPostBuilder builder, float progress, float networkSpeed, float speed) {
        super.onNetProgress(builder, progress, networkSpeed, speed);
        if (listener != null) {
            // Progress is forwarded unchanged and only to a non-null listener.
            listener.onProgress(wrapper.self, progress, networkSpeed, speed);
        }
    }
}
