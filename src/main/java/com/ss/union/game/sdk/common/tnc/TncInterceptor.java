/*
 * OkHttp interceptor that routes each request through the TNC service, keyed by the app id given
 * at construction. It first lets TncUtils.filterUrl rewrite the URL, then proceeds down the chain
 * and reports the outcome through TncUtils. A 2xx response is reported with its status and
 * headers; a non-2xx response or a thrown failure is reported as an error. The response or
 * exception is passed on unchanged.
 */
package com.ss.union.game.sdk.common.tnc;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import com.bytedance.sdk.adtnc.sdk.bean.TNCRequest;
import com.bytedance.sdk.adtnc.sdk.bean.TNCResponse;
import com.ss.union.game.sdk.common.util.log.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TncInterceptor implements Interceptor {
    private String appId;

    public TncInterceptor(String appId) {
        this.appId = appId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = rewriteRequest(chain);
        try {
            Response response = chain.proceed(request);
            if (response.isSuccessful()) {
                reportResponse(request, response);
            } else {
                // A non-2xx reply carries no exception, so an empty IOException is passed as the
                // error; the response is still returned to the caller.
                reportError(request, new IOException());
            }
            return response;
        } catch (Throwable throwable) {
            reportError(request, throwable);
            // Rethrows the original failure after reporting it, so callers see the same exception.
            throw throwable;
        }
    }

    private Request rewriteRequest(Chain chain) {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        String urlStr = httpUrl.url().toString();
        String newUrlStr = TncUtils.filterUrl(appId, urlStr);
        if (!urlStr.equals(newUrlStr)) {
            Logger.log(String.format(" oldUrl = %s \n Replace \n new Url = %s", urlStr, newUrlStr));
            // newBuilder(String) resolves the new string against the old URL. The request is
            // rebuilt only when the strings differ; otherwise the original request object is kept.
            HttpUrl newHttpUrl = httpUrl.newBuilder(newUrlStr).build();
            request = request.newBuilder().url(newHttpUrl).build();
        }
        return request;
    }

    private void reportResponse(Request request, Response response) {
        TNCRequest tncRequest = new TNCRequest(request.url().toString());
        TNCResponse tncResponse = new TNCResponse(response.code(), toHeaderMap(response.headers()));
        TncUtils.onResponse(appId, tncRequest, tncResponse);
    }

    private void reportError(Request request, Throwable throwable) {
        TNCRequest tncRequest = new TNCRequest(request.url().toString());
        TncUtils.onError(appId, tncRequest, throwable);
    }

    private Map<String, String> toHeaderMap(Headers headers) {
        Map<String, String> headerMap = new HashMap<>();
        if (headers != null && headers.size() > 0) {
            for (int i = 0; i < headers.size(); i++) {
                // A repeated header name overwrites the earlier entry, so two Set-Cookie headers
                // leave only the second value.
                headerMap.put(headers.name(i), headers.value(i));
            }
        }
        return headerMap;
    }
}
