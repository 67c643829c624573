// Stand-in for the maker's network SDK (adnet) client: sends requests through okhttp. It works
// without init (a default client); init(..).build() installs DNS, interceptor, cookies, log and
// common headers/params. Requests to a host ending in ".example" go to the address in the system
// property "stub.server.url" when it is set (see NetBuilder).
package com.bytedance.sdk.adnet.game.http;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.adnet.game.http.cb.ICommonParam;
import com.bytedance.sdk.adnet.game.http.cb.LogCallback;
import com.bytedance.sdk.adnet.game.http.cookie.ICookieStore;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetClient {
    private static volatile NetClient instance = new NetClient(new OkHttpClient(), null, null, null);

    private final OkHttpClient client;
    private final MemoryCookieStore cookies;
    private final ICommonParam commonHeader;
    private final ICommonParam commonParam;

    private NetClient(OkHttpClient client, MemoryCookieStore cookies, ICommonParam commonHeader, ICommonParam commonParam) {
        this.client = client;
        this.cookies = cookies;
        this.commonHeader = commonHeader;
        this.commonParam = commonParam;
    }

    public static NetClient getInstance() {
        return instance;
    }

    public static Builder init(Context context) {
        return new Builder();
    }

    public static OkGetBuilder get() {
        return new OkGetBuilder();
    }

    public static OkPostBuilder post() {
        return new OkPostBuilder();
    }

    public static OkHeadBuilder head() {
        return new OkHeadBuilder();
    }

    public static OkTraceBuilder trace() {
        return new OkTraceBuilder();
    }

    public static OkDownloadBuilder download() {
        return new OkDownloadBuilder();
    }

    public static void cancelAll() {
        instance.client.dispatcher().cancelAll();
    }

    public static void cancel(Object tag) {
        List<Call> calls = new ArrayList<>(instance.client.dispatcher().queuedCalls());
        calls.addAll(instance.client.dispatcher().runningCalls());
        for (Call call : calls) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public Map<String, String> commonHeaders() {
        return commonHeader != null ? commonHeader.commonParam() : new HashMap<String, String>();
    }

    public Map<String, String> commonParams() {
        return commonParam != null ? commonParam.commonParam() : new HashMap<String, String>();
    }

    public ICookieStore cookieStore() {
        return cookies;
    }

    /** Stand-in plumbing for the builders: a call with the builder's timeouts (seconds, 0 = default). */
    public Call newCall(Request request, int connSeconds, int readSeconds, int writeSeconds) {
        OkHttpClient.Builder b = client.newBuilder();
        if (connSeconds > 0) b.connectTimeout(connSeconds, TimeUnit.SECONDS);
        if (readSeconds > 0) b.readTimeout(readSeconds, TimeUnit.SECONDS);
        if (writeSeconds > 0) b.writeTimeout(writeSeconds, TimeUnit.SECONDS);
        return b.build().newCall(request);
    }

    /** Stand-in plumbing for the builders: where asynchronous calls run. */
    public void execute(Runnable runnable) {
        client.dispatcher().executorService().execute(runnable);
    }

    public static class Builder {
        private final OkHttpClient.Builder builder = instance.client.newBuilder();
        private MemoryCookieStore cookies;
        private ICommonParam commonHeader;
        private ICommonParam commonParam;

        public Builder cookieOpen() {
            cookies = new MemoryCookieStore();
            builder.cookieJar(cookies);
            return this;
        }

        public Builder dns(Dns dns) {
            builder.dns(dns);
            return this;
        }

        public Builder tnc(Interceptor interceptor) {
            builder.addInterceptor(interceptor);
            return this;
        }

        public Builder log(final LogCallback log) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws java.io.IOException {
                    Request request = chain.request();
                    print(log, request.method() + " " + request.url() + (log.isPrintHeader() ? "\n" + request.headers() : ""));
                    Response response = chain.proceed(request);
                    print(log, response.code() + " " + request.url());
                    return response;
                }
            });
            return this;
        }

        public Builder commonHeader(ICommonParam param) {
            commonHeader = param;
            return this;
        }

        public Builder commonParam(ICommonParam param) {
            commonParam = param;
            return this;
        }

        public NetClient build() {
            instance = new NetClient(builder.build(), cookies, commonHeader, commonParam);
            return instance;
        }

        private static void print(LogCallback log, String line) {
            if (log.isOpen() && !log.interceptorLog(line)) {
                Log.d(log.logTag(), line);
            }
        }
    }

    /** In-memory cookies, kept per host. */
    static class MemoryCookieStore implements CookieJar, ICookieStore {
        private final Map<String, List<Cookie>> store = new HashMap<>();

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            saveCookie(url, cookies);
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            return loadCookie(url);
        }

        @Override
        public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
            for (Cookie cookie : cookies) {
                saveCookie(url, cookie);
            }
        }

        @Override
        public synchronized void saveCookie(HttpUrl url, Cookie cookie) {
            List<Cookie> list = getCookie(url);
            for (int i = list.size() - 1; i >= 0; i--) {
                Cookie old = list.get(i);
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
                    list.remove(i);
                }
            }
            list.add(cookie);
        }

        @Override
        public synchronized List<Cookie> loadCookie(HttpUrl url) {
            List<Cookie> out = new ArrayList<>();
            for (Cookie cookie : getCookie(url)) {
                if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                    out.add(cookie);
                }
            }
            return out;
        }

        @Override
        public synchronized List<Cookie> getAllCookie() {
            List<Cookie> out = new ArrayList<>();
            for (List<Cookie> list : store.values()) {
                out.addAll(list);
            }
            return out;
        }

        @Override
        public synchronized List<Cookie> getCookie(HttpUrl url) {
            List<Cookie> list = store.get(url.host());
            if (list == null) {
                list = new ArrayList<>();
                store.put(url.host(), list);
            }
            return list;
        }

        @Override
        public synchronized boolean removeCookie(HttpUrl url, Cookie cookie) {
            return getCookie(url).remove(cookie);
        }

        @Override
        public synchronized boolean removeCookie(HttpUrl url) {
            return store.remove(url.host()) != null;
        }

        @Override
        public synchronized boolean removeAllCookie() {
            store.clear();
            return true;
        }
    }
}
