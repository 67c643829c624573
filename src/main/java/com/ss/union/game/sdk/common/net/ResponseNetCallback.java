/*
 * Relays events for a POST whose result is the raw okhttp Response, registered by
 * setStreamListener through builder.response. Each override casts the builder to OkPostBuilder and
 * calls a delegate that runs the superclass handling before notifying the listener. Error and
 * success are converted with NetworkClient.toResponseResult and delivered to onComplete or
 * onResponse. There is no onNetProgress override, so progress events get only NetCallback's own
 * handling and never reach the listener from this class.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.Response;
import com.ss.union.game.sdk.common.request.model.RequestListener;

class ResponseNetCallback extends NetCallback {

    final PostRequestWrapper wrapper;
    final RequestListener listener;

    ResponseNetCallback(PostRequestWrapper builder, RequestListener listener) {
        this.wrapper = builder;
        this.listener = listener;
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        // The cast expects the OkPostBuilder this callback was registered with; a different
        // builder type throws ClassCastException.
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
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        this.onSuccessDelegate((OkPostBuilder) builder, response);
    }

    public void onStartDelegate(OkPostBuilder builder) {
        super.onNetStart(builder);
        if (listener != null) {
            // The listener is optional; with none set, only the superclass sees the event.
            listener.onStart(wrapper.self);
        }
    }

    public void onEndDelegate(OkPostBuilder builder) {
        super.onNetEnd(builder);
        if (listener != null) {
            listener.onFinish(wrapper.self);
        }
    }

    public void onErrorDelegate(OkPostBuilder builder, NetResponse<Response, OkPostBuilder> response) {
        super.onNetError(builder, response);
        if (listener != null) {
            // Uses toResponseResult rather than toResult because the payload is an okhttp
            // Response, not parsed text or JSON.
            listener.onComplete(wrapper.self, NetworkClient.toResponseResult(wrapper.client, wrapper.self, response));
        }
    }

    public void onSuccessDelegate(OkPostBuilder builder, NetResponse<Response, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        if (listener != null) {
            // A success is converted the same way as an error but delivered through onResponse.
            listener.onResponse(wrapper.self, NetworkClient.toResponseResult(wrapper.client, wrapper.self, response));
        }
    }
}
