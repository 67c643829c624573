/*
 * Adapts a callback-based HTTP builder library to the SDK's RequestFactory interface. init
 * configures the shared NetClient with cookies, a DNS resolver, a TNC interceptor, debug logging
 * and providers for the common headers and query params held in CommonParams. get, post, head,
 * trace and download each take a builder from NetClient and wrap it in a request object that the
 * caller configures and runs. Results come back either through listener callbacks, which turn the
 * library's start, end, error, success and progress events into RequestListener calls, or through
 * result getters, and both paths build a RequestResult with toResult or toResponseResult. For
 * JSON-object listeners, dispatchJson and dispatchJsonBody also read a "message" field and a
 * nested "data" error block to choose between success and failure.
 */
package com.ss.union.game.sdk.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.ICommonParam;
import com.bytedance.sdk.adnet.game.http.cb.LogCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.MediaType;
import okhttp3.Response;
import com.ss.union.game.sdk.common.request.model.DownloadRequest;
import com.ss.union.game.sdk.common.request.model.GetRequest;
import com.ss.union.game.sdk.common.request.model.HeadRequest;
import com.ss.union.game.sdk.common.request.model.HttpRequest;
import com.ss.union.game.sdk.common.request.model.PostRequest;
import com.ss.union.game.sdk.common.request.model.RequestFactory;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.model.TraceRequest;
import com.ss.union.game.sdk.common.request.response.ContentTypes.ContentType;
import com.ss.union.game.sdk.common.request.response.RequestResult;
import com.ss.union.game.sdk.common.request.response.ResponseWrapper;
import com.ss.union.game.sdk.common.net.dns.AdDnsResolver;
import com.ss.union.game.sdk.common.tnc.TncInterceptor;
import com.ss.union.game.sdk.common.util.CommonUtils;
import com.ss.union.game.sdk.common.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Package-private RequestFactory backed by NetClient. It has no instance fields, so every request
 * object it creates shares the NetClient configuration and the static CommonParams maps.
 */
class NetworkClient extends RequestFactory {

    @Override
    public void init(Context context, String appId) {
        // getApplicationContext means the client keeps the application context rather than the
        // context the caller passed. appId is handed to both the DNS resolver and the TNC
        // interceptor.
        NetClient.init(context.getApplicationContext())
                .cookieOpen()
                .dns(new AdDnsResolver(appId))
                .tnc(new TncInterceptor(appId))
                .log(new LogCallback() {
                    @Override
                    public boolean isOpen() {
                        // Logging is on only while NetDebug.DebugFlags.enabled is true. This and
                        // isPrintHeader return the flag's value at the moment they are called.
                        return NetDebug.DebugFlags.enabled;
                    }

                    @Override
                    public String logTag() {
                        // Prefixes the SDK logger tag with NET_, so a TAG of X gives NET_X.
                        return "NET_" + Logger.TAG;
                    }

                    @Override
                    public boolean isPrintHeader() {
                        return NetDebug.DebugFlags.enabled;
                    }

                    @Override
                    public boolean interceptorLog(String s) {
                        // Returns false for every message; what the library does with that answer
                        // is decided inside NetClient.
                        return false;
                    }
                })
                .commonHeader(new ICommonParam() {
                    @Override
                    public Map<String, String> commonParam() {
                        // Hands back the shared CommonParams header map itself, so headers added
                        // later through putHeader are in the map this returns.
                        return CommonParams.getHeaders();
                    }
                })
                .commonParam(new ICommonParam() {
                    @Override
                    public Map<String, String> commonParam() {
                        // Each call refreshes ac and timestamp in the shared params map before
                        // returning it; see CommonParams.getParams.
                        return CommonParams.getParams();
                    }
                })
                .build();
    }

