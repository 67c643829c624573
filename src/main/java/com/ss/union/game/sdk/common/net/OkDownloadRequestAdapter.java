/*
 * Presents an OkDownloadBuilder as a DownloadRequest. The builder holds all request state: every
 * setter writes to it and returns this for chaining, and every getter reads back from it. Listener
 * setters wrap the listener in a callback that reports this request as the source, then register
 * that callback on the builder. The blocking result methods run the builder call and convert its
 * response through NetworkClient. Both kinds of JSON-object listener register through
 * builder.json.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.ss.union.game.sdk.common.request.model.DownloadRequest;
import com.ss.union.game.sdk.common.request.model.HttpRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.response.RequestResult;
import com.ss.union.game.sdk.common.request.response.ResponseWrapper;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class OkDownloadRequestAdapter extends DownloadRequest {
    /**
     * The reference handed to listeners and results as the request; the callbacks read it as
     * owner.self.
     */
    DownloadRequest self = this;
    /**
     * Passed to NetworkClient.toResult and used by the JSON dispatch callback, so results are
     * built with this client.
     */
    final NetworkClient client;
    final OkDownloadBuilder builder;

    /**
     * Both arguments are stored as given; a null builder fails on the first call that uses it.
     */
    OkDownloadRequestAdapter(NetworkClient client, OkDownloadBuilder builder) {
        this.client = client;
        this.builder = builder;
    }

    @Override
    public DownloadRequest setText(String url) {
        return setUrl(url);
    }

    @Override
    public DownloadRequest setBody(Object body) {
        return setTag(body);
    }

    @Override
    public DownloadRequest addParam(String key, String value) {
        return putParam(key, value);
    }

    @Override
    public DownloadRequest addHeader(String key, String value) {
        return putHeader(key, value);
    }

    @Override
    public DownloadRequest setFollowRedirect(boolean isFollowRedirect) {
        return setEnableCommonParam(isFollowRedirect);
    }

    @Override
    public DownloadRequest setCache(boolean isEnableCache) {
        return setAllowResponseNull(isEnableCache);
    }

    @Override
    public DownloadRequest setMaxRetry(int maxRetryCount) {
        return setConnTimeout(maxRetryCount);
    }

    @Override
    public DownloadRequest setPriority(int priority) {
        return setWriteTimeout(priority);
    }

    @Override
    public DownloadRequest setSync(boolean isSync) {
        return setEnableCommonHeader(isSync);
    }

    @Override
    public DownloadRequest setTimeoutMillis(int timeoutMillis) {
        return setReadTimeout(timeoutMillis);
    }

    /**
     * Returns once the builder has taken the callback; events go to a DownloadFileCallback built
     * with this adapter as its owner.
     */
    @Override
    public void downloadAsync(File saveDir, RequestListener<File, DownloadRequest> listener) {
        this.builder.download(saveDir, new DownloadFileCallback(this, listener));
    }

    /**
     * Blocking form: the builder's download response is converted to a RequestResult with this
     * request as the source.
     */
    @Override
    public RequestResult<File, DownloadRequest> download(File saveDir) {
        return NetworkClient.toResult(this.client, this.self, this.builder.download(saveDir));
    }

    @Override
    public String getUrl() {
        return this.builder.url();
    }

    public DownloadRequest setUrl(String url) {
        this.builder.url(url);
        return this;
    }

    @Override
    public Object getBody() {
        return this.builder.tag();
    }

    public DownloadRequest setTag(Object tag) {
        this.builder.tag(tag);
        return this;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        return this.builder.headers();
    }

    /**
     * Header and param puts go straight into the builder; getHeaderMap and getParams return
     * whatever map the builder exposes.
     */
    public DownloadRequest putHeader(String key, String value) {
        this.builder.header(key, value);
        return this;
    }

    @Override
    public Map<String, String> getParams() {
        return this.builder.urlParam();
    }

    public DownloadRequest putParam(String key, String value) {
        this.builder.urlParam(key, value);
        return this;
    }

    public DownloadRequest setReadTimeout(int readTimeout) {
        this.builder.timeoutReadSecond(readTimeout);
        return this;
    }

    public DownloadRequest setWriteTimeout(int writeTimeout) {
        this.builder.timeoutWriteSecond(writeTimeout);
        return this;
    }

    public DownloadRequest setConnTimeout(int connTimeout) {
        this.builder.timeoutConnSecond(connTimeout);
        return this;
    }

    public DownloadRequest setEnableCommonHeader(boolean enableCommonHeader) {
        this.builder.enableCommonHeader(enableCommonHeader);
        return this;
    }

    @Override
    public boolean isRunning() {
        return this.builder.enableCommonHeader();
    }

    public DownloadRequest setEnableCommonParam(boolean enableCommonParam) {
        this.builder.enableCommonParam(enableCommonParam);
        return this;
    }

    @Override
    public boolean isFinished() {
        return this.builder.enableCommonParam();
    }

    public DownloadRequest setAllowResponseNull(boolean allowResponseNull) {
        this.builder.allowResponseNull(allowResponseNull);
        return this;
    }

    /**
     * Each listener setter wraps the listener in a new callback bound to this adapter and passes
     * it to the matching builder method.
     */
    @Override
    public void setStreamListener(RequestListener<ResponseWrapper, DownloadRequest> listener) {
        this.builder.response(new DownloadResponseCallback(this, listener));
    }

    @Override
    public void setStringListener(RequestListener<String, DownloadRequest> listener) {
        this.builder.string(new DownloadStringCallback(this, listener));
    }

    @Override
    public void setJsonListener(RequestListener<JSONObject, DownloadRequest> listener) {
        this.builder.json(new DownloadJsonCallback(this, listener));
    }

    @Override
    public void setJsonArrayListener(RequestListener<JSONArray, DownloadRequest> listener) {
        this.builder.jsonArray(new DownloadJsonArrayCallback(this, listener));
    }

    /**
     * Uses the same builder.json entry as setJsonListener, but with DownloadJsonDispatchCallback.
     * That callback routes success and error through the client's dispatchJson and
     * dispatchJsonBody instead of calling the listener directly.
     */
    @Override
    public void setObjectListener(RequestListener<JSONObject, DownloadRequest> listener) {
        this.builder.json(new DownloadJsonDispatchCallback(this, listener));
    }

    /**
     * Stream results use toResponseResult rather than toResult, a separate conversion for
     * ResponseWrapper bodies.
     */
    @Override
    public RequestResult<ResponseWrapper, DownloadRequest> getStreamResult() {
        return NetworkClient.toResponseResult(this.client, this.self, this.builder.response());
    }

    /**
     * The blocking getters call the builder method with no arguments and convert what it returns,
     * attaching this request as the source.
     */
    @Override
    public RequestResult<String, DownloadRequest> getStringResult() {
        return NetworkClient.toResult(this.client, this.self, this.builder.string());
    }

    @Override
    public RequestResult<JSONObject, DownloadRequest> getObjectResult() {
        return NetworkClient.toResult(this.client, this.self, this.builder.json());
    }

    @Override
    public RequestResult<JSONArray, DownloadRequest> getArrayResult() {
        return NetworkClient.toResult(this.client, this.self, this.builder.jsonArray());
    }
}
