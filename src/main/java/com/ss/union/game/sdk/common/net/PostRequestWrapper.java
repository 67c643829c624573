/*
 * Implements the PostRequest API on top of an OkPostBuilder. Every setter writes into the builder
 * and returns this for chaining, and every getter reads the builder back, so the builder alone
 * holds the request's state. Listener setters wrap a RequestListener in one of the NetCallback
 * adapters and register it under the response kind it wants: raw Response, string, JSON object or
 * JSON array. The get*Result methods read the builder's response of that kind and convert it with
 * NetworkClient. File getters translate the builder's FileWrapper entries into ContentTypes,
 * resolving each media type through the client.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.bean.FileWrapper;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import okhttp3.MediaType;
import com.ss.union.game.sdk.common.request.model.BodyRequest;
import com.ss.union.game.sdk.common.request.model.HttpRequest;
import com.ss.union.game.sdk.common.request.model.PostRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.response.ContentTypes;
import com.ss.union.game.sdk.common.request.response.RequestResult;
import com.ss.union.game.sdk.common.request.response.ResponseWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class PostRequestWrapper extends PostRequest {
    /**
     * Passed to the static NetworkClient helpers here; the callbacks also read it through this
     * wrapper to convert or dispatch results.
     */
    final NetworkClient client;
    /**
     * Sole store of request state: setters write here and getters read from here, with no copies
     * kept in this class.
     */
    final OkPostBuilder builder;
    /**
     * Every callback and result getter reports this field as the request. It starts as this
     * wrapper, but it is not final, so reassigning it changes what all of them report.
     */
    PostRequest self = this;

    PostRequestWrapper(NetworkClient client, OkPostBuilder builder) {
        this.client = client;
        this.builder = builder;
    }

    @Override
    public boolean isStreaming() {
        // Returns the builder's gzip flag, the same flag written by setKeepAlive and enableGzip.
        return builder.isEnableGzip();
    }

    @Override
    public PostRequest setBody(Object body) {
        // The body object is stored as the builder's tag, and getBody returns that tag.
        return tag(body);
    }

    @Override
    public PostRequest setText(String text) {
        // The text becomes the request URL, and getUrl returns it.
        return setUrl(text);
    }

    @Override
    public PostRequest setFile(File file) {
        return uploadFile(file);
    }

    @Override
    public PostRequest setFileWithListener(File body, ContentTypes.ContentType type) {
        // A null type uploads the file without a media type; see uploadFileWithType.
        return uploadFileWithType(body, type);
    }

    @Override
    public PostRequest setDouble(String key, double val) {
        // The typed setters below (double, float, int, long, boolean) all go to builder.param
        // overloads; getFormParams returns the builder's form map.
        return paramDouble(key, val);
    }

    @Override
    public PostRequest setFloat(String key, float val) {
        return paramFloat(key, val);
    }

    @Override
    public PostRequest setInt(String key, int val) {
        return paramInt(key, val);
    }

    @Override
    public PostRequest setLong(String key, long val) {
        return paramLong(key, val);
    }

    @Override
    public PostRequest setParamWithListener(String body, ContentTypes.ContentType type) {
        // A null type uploads the string without a media type; see uploadStringWithType.
        return uploadStringWithType(body, type);
    }

    @Override
    public PostRequest setFileParam(String key, File file) {
        return paramFile(key, file);
    }

    @Override
    public PostRequest setFileParamWithListener(String key, File file, ContentTypes.ContentType type) {
        return paramFileWithType(key, file, type);
    }

    @Override
    public PostRequest setFileList(String key, List file) {
        // The raw List is passed on as List<File>; the elements are not checked here.
        return paramFiles(key, file);
    }

    @Override
    public PostRequest setBoolean(String key, boolean val) {
        return paramBoolean(key, val);
    }

    @Override
    public PostRequest setJsonArray(JSONArray json) {
        return uploadJsonArray(json);
    }

    @Override
    public PostRequest setJsonObject(JSONObject json) {
        return uploadJsonObject(json);
    }

    @Override
    public PostRequest setBytes(byte[] bytes) {
        return uploadBytes(bytes);
    }

    @Override
    public PostRequest setBytesWithListener(byte[] bytes, ContentTypes.ContentType type) {
        // A null type uploads the bytes without a media type; see uploadBytesWithType.
        return uploadBytesWithType(bytes, type);
    }

    @Override
    public PostRequest addHeader(String key, String value) {
        // The pair is written to the builder's URL parameters, which getParams returns; it does
        // not go into getHeaderMap.
        return setUrlParam(key, value);
    }

    @Override
    public PostRequest setMaxRetry(int timeout) {
        // The int given here is passed to timeoutConnSecond.
        return setConnTimeout(timeout);
    }

    @Override
    public PostRequest addParam(String key, String value) {
        // The pair is written through builder.header, so it appears in getHeaderMap.
        return setHeader(key, value);
    }

    @Override
    public PostRequest setCache(boolean enable) {
        // Toggles allowResponseNull on the builder.
        return allowResponseNull(enable);
    }

    @Override
    public PostRequest setPriority(int timeout) {
        // The int given here is passed to timeoutWriteSecond.
        return setWriteTimeout(timeout);
    }

    @Override
    public PostRequest setFollowRedirect(boolean enable) {
        // Toggles enableCommonParam, which isFinished reads back.
        return enableCommonParam(enable);
    }

    @Override
    public PostRequest setRawBody(String json) {
        // The string is uploaded through upJson, and getEncoding returns the builder's upJson
        // value.
        return uploadJson(json);
    }

    @Override
    public PostRequest setTimeoutMillis(int timeout) {
        // The int given here is passed to timeoutReadSecond.
        return setReadTimeout(timeout);
    }

    @Override
    public PostRequest setSync(boolean enable) {
        // Toggles enableCommonHeader, which isRunning reads back.
        return enableCommonHeader(enable);
    }

    @Override
    public PostRequest setTag(String tag) {
        // The string is uploaded as a string body, and getContentType returns the builder's
        // upString value.
        return uploadString(tag);
    }

    @Override
    public PostRequest addQuery(String key, String value) {
        // Adds a form parameter through builder.param, readable through getFormParams.
        return paramString(key, value);
    }

    @Override
    public PostRequest setDebug(boolean enable) {
        // Sets forceMultipart, which hasFiles reads back.
        return forceMultipart(enable);
    }

    @Override
    public PostRequest setKeepAlive(boolean enable) {
        // Sets the gzip flag, which isStreaming reads back.
        return enableGzip(enable);
    }

    public PostRequest enableGzip(boolean enableGzip) {
        builder.enableGzip(enableGzip);
        return this;
    }

    public PostRequest paramString(String key, String val) {
        builder.param(key, val);
        return this;
    }

    public PostRequest paramInt(String key, int val) {
        builder.param(key, val);
        return this;
    }

    public PostRequest paramLong(String key, long val) {
        builder.param(key, val);
        return this;
    }

    public PostRequest paramFloat(String key, float val) {
        builder.param(key, val);
        return this;
    }

    public PostRequest paramDouble(String key, double val) {
        builder.param(key, val);
        return this;
    }

    public PostRequest paramBoolean(String key, boolean val) {
        builder.param(key, val);
        return this;
    }

    @Override
    public Map<String, String> getFormParams() {
        return builder.param();
    }

    public PostRequest forceMultipart(boolean value) {
        builder.forceMultipart(value);
        return this;
    }

    @Override
    public boolean hasFiles() {
        // Reports only the forceMultipart flag; it does not look at the file maps.
        return builder.isForceMultipart();
    }

    public PostRequest paramFile(String key, File file) {
        builder.param(key, file);
        return this;
    }

    /**
     * A null type falls back to the untyped upload, as in the other WithType methods.
     */
    public PostRequest paramFileWithType(String key, File file, ContentTypes.ContentType type) {
        if (type != null) {
            // MediaType.parse returns null when the type's toString form is not a valid media
            // type, and that null is passed on to the builder unchanged.
            builder.param(key, file, MediaType.parse(type.toString()));
        } else {
            builder.param(key, file);
        }
        return this;
    }

    @Override
    public Map<String, ContentTypes> getFileParams() {
        // A null or empty builder map yields a new empty HashMap, never null. Entries with a null
        // value are skipped. For example, {"avatar": wrapper of a.png} becomes {"avatar":
        // ContentTypes of a.png with its name, parsed type and size}.
        Map<String, FileWrapper> fileWrapperMap = builder.fileParam();
        Map<String, ContentTypes> output = new HashMap<>();
        if (fileWrapperMap == null || fileWrapperMap.isEmpty()) {
            return output;
        }
        for (Map.Entry<String, FileWrapper> entry : fileWrapperMap.entrySet()) {
            if (entry != null && entry.getValue() != null) {
                FileWrapper wrapper = entry.getValue();
                // The wrapper's contentType is turned into the SDK's type through
                // NetworkClient.parseMediaType with this client.
                ContentTypes type = new ContentTypes(wrapper.file, wrapper.fileName, NetworkClient.parseMediaType(client, wrapper.contentType), wrapper.fileSize);
                output.put(entry.getKey(), type);
            }
        }
        return output;
    }

    public PostRequest paramFiles(String key, List<File> files) {
        builder.param(key, files);
        return this;
    }

    @Override
    public Map<String, List<ContentTypes>> getFileListParams() {
        // Each list is converted item by item, and null items are dropped. A key whose list is
        // null is left out, but a key whose list is empty still appears with an empty list. For
        // example, {"imgs": [w1, null, w2]} becomes {"imgs": [c1, c2]}.
        Map<String, List<FileWrapper>> fileParams = builder.fileParams();
        Map<String, List<ContentTypes>> outputMap = new HashMap<>();
        if (fileParams == null || fileParams.isEmpty()) {
            return outputMap;
        }
        for (Map.Entry<String, List<FileWrapper>> entry : fileParams.entrySet()) {
            if (entry != null && entry.getValue() != null) {
                List<ContentTypes> outputList = new ArrayList<>();
                List<FileWrapper> wrappers = entry.getValue();
                if (wrappers.size() > 0) {
                    for (FileWrapper item : wrappers) {
                        if (item != null) {
                            final ContentTypes f = new ContentTypes(item.file, item.fileName, NetworkClient.parseMediaType(client, item.contentType), item.fileSize);
                            outputList.add(f);
                        }
                    }
                }
                outputMap.put(entry.getKey(), outputList);
            }
        }
        return outputMap;
    }

    public PostRequest uploadString(String body) {
        builder.upString(body);
        return this;
    }

    public PostRequest uploadStringWithType(String body, ContentTypes.ContentType type) {
        if (type != null) {
            builder.upString(body, MediaType.parse(type.toString()));
        } else {
            builder.upString(body);
        }
        return this;
    }

    @Override
    public String getContentType() {
        // Returns the string body set by setTag, uploadString or uploadStringWithType.
        return builder.upString();
    }

    public PostRequest uploadJson(String json) {
        builder.upJson(json);
        return this;
    }

    public PostRequest uploadJsonObject(JSONObject json) {
        builder.upJson(json);
        return this;
    }

    public PostRequest uploadJsonArray(JSONArray json) {
        builder.upJson(json);
        return this;
    }

    @Override
    public String getEncoding() {
        // Returns the builder's upJson value, set by setRawBody or the uploadJson methods.
        return builder.upJson();
    }

    public PostRequest uploadBytes(byte[] bytes) {
        builder.upBytes(bytes);
        return this;
    }

    public PostRequest uploadBytesWithType(byte[] bytes, ContentTypes.ContentType type) {
        if (type != null) {
            builder.upBytes(bytes, MediaType.parse(type.toString()));
        } else {
            builder.upBytes(bytes);
        }
        return this;
    }

    @Override
    public byte[] getBytes() {
        // Returns the bytes set by setBytes or the uploadBytes methods.
        return builder.upBytes();
    }

    public PostRequest uploadFile(File file) {
        builder.upFile(file);
        return this;
    }

    public PostRequest uploadFileWithType(File file, ContentTypes.ContentType type) {
        if (type != null) {
            builder.upFile(file, MediaType.parse(type.toString()));
        } else {
            builder.upFile(file);
        }
        return this;
    }

    @Override
    public File getFile() {
        // Returns the file set by setFile or the uploadFile methods.
        return builder.upFile();
    }

    public PostRequest setUrl(String url) {
        builder.url(url);
        return this;
    }

    @Override
    public String getUrl() {
        return builder.url();
    }

    public PostRequest tag(Object tag) {
        builder.tag(tag);
        return this;
    }

    @Override
    public Object getBody() {
        return builder.tag();
    }

    public PostRequest setHeader(String key, String value) {
        builder.header(key, value);
        return this;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        return builder.headers();
    }

    public PostRequest setUrlParam(String key, String value) {
        builder.urlParam(key, value);
        return this;
    }

    @Override
    public Map<String, String> getParams() {
        return builder.urlParam();
    }

    public PostRequest setReadTimeout(int timeout) {
        builder.timeoutReadSecond(timeout);
        return this;
    }

    public PostRequest setWriteTimeout(int timeout) {
        builder.timeoutWriteSecond(timeout);
        return this;
    }

    public PostRequest setConnTimeout(int timeout) {
        builder.timeoutConnSecond(timeout);
        return this;
    }

    public PostRequest enableCommonHeader(boolean commonHeader) {
        builder.enableCommonHeader(commonHeader);
        return this;
    }

    @Override
    public boolean isRunning() {
        // Reports the common-header flag written by setSync.
        return builder.enableCommonHeader();
    }

    public PostRequest enableCommonParam(boolean commonParam) {
        builder.enableCommonParam(commonParam);
        return this;
    }

    @Override
    public boolean isFinished() {
        // Reports the common-param flag written by setFollowRedirect.
        return builder.enableCommonParam();
    }

    public PostRequest allowResponseNull(boolean allowResponseNull) {
        builder.allowResponseNull(allowResponseNull);
        return this;
    }

    @Override
    public void setStreamListener(RequestListener<ResponseWrapper, PostRequest> callback) {
        // Each listener setter binds its adapter to this wrapper, so events report self and
        // results are converted with this client.
        builder.response(new ResponseNetCallback(this, callback));
    }

    @Override
    public void setStringListener(RequestListener<String, PostRequest> callback) {
        builder.string(new StringNetCallback(this, callback));
    }

    @Override
    public void setJsonListener(RequestListener<JSONObject, PostRequest> callback) {
        builder.json(new JsonObjectNetCallback(this, callback));
    }

    @Override
    public void setJsonArrayListener(RequestListener<JSONArray, PostRequest> callback) {
        builder.jsonArray(new JsonArrayNetCallback(this, callback));
    }

    @Override
    public void setObjectListener(RequestListener<JSONObject, PostRequest> callback) {
        // Registers on builder.json, like setJsonListener, but through RawJsonObjectNetCallback,
        // which leaves error and success handling to the client's dispatch methods.
        builder.json(new RawJsonObjectNetCallback(this, callback));
    }

    @Override
    public RequestResult<ResponseWrapper, PostRequest> getStreamResult() {
        // The result getters read the builder's stored response of their kind, with no callback
        // involved. This one uses toResponseResult because it carries a raw Response, while the
        // others use toResult.
        return NetworkClient.toResponseResult(client, self, builder.response());
    }

    @Override
    public RequestResult<String, PostRequest> getStringResult() {
        return NetworkClient.toResult(client, self, builder.string());
    }

    @Override
    public RequestResult<JSONObject, PostRequest> getObjectResult() {
        return NetworkClient.toResult(client, self, builder.json());
    }

    @Override
    public RequestResult<JSONArray, PostRequest> getArrayResult() {
        return NetworkClient.toResult(client, self, builder.jsonArray());
    }
}