    @Override
    public GetRequest get(String url) {
        // One builder backs this GetRequest for its whole life: every setter writes into it and
        // every getter reads from it.
        final com.bytedance.sdk.adnet.game.http.req.OkGetBuilder builder = NetClient.get();
        return new GetRequest() {
            // Holds the anonymous request itself, because inside the NetCallback classes below
            // "this" means the callback. self is what listeners receive as the request.
            GetRequest self = this;

            @Override
            public GetRequest setBody(Object object) {
                // setBody stores the object as the builder's tag, and getBody reads that same tag
                // back.
                return applyTag(object);
            }

            @Override
            public GetRequest setText(String value) {
                // setText sets the URL, and the applyUrl call chained after this class body takes
                // the same path.
                return applyUrl(value);
            }

            @Override
            public GetRequest addHeader(String key, String value) {
                return applyHeader(key, value);
            }

            @Override
            public GetRequest setMaxRetry(int value) {
                // The builder has no retry count, so the value is not applied; it is no timeout.
                return this;
            }

            @Override
            public GetRequest addParam(String key, String value) {
                // addParam adds a URL query parameter through urlParam, which getParams reads
                // back.
                return applyUrlParam(key, value);
            }

            @Override
            public GetRequest setCache(boolean value) {
                // setCache forwards its flag to the builder's allowResponseNull.
                return applyAllowResponseNull(value);
            }

            @Override
            public GetRequest setPriority(int value) {
                // The builder has no priority, so the value is not applied; it is no timeout.
                return this;
            }

            @Override
            public GetRequest setFollowRedirect(boolean value) {
                // setFollowRedirect toggles enableCommonParam on the builder, and isFinished reads
                // that same flag back.
                return applyCommonParamEnabled(value);
            }

            // Worked values: 1500 ms gives (1500 + 999) / 1000 = 2 s, 1000 ms gives 1 s, 1 ms
            // gives 1 s and 0 gives 0. Only the read timeout is set. Write and connect timeouts
            // keep the builder's values unless applyWriteTimeout or applyConnTimeout is called.
            @Override
            public GetRequest setTimeoutMillis(int value) {
                // The builder takes whole seconds; a part of a second counts as a whole one.
                return applyReadTimeout((value + 999) / 1000);
            }

            @Override
            public GetRequest setSync(boolean value) {
                // setSync toggles enableCommonHeader on the builder, and isRunning reports that
                // same flag.
                return applyCommonHeaderEnabled(value);
            }

            public GetRequest applyUrl(String url) {
                builder.url(url);
                return this;
            }

            @Override
            public String getUrl() {
                // Reads the URL back from the builder, so it reflects the last applyUrl or setText
                // call.
                return builder.url();
            }

            public GetRequest applyTag(Object tag) {
                builder.tag(tag);
                return this;
            }

            @Override
            public Object getBody() {
                return builder.tag();
            }

            public GetRequest applyHeader(String key, String value) {
                builder.header(key, value);
                return this;
            }

            @Override
            public Map<String, String> getHeaderMap() {
                // Returns the headers the builder reports, which include those added through
                // addHeader.
                return builder.headers();
            }

            public GetRequest applyUrlParam(String key, String value) {
                builder.urlParam(key, value);
                return this;
            }

            @Override
            public Map<String, String> getParams() {
                return builder.urlParam();
            }

            public GetRequest applyReadTimeout(int second) {
                builder.timeoutReadSecond(second);
                return this;
            }

            public GetRequest applyWriteTimeout(int second) {
                builder.timeoutWriteSecond(second);
                return this;
            }

            public GetRequest applyConnTimeout(int second) {
                builder.timeoutConnSecond(second);
                return this;
            }

            public GetRequest applyCommonHeaderEnabled(boolean commonHeaderEnabled) {
                builder.enableCommonHeader(commonHeaderEnabled);
                return this;
            }

            @Override
            public boolean isRunning() {
                return builder.enableCommonHeader();
            }

            public GetRequest applyCommonParamEnabled(boolean commonParamEnabled) {
                builder.enableCommonParam(commonParamEnabled);
                return this;
            }

            @Override
            public boolean isFinished() {
                return builder.enableCommonParam();
            }

            public GetRequest applyAllowResponseNull(boolean allowNull) {
                builder.allowResponseNull(allowNull);
                return this;
            }

            @Override
            public void setStreamListener(final RequestListener<ResponseWrapper, GetRequest> listener) {
                // Registers a raw-response callback that forwards each library event with the same
                // request object. This callback overrides no progress event, so it never calls the
                // listener's onProgress.
                builder.response(new NetCallback() {
                    @Override
                    public void onNetStart(NetBuilder builder) {
                        // The cast assumes the builder passed in is an OkGetBuilder, since this
                        // callback is only registered on one.
                        handleStart((com.bytedance.sdk.adnet.game.http.req.OkGetBuilder) builder);
                    }

                    @Override
                    public void onNetEnd(NetBuilder builder) {
                        handleEnd((com.bytedance.sdk.adnet.game.http.req.OkGetBuilder) builder);
                    }

                    @Override
                    public void onNetError(NetBuilder builder, NetResponse response) {
                        handleError((com.bytedance.sdk.adnet.game.http.req.OkGetBuilder) builder, response);
                    }

                    @Override
                    public void onNetSuccess(NetBuilder builder, NetResponse response) {
                        handleSuccess((com.bytedance.sdk.adnet.game.http.req.OkGetBuilder) builder, response);
                    }

                    public void handleStart(com.bytedance.sdk.adnet.game.http.req.OkGetBuilder builder) {
                        // super runs NetCallback's own handling first, and then the listener, if
                        // any, sees the event. A null listener lets the request run with no
                        // notifications.
                        super.onNetStart(builder);
                        if (null != listener) {
                            listener.onStart(self);
                        }
                    }

                    public void handleEnd(com.bytedance.sdk.adnet.game.http.req.OkGetBuilder builder) {
                        super.onNetEnd(builder);
                        if (null != listener) {
                            // onNetEnd maps to onFinish. It is a separate library event from error
                            // or success, so a listener can receive onFinish as well as onComplete
                            // or onResponse.
                            listener.onFinish(self);
                        }
                    }

                    public void handleError(com.bytedance.sdk.adnet.game.http.req.OkGetBuilder builder, NetResponse<Response, com.bytedance.sdk.adnet.game.http.req.OkGetBuilder> response) {
                        super.onNetError(builder, response);
                        if (null != listener) {
                            // Errors go to onComplete and successes to onResponse, each carrying
                            // the raw OkHttp Response wrapped in a ResponseWrapper.
                            listener.onComplete(self, toResponseResult(self, response));
                        }
                    }

                    public void handleSuccess(com.bytedance.sdk.adnet.game.http.req.OkGetBuilder builder, NetResponse<Response, com.bytedance.sdk.adnet.game.http.req.OkGetBuilder> response) {
                        super.onNetSuccess(builder, response);
                        if (null != listener) {
                            listener.onResponse(self, toResponseResult(self, response));
                        }
                    }
                });
            }

            @Override
            public void setStringListener(final RequestListener<String, GetRequest> listener) {
                // String body callback. It maps events the same way as the stream callback and
                // also passes progress events through.
                builder.string(new NetCallback() {
                    @Override
                    public void onNetStart(NetBuilder builder) {
                        handleStart((com.bytedance.sdk.adnet.game.http.req.OkGetBuilder) builder);
                    }

                    @Override
                    public void onNetEnd(NetBuilder builder) {
                        handleEnd((com.bytedance.sdk.adnet.game.http.req.OkGetBuilder) builder);
                    }

                    @Override
                    public void onNetError(NetBuilder builder, NetResponse response) {
                        handleError((com.bytedance.sdk.adnet.game.http.req.OkGetBuilder) builder, response);
                    }

                    @Override
                    public void onNetProgress(NetBuilder builder, float totalBytes, float deltaBytes, float downloadProgress) {
                        handleProgress((com.bytedance.sdk.adnet.game.http.req.OkGetBuilder) builder, totalBytes, deltaBytes, downloadProgress);
                    }

                    @Override
                    public void onNetSuccess(NetBuilder builder, NetResponse response) {
                        handleSuccess((com.bytedance.sdk.adnet.game.http.req.OkGetBuilder) builder, response);
                    }

                    public void handleStart(com.bytedance.sdk.adnet.game.http.req.OkGetBuilder builder) {
                        super.onNetStart(builder);
                        if (null != listener) {
                            listener.onStart(self);
                        }
                    }

                    public void handleEnd(com.bytedance.sdk.adnet.game.http.req.OkGetBuilder builder) {
                        super.onNetEnd(builder);
                        if (null != listener) {
                            listener.onFinish(self);
                        }
                    }

                    public void handleError(com.bytedance.sdk.adnet.game.http.req.OkGetBuilder builder, NetResponse<String, com.bytedance.sdk.adnet.game.http.req.OkGetBuilder> response) {
                        super.onNetError(builder, response);
                        if (null != listener) {
                            listener.onComplete(self, toResult(self, response));
                        }
                    }

                    public void handleSuccess(com.bytedance.sdk.adnet.game.http.req.OkGetBuilder builder, NetResponse<String, com.bytedance.sdk.adnet.game.http.req.OkGetBuilder> response) {
                        super.onNetSuccess(builder, response);
                        if (null != listener) {
                            listener.onResponse(self, toResult(self, response));
                        }
                    }

                    public void handleProgress(com.bytedance.sdk.adnet.game.http.req.OkGetBuilder builder, float totalBytes, float deltaBytes, float downloadProgress) {
                        super.onNetProgress(builder, totalBytes, deltaBytes, downloadProgress);
                        if (null != listener) {
                            // totalBytes, deltaBytes and downloadProgress are forwarded to the
                            // listener unchanged as floats.
                            listener.onProgress(self, totalBytes, deltaBytes, downloadProgress);
                        }
                    }
                });
            }

            @Override
            public void setJsonListener(final RequestListener<JSONObject, GetRequest> listener) {
                // Plain JSON listener: every library success goes to onResponse as it is, with no
                // check of the body's message field, unlike setObjectListener.
                builder.json(new NetCallback() {
                    @Override
                    public void onNetStart(NetBuilder builder) {
                        handleStart((com.bytedance.sdk.adnet.game.http.req.OkGetBuilder) builder);
                    }

                    @Override
                    public void onNetEnd(NetBuilder builder) {
                        handleEnd((com.bytedance.sdk.adnet.game.http.req.OkGetBuilder) builder);
                    }

                    @Override
                    public void onNetError(NetBuilder builder, NetResponse response) {
                        handleError((com.bytedance.sdk.adnet.game.http.req.OkGetBuilder) builder, response);
                    }

                    @Override
                    public void onNetProgress(NetBuilder builder, float totalBytes, float deltaBytes, float downloadProgress) {
                        handleProgress((com.bytedance.sdk.adnet.game.http.req.OkGetBuilder) builder, totalBytes, deltaBytes, downloadProgress);
                    }

                    @Override
                    public void onNetSuccess(NetBuilder builder, NetResponse response) {
                        handleSuccess((com.bytedance.sdk.adnet.game.http.req.OkGetBuilder) builder, response);
                    }

                    public void handleStart(com.bytedance.sdk.adnet.game.http.req.OkGetBuilder builder) {
                        super.onNetStart(builder);
                        if (null != listener) {
                            listener.onStart(self);
                        }
                    }

                    public void handleEnd(com.bytedance.sdk.adnet.game.http.req.OkGetBuilder builder) {
                        super.onNetEnd(builder);
                        if (null != listener) {
                            listener.onFinish(self);
                        }
                    }

                    public void handleError(com.bytedance.sdk.adnet.game.http.req.OkGetBuilder builder, NetResponse<JSONObject, com.bytedance.sdk.adnet.game.http.req.OkGetBuilder> response) {
                        super.onNetError(builder, response);
                        if (null != listener) {
                            listener.onComplete(self, toResult(self, response));
                        }
                    }

                    public void handleSuccess(com.bytedance.sdk.adnet.game.http.req.OkGetBuilder builder, NetResponse<JSONObject, com.bytedance.sdk.adnet.game.http.req.OkGetBuilder> response) {
                        super.onNetSuccess(builder, response);
                        if (null != listener) {
                            listener.onResponse(self, toResult(self, response));
                        }
                    }

                    public void handleProgress(com.bytedance.sdk.adnet.game.http.req.OkGetBuilder builder, float totalBytes, float deltaBytes, float downloadProgress) {
                        super.onNetProgress(builder, totalBytes, deltaBytes, downloadProgress);
                        if (null != listener) {
                            listener.onProgress(self, totalBytes, deltaBytes, downloadProgress);
                        }
                    }
                });
            }

            @Override
            public void setJsonArrayListener(final RequestListener<JSONArray, GetRequest> listener) {
                // JSON array variant; its handlers match setJsonListener but carry JSONArray
                // results.
                builder.jsonArray(new NetCallback() {
                    @Override
                    public void onNetStart(NetBuilder builder) {
                        handleStart((com.bytedance.sdk.adnet.game.http.req.OkGetBuilder) builder);
                    }

                    @Override
                    public void onNetEnd(NetBuilder builder) {
                        handleEnd((com.bytedance.sdk.adnet.game.http.req.OkGetBuilder) builder);
                    }

                    @Override
                    public void onNetProgress(NetBuilder builder, float totalBytes, float deltaBytes, float downloadProgress) {
                        handleProgress((com.bytedance.sdk.adnet.game.http.req.OkGetBuilder) builder, totalBytes, deltaBytes, downloadProgress);
                    }

                    @Override
                    public void onNetError(NetBuilder builder, NetResponse response) {
                        handleError((com.bytedance.sdk.adnet.game.http.req.OkGetBuilder) builder, response);
                    }

                    @Override
                    public void onNetSuccess(NetBuilder builder, NetResponse response) {
                        handleSuccess((com.bytedance.sdk.adnet.game.http.req.OkGetBuilder) builder, response);
                    }

                    public void handleStart(com.bytedance.sdk.adnet.game.http.req.OkGetBuilder builder) {
                        super.onNetStart(builder);
                        if (null != listener) {
                            listener.onStart(self);
                        }
                    }

                    public void handleEnd(com.bytedance.sdk.adnet.game.http.req.OkGetBuilder builder) {
                        super.onNetEnd(builder);
                        if (null != listener) {
                            listener.onFinish(self);
                        }
                    }

                    public void handleError(com.bytedance.sdk.adnet.game.http.req.OkGetBuilder builder, NetResponse<JSONArray, com.bytedance.sdk.adnet.game.http.req.OkGetBuilder> response) {
                        super.onNetError(builder, response);
                        if (null != listener) {
                            listener.onComplete(self, toResult(self, response));
                        }
                    }

                    public void handleSuccess(com.bytedance.sdk.adnet.game.http.req.OkGetBuilder builder, NetResponse<JSONArray, com.bytedance.sdk.adnet.game.http.req.OkGetBuilder> response) {
                        super.onNetSuccess(builder, response);
                        if (null != listener) {
                            listener.onResponse(self, toResult(self, response));
                        }
                    }

                    public void handleProgress(com.bytedance.sdk.adnet.game.http.req.OkGetBuilder builder, float totalBytes, float deltaBytes, float downloadProgress) {
                        super.onNetProgress(builder, totalBytes, deltaBytes, downloadProgress);
                        if (null != listener) {
                            listener.onProgress(self, totalBytes, deltaBytes, downloadProgress);
                        }
                    }
                });
            }

            @Override
            public void setObjectListener(final RequestListener<JSONObject, GetRequest> listener) {
                // Registers through the same json call as setJsonListener but routes results
                // through dispatchJson and dispatchJsonBody. A 200 body whose message is not
                // success therefore ends in onComplete, with error fields taken from data. Those
                // two methods check the listener for null themselves.
                builder.json(new NetCallback() {
                    @Override
                    public void onNetStart(NetBuilder builder) {
                        handleStart((com.bytedance.sdk.adnet.game.http.req.OkGetBuilder) builder);
                    }

                    @Override
                    public void onNetEnd(NetBuilder builder) {
                        handleEnd((com.bytedance.sdk.adnet.game.http.req.OkGetBuilder) builder);
                    }

                    @Override
                    public void onNetError(NetBuilder builder, NetResponse response) {
                        handleError((com.bytedance.sdk.adnet.game.http.req.OkGetBuilder) builder, response);
                    }

                    @Override
                    public void onNetProgress(NetBuilder builder, float totalBytes, float deltaBytes, float downloadProgress) {
                        handleProgress((com.bytedance.sdk.adnet.game.http.req.OkGetBuilder) builder, totalBytes, deltaBytes, downloadProgress);
                    }

                    @Override
                    public void onNetSuccess(NetBuilder builder, NetResponse response) {
                        handleSuccess((com.bytedance.sdk.adnet.game.http.req.OkGetBuilder) builder, response);
                    }

                    public void handleStart(com.bytedance.sdk.adnet.game.http.req.OkGetBuilder builder) {
                        super.onNetStart(builder);
                        if (null != listener) {
                            listener.onStart(self);
                        }
                    }

                    public void handleEnd(com.bytedance.sdk.adnet.game.http.req.OkGetBuilder builder) {
                        super.onNetEnd(builder);
                        if (null != listener) {
                            listener.onFinish(self);
                        }
                    }

                    public void handleError(com.bytedance.sdk.adnet.game.http.req.OkGetBuilder builder, NetResponse<JSONObject, com.bytedance.sdk.adnet.game.http.req.OkGetBuilder> response) {
                        super.onNetError(builder, response);
                        // 处理错误结果
                        dispatchJsonBody(self, response, listener);
                    }

                    public void handleSuccess(com.bytedance.sdk.adnet.game.http.req.OkGetBuilder builder, NetResponse<JSONObject, com.bytedance.sdk.adnet.game.http.req.OkGetBuilder> response) {
                        super.onNetSuccess(builder, response);
                        // 处理正常结果
                        dispatchJson(self, response, listener);
                    }

                    public void handleProgress(com.bytedance.sdk.adnet.game.http.req.OkGetBuilder builder, float totalBytes, float deltaBytes, float downloadProgress) {
                        super.onNetProgress(builder, totalBytes, deltaBytes, downloadProgress);
                        if (null != listener) {
                            listener.onProgress(self, totalBytes, deltaBytes, downloadProgress);
                        }
                    }
                });
            }

            @Override
            public RequestResult<ResponseWrapper, GetRequest> getStreamResult() {
                // Each result getter calls the builder's no-argument form and wraps the
                // NetResponse it returns, with this request stored as params.
                return toResponseResult(self, builder.response());
            }

            @Override
            public RequestResult<String, GetRequest> getStringResult() {
                return toResult(self, builder.string());
            }

            @Override
            public RequestResult<JSONObject, GetRequest> getObjectResult() {
                return toResult(self, builder.json());
            }

            @Override
            public RequestResult<JSONArray, GetRequest> getArrayResult() {
                return toResult(self, builder.jsonArray());
            }
        }.applyUrl(url);
    }

