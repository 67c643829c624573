/*
 * Carries the outcome of one request: the parsed data, HTTP status, message, raw body, headers,
 * error and the originating request. It also holds a private resultCode drawn from the
 * RequestListener constants. The is... checks each compare resultCode with one constant, while
 * getCode and getMessage turn it into a caller-facing code and text. markFailure moves an existing
 * result into the 10007 state and attaches an error code, message and trace id, so it must run
 * before getCode or getMessage is read for those values to appear.
 */
package com.ss.union.game.sdk.common.request.response;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.request.model.HttpRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;

import java.util.Map;

/**
 * 请求结果
 */
public class RequestResult<T, R extends HttpRequest> {

    // 请求结果数据
    public T data;

    // 请求结果状态码 {@link RequestListener}
    private int resultCode;

    // 请求过程中发生错误的描述
    private String defaultMessage;

    // 请求结果错误码
    public int statusCode;

    // 请求结果描述
    public String message;

    // 响应体原文
    public String body;

    public String traceId;

    public int errorCode;
    public String errorMessage;

    // 服务器时间（秒）
    public long serverTime;

    // 失败时的异常
    public Throwable error;

    // 请求结果头部集合
    public Map<String, String> headers;

    // 原始请求
    public R request;

    /**
     * serverTime, traceId, errorCode and errorMessage are not set here and keep their
     * defaults.
     */
    public RequestResult(T data, int statusCode, String message, String body, int resultCode, String defaultMessage, Throwable error, Map<String, String> responseHeaders, R request) {
        this.data = data;
        this.resultCode = resultCode;
        this.defaultMessage = defaultMessage;
        this.statusCode = statusCode;
        this.message = message;
        this.body = body;
        this.error = error;
        this.headers = responseHeaders;
        this.request = request;
    }

    /**
     * 获取是否成功
     */
    public boolean isSuccess() {
        // True only for resultCode 10000, so a result passed through markFailure is never
        // successful afterwards.
        return resultCode == RequestListener.SUCCESS_CODE;
    }

    public boolean isNetworkFailed() {
        // Matches 10006 only; for that code getCode reports the HTTP statusCode.
        return resultCode == RequestListener.ERROR_CODE_10006;
    }

    /**
     * 添加异常，并返回当前
     */
    public RequestResult<T, R> markFailure(int errorCode, String errorMessage, String traceId) {
        // Overwrites any prior resultCode, including 10000, and returns this so the call can be
        // chained into a return.
        this.resultCode = RequestListener.ERROR_CODE_10007;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.traceId = traceId;
        return this;
    }

    public boolean isRetryFailed() {
        return resultCode == RequestListener.ERROR_CODE_10007;
    }

    /**
     * 获取错误码
     */
    public int getCode() {
        // Example: after markFailure(4001, ...) this gives 4001; resultCode 10006 with statusCode
        // 500 gives 500; resultCode 10002 gives 10002.
        if (resultCode == RequestListener.ERROR_CODE_10007) {
            return errorCode;
        } else if (resultCode == RequestListener.ERROR_CODE_10006) {
            return statusCode;
        }
        return resultCode;
    }

    /**
     * 获取结果描述
     */
    public String getMessage() {
        // Codes 10007 and 10006 prefer the stored text and fall back to their constant, and the
        // other known codes map to fixed constants. An unknown code such as 10008 leaves the text
        // null, so defaultMessage is returned.
        String errorMessage = null;
        if (resultCode == RequestListener.SUCCESS_CODE) {
            errorMessage = "success";
        } else if (resultCode == RequestListener.ERROR_CODE_10007) {
            if (TextUtils.isEmpty(this.errorMessage)) {
                errorMessage = RequestListener.ERROR_MESSAGE_10007;
            } else {
                errorMessage = this.errorMessage;
            }
        } else if (resultCode == RequestListener.ERROR_CODE_10006) {
            if (TextUtils.isEmpty(message)) {
                errorMessage = RequestListener.ERROR_MESSAGE_10006;
            } else {
                errorMessage = this.message;
            }
        } else if (resultCode == RequestListener.NETWORK_ERROR_CODE) {
            errorMessage = RequestListener.NETWORK_ERROR_MESSAGE;
        } else if (resultCode == RequestListener.RETRY_CODE_10001) {
            errorMessage = RequestListener.RETRY_MESSAGE_10001;
        } else if (resultCode == RequestListener.ERROR_CODE_10003) {
            errorMessage = RequestListener.ERROR_MESSAGE_10003;
        } else if (resultCode == RequestListener.ERROR_CODE_10004) {
            errorMessage = RequestListener.ERROR_MESSAGE_10004;
        } else if (resultCode == RequestListener.ERROR_CODE_10005) {
            errorMessage = RequestListener.ERROR_MESSAGE_10005;
        }
        return TextUtils.isEmpty(errorMessage) ? defaultMessage : errorMessage;
    }

    /**
     * 获取请求头中某个key所对应的值
     */
    public String getHeader(String key) {
        // Returns null for a null or empty key and when no headers map was given; otherwise it
        // returns whatever the map holds for that key.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return headers != null ? headers.get(key) : null;
    }
}
