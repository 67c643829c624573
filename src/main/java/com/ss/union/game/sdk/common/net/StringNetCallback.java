/*
 * Relays events for a POST whose response is read as a String, registered by setStringListener
 * through builder.string. Each onNet* override casts the builder to OkPostBuilder and calls a
 * delegate. The delegate lets the superclass handle the event, then notifies the listener, if one
 * is set, with the wrapper's self field as the request. Error and success responses are converted
 * with NetworkClient.toResult, so the listener receives a RequestResult in onComplete or
 * onResponse.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.request.model.RequestListener;

class StringNetCallback extends NetCallback {

    final PostRequestWrapper wrapper;
    final RequestListener listener;

    StringNetCallback(PostRequestWrapper builder, RequestListener listener) {
        this.wrapper = builder;
        this.listener = listener;
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        // The cast depends on the library passing back the OkPostBuilder this callback was
        // attached to; another type throws ClassCastException.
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
        // Superclass handling always runs first, regardless of whether a listener exists.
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

    public void onErrorDelegate(OkPostBuilder builder, NetResponse<String, OkPostBuilder> response) {
        super.onNetError(builder, response);
        if (listener != null) {
            // Failures still produce a converted RequestResult, built with the wrapper's client,
            // but they go to onComplete.
            listener.onComplete(wrapper.self, NetworkClient.toResult(wrapper.client, wrapper.self, response));
        }
    }

    public void onSuccessDelegate(OkPostBuilder builder, NetResponse<String, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        if (listener != null) {
            // Successful string responses go to onResponse after the same conversion.
            listener.onResponse(wrapper.self, NetworkClient.toResult(wrapper.client, wrapper.self, response));
        }
    }

    public void onProgressDelegate(OkPostBuilder builder, float progress, float networkSpeed, float speed) {
        super.onNetProgress(builder, progress, networkSpeed, speed);
        if (listener != null) {
            // Progress values reach the listener exactly as reported by the library.
            listener.onProgress(wrapper.self, progress, networkSpeed, speed);
        }
    }
}