    @Override
    public PostRequest post(String url) {
        final OkPostBuilder builder = NetClient.post();
        // Post, head and download are built by separate adapter classes that receive this client
        // along with the builder, and the package-private static helpers below take such a client.
        return new PostRequestWrapper(this, builder).setUrl(url);
    }

    @Override
    public HeadRequest head(String url) {
        final OkHeadBuilder builder = NetClient.head();
        return new OkHeadRequestAdapter(this, builder).setUrl(url);
    }

    @Override
    public TraceRequest trace(String url) {
        final OkTraceBuilder builder = NetClient.trace();
        // Trace sets its URL through setText rather than setUrl.
        return new TraceRequestImpl(this, builder).setText(url);
    }

    @Override
    public DownloadRequest download(String url) {
        final OkDownloadBuilder builder = NetClient.download();
        return new OkDownloadRequestAdapter(this, builder).setUrl(url);
    }

    /**
     * 取消所有请求
     */
    @Override
    public void clear() {
        // Delegates to the static NetClient; this class keeps no list of the requests it created.
        NetClient.cancelAll();
    }

    /**
     * 取消指定的请求
     */
    @Override
    public void remove(String tag) {
        // The tag string is passed straight to NetClient.cancel. For a GetRequest, the builder tag
        // is whatever was given to setBody.
        NetClient.cancel(tag);
    }

