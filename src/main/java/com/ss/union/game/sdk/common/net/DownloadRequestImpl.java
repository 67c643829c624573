/*
 * Presents an OkDownloadBuilder as a DownloadRequest. Each fluent setter writes one value into the
 * builder and returns this for chaining, and the getters read those values back, so the builder
 * holds all request data. Listener setters wrap a RequestListener in a typed callback that keeps
 * this request as owner and register it on the builder. The get*Result methods call the builder's
 * matching no-argument accessor and turn the NetResponse into a RequestResult through the
 * NetworkClient.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import okhttp3.Response;
import com.ss.union.game.sdk.common.request.model.DownloadRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.response.RequestResult;
import com.ss.union.game.sdk.common.request.response.ResponseWrapper;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class DownloadRequestImpl extends OkDownloadRequestAdapter {
    // http
    final NetworkClient client;
    /**
     * Holds URL, params, headers, body, timeouts and callbacks; this class keeps none of them
     * itself.
     */
    private final OkDownloadBuilder builder;

    // handed to listeners and results as the request
    DownloadRequest self;

    /**
     * Client and builder go to the superclass and are also kept here. self starts as this and is
     * the request passed to listeners and to every toResult call.
     */
    DownloadRequestImpl(NetworkClient client, OkDownloadBuilder builder) {
        super(client, builder);
        this.self = this;
        this.client = client;
        this.builder = builder;
    }

    @Override
    public DownloadRequest setText(String value) {
        // The text becomes the builder's URL, which getUrl later returns.
        builder.url(value);
        return this;
    }

    @Override
    public DownloadRequest setBody(Object value) {
        // The body is stored as the builder's tag, so getBody returns the same object.
        builder.tag(value);
        return this;
    }

    @Override
    public DownloadRequest addParam(String key, String value) {
        // Parameters go into the builder's URL parameter map, which getParams returns.
        builder.urlParam(key, value);
        return this;
    }

    @Override
    public DownloadRequest setPriority(int second) {
        // The int goes unchanged to the builder's write timeout, in seconds.
        builder.timeoutWriteSecond(second);
        return this;
    }

    @Override
    public DownloadRequest setTimeoutMillis(int second) {
        // The value goes unchanged to the builder's connect timeout setter, which takes seconds.
        // For example, 10 gives a 10-second connect timeout.
        builder.timeoutConnSecond(second);
        return this;
    }

    @Override
    public DownloadRequest setFollowRedirect(boolean value) {
        // The flag is written to the builder's common-parameter switch.
        builder.enableCommonParam(value);
        return this;
    }

    @Override
    public DownloadRequest addHeader(String key, String value) {
        // Headers land in the builder's header map, read back by getHeaderMap.
        builder.header(key, value);
        return this;
    }

    @Override
    public DownloadRequest setMaxRetry(int second) {
        // The int is stored as the builder's read timeout in seconds.
        builder.timeoutReadSecond(second);
        return this;
    }

    @Override
    public DownloadRequest setSync(boolean value) {
        // The flag controls the builder's common-header switch.
        builder.enableCommonHeader(value);
        return this;
    }

    @Override
    public DownloadRequest setCache(boolean value) {
        // The flag is passed to allowResponseNull on the builder.
        builder.allowResponseNull(value);
        return this;
    }

    @Override
    public String getUrl() {
        return builder.url();
    }

    @Override
    public Object getBody() {
        return builder.tag();
    }

    @Override
    public Map<String, String> getParams() {
        return builder.urlParam();
    }

    @Override
    public Map<String, String> getHeaderMap() {
        return builder.headers();
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    public void setFileListener(RequestListener<File, DownloadRequest> downloadListener) {
        // Each call makes a fresh callback bound to this request. A null listener is accepted, and
        // the callback then only runs its base hooks.
        DownloadFileCallback fileCallback = new DownloadFileCallback(this, downloadListener);
        builder.file(fileCallback);
    }

    public void setFileDirectory(File directory) {
        // The directory and setFileName below give the builder the destination of the downloaded
        // file.
        builder.fileDircetory(directory);
    }

    public void setFileName(String fileName) {
        builder.fileName(fileName);
    }


    @Override
    public void setStreamListener(RequestListener<ResponseWrapper, DownloadRequest> responseListener) {
        // Stream listeners receive ResponseWrapper results, because the callback converts through
        // toResponseResult.
        DownloadResponseCallback fileCallback = new DownloadResponseCallback(this, responseListener);
        builder.response(fileCallback);
    }


    @Override
    public void setStringListener(RequestListener<String, DownloadRequest> responseListener) {
        DownloadStringCallback stringCallback = new DownloadStringCallback(this, responseListener);
        builder.string(stringCallback);
    }

    @Override
    public void setJsonListener(RequestListener<JSONObject, DownloadRequest> responseListener) {
        DownloadJsonCallback jsonCallback = new DownloadJsonCallback(this, responseListener);
        builder.json(jsonCallback);
    }

    @Override
    public RequestResult<String, DownloadRequest> getStringResult() {
        // This calls the no-argument string() accessor, not the callback setter. Its NetResponse
        // is converted with self as the request.
        NetResponse<String, OkDownloadBuilder> response = builder.string();
        return client.toResult(self, response);
    }

    @Override
    public RequestResult<JSONObject, DownloadRequest> getObjectResult() {
        NetResponse<JSONObject, OkDownloadBuilder> response = builder.json();
        return client.toResult(self, response);
    }

    @Override
    public RequestResult<JSONArray, DownloadRequest> getArrayResult() {
        NetResponse<JSONArray, OkDownloadBuilder> response = builder.jsonArray();
        return client.toResult(self, response);
    }

    @Override
    public RequestResult<ResponseWrapper, DownloadRequest> getStreamResult() {
        NetResponse<Response, OkDownloadBuilder> response = builder.response();
        // Raw OkHttp responses take toResponseResult rather than toResult, yielding a
        // ResponseWrapper result.
        return client.toResponseResult(self, response);
    }

    public RequestResult<File, DownloadRequest> getDownloadFileResult() {
        // Reads the file outcome from the builder and wraps it like the other results.
        NetResponse<File, OkDownloadBuilder> response = builder.file();
        return client.toResult(self, response);
    }
}
