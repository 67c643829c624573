/*
 * Exposes an OkTraceBuilder as a TraceRequest. Fluent setters write into the builder and return
 * this, and getters read the builder back, so no request data is held here. The listener setters
 * wrap the RequestListener in a typed callback owned by this request and register it on the
 * builder. The get*Result methods read the builder's NetResponse accessors and convert them
 * through the client, using self as the request.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import okhttp3.Response;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.model.TraceRequest;
import com.ss.union.game.sdk.common.request.response.RequestResult;
import com.ss.union.game.sdk.common.request.response.ResponseWrapper;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class TraceRequestImpl extends TraceRequest {
    // http
    final NetworkClient client;
    /**
     * The single store for URL, headers, params, body, timeouts, flags and callbacks.
     */
    private final OkTraceBuilder builder;

    // handed to listeners and results as the request
    TraceRequest self;

    /**
     * self starts as this and is the request reported to listeners and results. The callbacks read
     * it together with client.
     */
    TraceRequestImpl(NetworkClient client, OkTraceBuilder builder) {
        this.self = this;
        this.client = client;
        this.builder = builder;
    }

    @Override
    public TraceRequest setText(String value) {
        // The value is stored as the builder's URL.
        builder.url(value);
        return this;
    }

    @Override
    public String getUrl() {
        return builder.url();
    }

    @Override
    public TraceRequest setBody(Object value) {
        // The body is kept as the builder's tag, and getBody returns the same object.
        builder.tag(value);
        return this;
    }

    @Override
    public Object getBody() {
        return builder.tag();
    }

    @Override
    public TraceRequest addParam(String key, String value) {
        // The pair is written into the builder's header map, so it appears in getHeaderMap, not
        // getParams.
        builder.header(key, value);
        return this;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        return builder.headers();
    }

    @Override
    public TraceRequest addHeader(String key, String value) {
        // The pair goes into the builder's URL parameter map, which getParams returns.
        builder.urlParam(key, value);
        return this;
    }

    @Override
    public Map<String, String> getParams() {
        return builder.urlParam();
    }

    @Override
    public TraceRequest setMaxRetry(int second) {
        // The int is stored unchanged as the builder's read timeout in seconds.
        builder.timeoutReadSecond(second);
        return this;
    }

    @Override
    public TraceRequest setPriority(int second) {
        // The int becomes the builder's write timeout in seconds.
        builder.timeoutWriteSecond(second);
        return this;
    }

    @Override
    public TraceRequest setTimeoutMillis(int second) {
        // The value goes unchanged to the connect timeout, which the builder takes in seconds.
        builder.timeoutConnSecond(second);
        return this;
    }

    @Override
    public TraceRequest setSync(boolean value) {
        // The flag sets the builder's common-header switch, which isRunning reads back.
        builder.enableCommonHeader(value);
        return this;
    }

    @Override
    public boolean isRunning() {
        // Returns the common-header flag, so it reports whatever setSync last stored.
        return builder.enableCommonHeader();
    }

    @Override
    public TraceRequest setFollowRedirect(boolean value) {
        builder.enableCommonParam(value);
        // The flag sets the builder's common-parameter switch, which isFinished returns.
        return this;
    }

    @Override
    public boolean isFinished() {
        // Mirrors setFollowRedirect: true exactly when that flag was last set true.
        return builder.enableCommonParam();
    }

    @Override
    public TraceRequest setCache(boolean value) {
        // The flag is passed to the builder's allowResponseNull.
        builder.allowResponseNull(value);
        return this;
    }

    @Override
    public void setStreamListener(RequestListener<ResponseWrapper, TraceRequest> responseListener) {
        // Stream listeners get ResponseWrapper results built from the raw OkHttp Response.
        TraceResponseCallback responseCallback = new TraceResponseCallback(this, responseListener);
        builder.response(responseCallback);
    }

    @Override
    public void setStringListener(RequestListener<String, TraceRequest> responseListener) {
        TraceStringCallback stringCallback = new TraceStringCallback(this, responseListener);
        builder.string(stringCallback);
    }

    @Override
    public void setJsonListener(RequestListener<JSONObject, TraceRequest> responseListener) {
        TraceJsonObjectCallback jsonObjectCallback = new TraceJsonObjectCallback(this, responseListener);
        builder.json(jsonObjectCallback);
    }

    @Override
    public void setJsonArrayListener(RequestListener<JSONArray, TraceRequest> responseListener) {
        TraceJsonArrayCallback jsonArrayCallback = new TraceJsonArrayCallback(this, responseListener);
        // The array callback is registered through the builder's separate jsonArray slot.
        builder.jsonArray(jsonArrayCallback);
    }

    @Override
    public void setObjectListener(RequestListener<JSONObject, TraceRequest> responseListener) {
        TraceJsonDispatchCallback dispatchCallback = new TraceJsonDispatchCallback(this, responseListener);
        // This registers a dispatching callback through the same json slot that setJsonListener
        // uses; its outcomes go through the client's dispatch methods.
        builder.json(dispatchCallback);
    }

    @Override
    public RequestResult<ResponseWrapper, TraceRequest> getStreamResult() {
        NetResponse<Response, OkTraceBuilder> response = builder.response();
        // The raw Response is converted with toResponseResult instead of toResult.
        return client.toResponseResult(self, response);
    }

    @Override
    public RequestResult<String, TraceRequest> getStringResult() {
        NetResponse<String, OkTraceBuilder> response = builder.string();
        // This calls the no-argument string() accessor and wraps its NetResponse with self.
        return client.toResult(self, response);
    }

    @Override
    public RequestResult<JSONObject, TraceRequest> getObjectResult() {
        NetResponse<JSONObject, OkTraceBuilder> response = builder.json();
        return client.toResult(self, response);
    }

    @Override
    public RequestResult<JSONArray, TraceRequest> getArrayResult() {
        NetResponse<JSONArray, OkTraceBuilder> response = builder.jsonArray();
        // The JSONArray outcome is wrapped the same way as the other typed results.
        return client.toResult(self, response);
    }
}