    @Override
    public void putHeader(String key, String value) {
        // Writes into CommonParams, whose header map the provider registered in init returns.
        CommonParams.putHeader(key, value);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Reads from the NetClient singleton rather than from CommonParams, so the result is
        // whatever the client reports.
        return NetClient.getInstance().commonHeaders();
    }

    @Override
    public void putParam(String key, String value) {
        // CommonParams.getParams overwrites the keys ac and timestamp on each call, so values put
        // under those names do not last.
        CommonParams.putParam(key, value);
    }

    @Override
    public Map<String, String> getParams() {
        return NetClient.getInstance().commonParams();
    }

    /**
     * 结果解析
     *
     * @param params   请求参数
     * @param response 响应包
     * @return 结果
     */
    <R extends HttpRequest, T, R1 extends NetBuilder> RequestResult<T, R> toResult(R params,
            NetResponse<T, R1> response) {
        // Copies each field of the NetResponse one for one and keeps data as it is. The request is
        // stored as params so a listener can tell which request produced the result.
        return new RequestResult<T, R>(response.data, response.httpCode, response.httpMessage, response.httpBody, response.code, response.message, response.error, response.headers, params);
    }

    /**
     * 结果解析
     *
     * @param params   请求参数
     * @param response 响应包
     * @return 结果
     */
    <R extends HttpRequest, R1 extends NetBuilder> RequestResult<ResponseWrapper, R> toResponseResult(R params,
            NetResponse<Response, R1> response) {
        // Same copy as toResult, except that the OkHttp Response in data is wrapped in a
        // ResponseWrapper.
        return new RequestResult<ResponseWrapper, R>(new ResponseWrapper(response.data), response.httpCode, response.httpMessage, response.httpBody, response.code, response.message, response.error, response.headers, params);
    }

