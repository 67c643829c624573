/*
 * Implements HeadRequest on top of an OkHeadBuilder: every setter writes straight into the builder
 * and every getter reads back from it, so the builder holds all request state. Several HeadRequest
 * methods are routed to builder settings other than what their names say; for example, addHeader
 * sets a URL parameter and addParam sets a header. Listener setters wrap the caller's listener in
 * one of the Head*Callback classes and register it on the builder. The get*Result methods convert
 * the builder's response through NetworkClient into a RequestResult, and callbacks and results
 * alike report the wrapper field as the request.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.ss.union.game.sdk.common.request.model.HeadRequest;
import com.ss.union.game.sdk.common.request.model.HttpRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.response.RequestResult;
import com.ss.union.game.sdk.common.request.response.ResponseWrapper;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class OkHeadRequestAdapter extends HeadRequest {

    final NetworkClient client;
    final OkHeadBuilder okBuilder;

    /**
     * Passed to listeners and to NetworkClient as the request identity; it starts as this adapter
     * and, not being final, can be reassigned within the package.
     */
    HeadRequest wrapper = this;

    @Override
    public HeadRequest setBody(Object body) {
        // The body is stored as the builder's tag, which getBody returns.
        return setTag(body);
    }

    @Override
    public HeadRequest setText(String text) {
        return setUrl(text);
    }

    @Override
    public HeadRequest addHeader(String name, String value) {
        // Stored as a URL parameter, so it is readable through getParams and not through
        // getHeaderMap.
        return setUrlParam(name, value);
    }

    @Override
    public HeadRequest setMaxRetry(int timeout) {
        // The value goes to timeoutConnSecond, the connection timeout, not to a retry count.
        return setConnTimeout(timeout);
    }

    @Override
    public HeadRequest addParam(String name, String value) {
        // Stored as a header, so it is visible in getHeaderMap rather than getParams.
        return setHeader(name, value);
    }

    @Override
    public HeadRequest setCache(boolean value) {
        return setAllowResponseNull(value);
    }

    @Override
    public HeadRequest setPriority(int priority) {
        // The priority number is passed on as the write timeout.
        return setWriteTimeout(priority);
    }

    @Override
    public HeadRequest setFollowRedirect(boolean value) {
        // Toggles the common-parameter flag, which isFinished reads back.
        return setEnableCommonParam(value);
    }

    @Override
    public HeadRequest setTimeoutMillis(int timeout) {
        return setReadTimeout(timeout);
    }

    @Override
    public HeadRequest setSync(boolean value) {
        // Toggles the common-header flag, which isRunning reads back.
        return setEnableCommonHeader(value);
    }

    OkHeadRequestAdapter(NetworkClient client, OkHeadBuilder builder) {
        this.client = client;
        this.okBuilder = builder;
    }

    public HeadRequest setTag(Object tag) {
        okBuilder.tag(tag);
        return this;
    }

    @Override
    public String getUrl() {
        return okBuilder.url();
    }

    public HeadRequest setUrl(String url) {
        okBuilder.url(url);
        return this;
    }

    @Override
    public Object getBody() {
        return okBuilder.tag();
    }

    public HeadRequest setHeader(String key, String value) {
        okBuilder.header(key, value);
        return this;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        return okBuilder.headers();
    }

    public HeadRequest setUrlParam(String key, String value) {
        okBuilder.urlParam(key, value);
        return this;
    }

    @Override
    public Map<String, String> getParams() {
        return okBuilder.urlParam();
    }

    public HeadRequest setReadTimeout(int timeout) {
        okBuilder.timeoutReadSecond(timeout);
        return this;
    }

    public HeadRequest setWriteTimeout(int timeout) {
        okBuilder.timeoutWriteSecond(timeout);
        return this;
    }

    public HeadRequest setConnTimeout(int timeout) {
        okBuilder.timeoutConnSecond(timeout);
        return this;
    }

    public HeadRequest setEnableCommonHeader(boolean isRunning) {
        okBuilder.enableCommonHeader(isRunning);
        return this;
    }

    @Override
    public boolean isRunning() {
        // Returns the common-header flag set through setSync or setEnableCommonHeader.
        return okBuilder.enableCommonHeader();
    }

    public HeadRequest setEnableCommonParam(boolean isFinished) {
        okBuilder.enableCommonParam(isFinished);
        return this;
    }

    @Override
    public boolean isFinished() {
        // Returns the common-parameter flag set through setFollowRedirect or setEnableCommonParam.
        return okBuilder.enableCommonParam();
    }

    public HeadRequest setAllowResponseNull(boolean enable) {
        okBuilder.allowResponseNull(enable);
        return this;
    }

    @Override
    public void setStreamListener(RequestListener<ResponseWrapper, HeadRequest> callback) {
        // The listener may be null, because HeadResponseCallback checks it before each forward.
        okBuilder.response(new HeadResponseCallback(this, callback));
    }

    @Override
    public void setStringListener(RequestListener<String, HeadRequest> callback) {
        okBuilder.string(new HeadStringCallback(this, callback));
    }

    @Override
    public void setJsonListener(RequestListener<JSONObject, HeadRequest> callback) {
        okBuilder.json(new HeadJsonCallback(this, callback));
    }

    @Override
    public void setJsonArrayListener(RequestListener<JSONArray, HeadRequest> callback) {
        okBuilder.jsonArray(new HeadJsonArrayCallback(this, callback));
    }

    @Override
    public void setObjectListener(RequestListener<JSONObject, HeadRequest> callback) {
        // Registers through the same okBuilder.json entry as setJsonListener, but with
        // HeadJsonFallbackCallback, whose error and success paths go to the client's dispatch
        // methods.
        okBuilder.json(new HeadJsonFallbackCallback(this, callback));
    }

    @Override
    public RequestResult<ResponseWrapper, HeadRequest> getStreamResult() {
        // Applies the same toResponseResult conversion as the asynchronous stream callback to
        // whatever okBuilder.response() returns.
        return NetworkClient.toResponseResult(client, wrapper, okBuilder.response());
    }

    @Override
    public RequestResult<String, HeadRequest> getStringResult() {
        return NetworkClient.toResult(client, wrapper, okBuilder.string());
    }

    @Override
    public RequestResult<JSONObject, HeadRequest> getObjectResult() {
        return NetworkClient.toResult(client, wrapper, okBuilder.json());
    }

    @Override
    public RequestResult<JSONArray, HeadRequest> getArrayResult() {
        return NetworkClient.toResult(client, wrapper, okBuilder.jsonArray());
    }

}
