// Stand-in for the maker's network SDK (adnet): builder of a POST. The body is the raw body when
// one is set (its form params then go to the query), else multipart when there are files or
// multipart is forced, else a urlencoded form; enableGzip gzips it.
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.bean.FileWrapper;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class OkPostBuilder extends NetBuilder<OkPostBuilder> {
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, FileWrapper> fileParam = new LinkedHashMap<>();
    private final Map<String, List<FileWrapper>> fileParams = new LinkedHashMap<>();
    private boolean gzip, forceMultipart;
    private String upString, upJson;
    private byte[] upBytes;
    private File upFile;
    private MediaType upType;

    public OkPostBuilder enableGzip(boolean enable) {
        gzip = enable;
        return this;
    }

    public boolean isEnableGzip() {
        return gzip;
    }

    public OkPostBuilder param(String key, String value) {
        params.put(key, value);
        return this;
    }

    public OkPostBuilder param(String key, int value) {
        return param(key, String.valueOf(value));
    }

    public OkPostBuilder param(String key, long value) {
        return param(key, String.valueOf(value));
    }

    public OkPostBuilder param(String key, float value) {
        return param(key, String.valueOf(value));
    }

    public OkPostBuilder param(String key, double value) {
        return param(key, String.valueOf(value));
    }

    public OkPostBuilder param(String key, boolean value) {
        return param(key, String.valueOf(value));
    }

    public OkPostBuilder param(String key, File file) {
        return param(key, file, null);
    }

    public OkPostBuilder param(String key, File file, MediaType type) {
        fileParam.put(key, new FileWrapper(file, type));
        return this;
    }

    public OkPostBuilder param(String key, List<File> files) {
        List<FileWrapper> list = new ArrayList<>();
        for (File file : files) {
            list.add(new FileWrapper(file, null));
        }
        fileParams.put(key, list);
        return this;
    }

    public Map<String, String> param() {
        return params;
    }

    public OkPostBuilder forceMultipart(boolean force) {
        forceMultipart = force;
        return this;
    }

    public boolean isForceMultipart() {
        return forceMultipart;
    }

    public Map<String, FileWrapper> fileParam() {
        return fileParam;
    }

    public Map<String, List<FileWrapper>> fileParams() {
        return fileParams;
    }

    public OkPostBuilder upString(String body) {
        return upString(body, MediaType.parse("text/plain; charset=utf-8"));
    }

    public OkPostBuilder upString(String body, MediaType type) {
        upString = body;
        upType = type;
        return this;
    }

    public String upString() {
        return upString;
    }

    public OkPostBuilder upJson(String json) {
        upJson = json;
        upType = MediaType.parse("application/json; charset=utf-8");
        return this;
    }

    public OkPostBuilder upJson(JSONObject json) {
        return upJson(String.valueOf(json));
    }

    public OkPostBuilder upJson(JSONArray json) {
        return upJson(String.valueOf(json));
    }

    public String upJson() {
        return upJson;
    }

    public OkPostBuilder upBytes(byte[] bytes) {
        return upBytes(bytes, OCTET);
    }

    public OkPostBuilder upBytes(byte[] bytes, MediaType type) {
        upBytes = bytes;
        upType = type;
        return this;
    }

    public byte[] upBytes() {
        return upBytes;
    }

    public OkPostBuilder upFile(File file) {
        return upFile(file, OCTET);
    }

    public OkPostBuilder upFile(File file, MediaType type) {
        upFile = file;
        upType = type;
        return this;
    }

    public File upFile() {
        return upFile;
    }

    @Override
    protected void method(HttpUrl.Builder url, Request.Builder request) throws IOException {
        RequestBody body = upJson != null ? RequestBody.create(upType, upJson)
                : upString != null ? RequestBody.create(upType, upString)
                : upBytes != null ? RequestBody.create(upType, upBytes)
                : upFile != null ? RequestBody.create(upType, upFile) : null;
        if (body != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
        } else if (forceMultipart || !fileParam.isEmpty() || !fileParams.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), orEmpty(e.getValue()));
            }
            List<Map.Entry<String, FileWrapper>> files = new ArrayList<>(fileParam.entrySet());
            for (Map.Entry<String, List<FileWrapper>> e : fileParams.entrySet()) {
                for (FileWrapper file : e.getValue()) {
                    files.add(new java.util.AbstractMap.SimpleEntry<>(e.getKey(), file));
                }
            }
            for (Map.Entry<String, FileWrapper> e : files) {
                FileWrapper file = e.getValue();
                multipart.addFormDataPart(e.getKey(), file.fileName,
                        RequestBody.create(file.contentType != null ? file.contentType : OCTET, file.file));
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), orEmpty(e.getValue()));
            }
            body = form.build();
        }
        if (gzip) {
            Buffer zipped = new Buffer();
            try (BufferedSink sink = Okio.buffer(new GzipSink(zipped))) {
                body.writeTo(sink);
            }
            body = RequestBody.create(body.contentType(), zipped.readByteString());
            if (headers().get("Content-Encoding") == null) {
                request.header("Content-Encoding", "gzip");
            }
        }
        request.post(body);
    }
}