    /**
     * These static forms take the client explicitly so other classes in the package that hold a
     * NetworkClient can reach these helpers. The instance parseMediaType is private, so its static
     * form is the way in from outside this class.
     */
    static <R extends HttpRequest, T, R1 extends NetBuilder> RequestResult<T, R> toResult(NetworkClient client, R params, NetResponse<T, R1> response) {
        return client.toResult(params, response);
    }

    static <R extends HttpRequest, R1 extends NetBuilder> RequestResult<ResponseWrapper, R> toResponseResult(NetworkClient client, R params, NetResponse<Response, R1> response) {
        return client.toResponseResult(params, response);
    }

    static ContentType parseMediaType(NetworkClient client, MediaType mediaType) {
        return client.parseMediaType(mediaType);
    }

    /**
     * 媒体类型
     */
    private ContentType parseMediaType(MediaType mediaType) {
        // A null type, a type whose text is empty, or any Throwable from ContentType.parse all
        // give null, so callers must handle a null ContentType.
        try {
            if (null != mediaType && !TextUtils.isEmpty(mediaType.toString())) {
                return ContentType.parse(mediaType.toString());
            }
        } catch (Throwable ignore) {
        }
        return null;
    }

    /**
     * 请求输出结果  200 响应
     */
    final <R extends HttpRequest, R1 extends NetBuilder> void dispatchJson(R params,
            NetResponse<JSONObject, R1> response,
            RequestListener<JSONObject, R> listener) {
        if (null != listener) {
            RequestResult<JSONObject, R> result = toResult(params, response);
            // server_timestamp from the body takes priority. When it is absent, the local clock in
            // whole seconds is used, so 12345 ms becomes 12.
            result.serverTime = response.data.optLong("server_timestamp", System.currentTimeMillis() / 1000);
            // Only a message exactly equal to "success" counts as success. A 200 response with any
            // other message, or none, is reported through onComplete.
            if ("success".equals(response.data.optString("message"))) {
                listener.onResponse(params, result);
            } else {
                // Sets a fallback failure first: code -1, the raw body as the message and an empty
                // logid. If data is missing, optJSONObject gives null and the next call throws.
                // The catch swallows that, so this fallback is what the listener receives.
                result.markFailure(-1, response.httpBody, "");
                try {
                    JSONObject data = response.data.optJSONObject("data");
                    // When "data" is present, its error_code, error_msg and logid replace the
                    // fallback. A missing error_code gives -1, a missing error_msg gives the
                    // raw body and a missing logid gives an empty string.
                    result.markFailure(data.optInt("error_code", -1), data.optString("error_msg", result.body), data.optString("logid", ""));
                } catch (Throwable ignore) {
                }
                listener.onComplete(params, result);
            }
        }
    }

