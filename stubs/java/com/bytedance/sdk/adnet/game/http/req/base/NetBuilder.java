// Stand-in for the maker's network SDK (adnet) request builder: builds an okhttp request from its
// fields and runs it, blocking (no-argument forms) or on the client's threads with the callback's
// events posted to the main looper (forms taking a NetCallback).
package com.bytedance.sdk.adnet.game.http.req.base;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class NetBuilder<B extends NetBuilder<B>> {
    private static final int RESPONSE = 0, STRING = 1, JSON = 2, JSON_ARRAY = 3;
    protected static final int FILE = 4;

    private String url;
    private Object tag;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private int readSeconds, writeSeconds, connSeconds;
    private boolean commonHeader = true, commonParam = true, allowResponseNull;
    protected File fileDir;
    protected String fileName;

    @SuppressWarnings("unchecked")
    protected B self() {
        return (B) this;
    }

    public B url(String url) {
        this.url = url;
        return self();
    }

    public String url() {
        return url;
    }

    public B tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public Object tag() {
        return tag;
    }

    public B header(String key, String value) {
        headers.put(key, value);
        return self();
    }

    public Map<String, String> headers() {
        return headers;
    }

    public B urlParam(String key, String value) {
        urlParams.put(key, value);
        return self();
    }

    public Map<String, String> urlParam() {
        return urlParams;
    }

    public B timeoutReadSecond(int seconds) {
        readSeconds = seconds;
        return self();
    }

    public B timeoutWriteSecond(int seconds) {
        writeSeconds = seconds;
        return self();
    }

    public B timeoutConnSecond(int seconds) {
        connSeconds = seconds;
        return self();
    }

    public B enableCommonHeader(boolean enable) {
        commonHeader = enable;
        return self();
    }

    public boolean enableCommonHeader() {
        return commonHeader;
    }

    public B enableCommonParam(boolean enable) {
        commonParam = enable;
        return self();
    }

    public boolean enableCommonParam() {
        return commonParam;
    }

    public B allowResponseNull(boolean allow) {
        allowResponseNull = allow;
        return self();
    }

    public void response(NetCallback callback) {
        enqueue(RESPONSE, callback);
    }

    public NetResponse<Response, B> response() {
        return execute(RESPONSE);
    }

    public void string(NetCallback callback) {
        enqueue(STRING, callback);
    }

    public NetResponse<String, B> string() {
        return execute(STRING);
    }

    public void json(NetCallback callback) {
        enqueue(JSON, callback);
    }

    public NetResponse<JSONObject, B> json() {
        return execute(JSON);
    }

    public void jsonArray(NetCallback callback) {
        enqueue(JSON_ARRAY, callback);
    }

    public NetResponse<JSONArray, B> jsonArray() {
        return execute(JSON_ARRAY);
    }

    /** Sets the method and body; GET unless a builder says otherwise. */
    protected void method(HttpUrl.Builder url, Request.Builder request) throws IOException {
        request.get();
    }

    protected static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private Call newCall() throws IOException {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new IOException("Bad url: " + url);
        }
        HttpUrl.Builder httpUrl = parsed.newBuilder();
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            httpUrl.addQueryParameter(e.getKey(), e.getValue());
        }
        if (commonParam) {
            for (Map.Entry<String, String> e : NetClient.getInstance().commonParams().entrySet()) {
                if (parsed.queryParameter(e.getKey()) == null && !urlParams.containsKey(e.getKey())) {
                    httpUrl.addQueryParameter(e.getKey(), e.getValue());
                }
            }
        }
        String stubServer = System.getProperty("stub.server.url");
        if (stubServer != null && parsed.host().endsWith(".example")) {
            HttpUrl stub = HttpUrl.get(stubServer);
            httpUrl.scheme(stub.scheme()).host(stub.host()).port(stub.port());
        }
        Request.Builder request = new Request.Builder().tag(tag);
        if (commonHeader) {
            for (Map.Entry<String, String> e : NetClient.getInstance().commonHeaders().entrySet()) {
                request.header(e.getKey(), orEmpty(e.getValue()));
            }
        }
        for (Map.Entry<String, String> e : headers.entrySet()) {
            request.header(e.getKey(), orEmpty(e.getValue()));
        }
        method(httpUrl, request);
        return NetClient.getInstance().newCall(request.url(httpUrl.build()).build(), connSeconds, readSeconds, writeSeconds);
    }

    protected <T> NetResponse<T, B> execute(int kind) {
        try {
            return execute(kind, newCall(), null, null);
        } catch (IOException | RuntimeException e) {
            return fail(new NetResponse<T, B>(), 10002, e);
        }
    }

    protected void enqueue(final int kind, final NetCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onNetStart(NetBuilder.this);
            }
        });
        Call call = null;
        NetResponse<Object, B> failed = null;
        try {
            call = newCall();
        } catch (IOException | RuntimeException e) {
            failed = fail(new NetResponse<Object, B>(), 10002, e);
        }
        final Call snapshot = call;
        final NetResponse<Object, B> early = failed;
        Runnable work = new Runnable() {
            @Override
            public void run() {
                final NetResponse<Object, B> response = early != null ? early : NetBuilder.this.<Object>execute(kind, snapshot, callback, main);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.code == 10000) {
                            callback.onNetSuccess(NetBuilder.this, response);
                        } else {
                            callback.onNetError(NetBuilder.this, response);
                        }
                        callback.onNetEnd(NetBuilder.this);
                    }
                });
            }
        };
        if (early != null) {
            work.run();
        } else {
            NetClient.getInstance().execute(work);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> NetResponse<T, B> execute(int kind, Call call, NetCallback callback, Handler main) {
        NetResponse<T, B> r = new NetResponse<>();
        try {
            Response response = call.execute();
            r.httpCode = response.code();
            r.httpMessage = response.message();
            for (String name : response.headers().names()) {
                r.headers.put(name, response.header(name));
            }
            if (!response.isSuccessful()) {
                r.httpBody = response.body().string();
                return fail(r, 10006, null);
            }
            if (kind == RESPONSE) {
                r.data = (T) response;
            } else if (kind == FILE) {
                r.data = (T) save(response.body(), callback, main);
            } else {
                r.httpBody = response.body().string();
                if (r.httpBody.isEmpty() && !allowResponseNull) {
                    return fail(r, 10003, null);
                }
                if (!r.httpBody.isEmpty()) {
                    r.data = (T) (kind == STRING ? r.httpBody : kind == JSON ? new JSONObject(r.httpBody) : new JSONArray(r.httpBody));
                }
            }
            r.code = 10000;
            r.message = "success";
            return r;
        } catch (JSONException e) {
            return fail(r, 10004, e);
        } catch (IOException e) {
            return fail(r, call.isCanceled() ? 10005 : 10002, e);
        }
    }

    private static <T, B extends NetBuilder> NetResponse<T, B> fail(NetResponse<T, B> r, int code, Throwable error) {
        r.code = code;
        r.error = error;
        r.message = code == 10006 ? "HTTP " + r.httpCode : code == 10005 ? "canceled" : code == 10004 ? "unreadable body"
                : code == 10003 ? "empty body" : "network error";
        return r;
    }

    private File save(ResponseBody body, final NetCallback callback, Handler main) throws IOException {
        String name = fileName;
        if (name == null || name.isEmpty()) {
            name = HttpUrl.get(url).pathSegments().get(HttpUrl.get(url).pathSize() - 1);
        }
        fileDir.mkdirs();
        File file = new File(fileDir, name.isEmpty() ? "download" : name);
        final float total = body.contentLength();
        long current = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                current += n;
                final float done = current;
                if (callback != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onNetProgress(NetBuilder.this, done, total, total > 0 ? done * 100 / total : 0);
                        }
                    });
                }
            }
        }
        return file;
    }
}