    /**
     * 请求输出结果 非200 响应
     */
    final <R extends HttpRequest, R1 extends NetBuilder> void dispatchJsonBody(R params,
            NetResponse<JSONObject, R1> response,
            RequestListener<JSONObject, R> listener) {
        if (null != listener) {
            RequestResult<JSONObject, R> result = toResult(params, response);
            // No server time is read on this path, so the local clock in whole seconds is used.
            result.serverTime = System.currentTimeMillis() / 1000;
            // For a non-empty body, tries to read the same data error block as dispatchJson. A
            // body that is not JSON, or that has no data object, throws into the catch and leaves
            // the -1 and raw-body fallback in place.
            if (!TextUtils.isEmpty(response.httpBody)) {
                result.markFailure(-1, response.httpBody, "");
                try {
                    JSONObject body = new JSONObject(response.httpBody);
                    JSONObject data = body.optJSONObject("data");
                    result.markFailure(data.optInt("error_code", -1), data.optString("error_msg", result.body), data.optString("logid", ""));
                } catch (Throwable ignore) {
                }
                listener.onComplete(params, result);
            } else {
                // For an empty body, the result goes out as toResult built it, with no markFailure
                // call.
                listener.onComplete(params, result);
            }
        }
    }

    /**
     * Process-wide store for the headers and params shared by all requests. Each access goes
     * through a static synchronized method, which locks on the CommonParams class object.
     */
    private static class CommonParams {

        private static final Map<String, String> headers;
        private static final Map<String, String> params;

        static {
            headers = new HashMap<>();
            params = new HashMap<>();
        }

        static synchronized Map<String, String> getHeaders() {
            // Returns the live map rather than a copy, so later putHeader calls show up in it.
            return headers;
        }

        static synchronized void putHeader(String key, String value) {
            headers.put(key, value);
        }

        static synchronized Map<String, String> getParams() {
            // On each call, ac is refreshed from the current network type and timestamp from the
            // local clock in milliseconds, written as a decimal string; 12345 ms gives "12345".
            params.put("ac", CommonUtils.getNetworkType());
            params.put("timestamp", (System.currentTimeMillis() + ""));
            return params;
        }

        static synchronized void putParam(String key, String value) {
            // A repeated key replaces the earlier value, and HashMap stores a null value as it is.
            params.put(key, value);
        }
    }

}
