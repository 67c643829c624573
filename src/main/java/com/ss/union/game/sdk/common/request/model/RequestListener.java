/*
 * Base class for asynchronous request callbacks, together with the result codes and messages that
 * RequestResult reads. Every callback is an empty default, so a subclass overrides only the stages
 * it needs. RequestResult.isSuccess compares against SUCCESS_CODE, and getMessage maps codes 10001
 * through 10007 to these texts.
 */
package com.ss.union.game.sdk.common.request.model;

import com.ss.union.game.sdk.common.request.response.RequestResult;

public abstract class RequestListener<T, R extends HttpRequest> {
    public void onStart(R request) {
    }

    public void onFinish(R request) {
    }

    public void onProgress(R request, float current, float total, float percent) {
    }

    public void onComplete(R request, RequestResult<T, R> result) {
    }

    public void onResponse(R request, RequestResult<T, R> result) {
    }

    /**
     * 请求成功错误码
     */
    public static final int SUCCESS_CODE = 10000;
    public static final String SUCCESS_MESSAGE = "网络请求成功";

    /**
     * RequestResult.getMessage maps each of codes 10001 to 10005 to one fixed message, while 10006
     * and 10007 prefer the text stored on the result.
     */
    public static final int RETRY_CODE_10001 = 10001;
    public static final String RETRY_MESSAGE_10001 = "网络请求失败，请重试(10001)";

    public static final int NETWORK_ERROR_CODE = 10002;
    public static final String NETWORK_ERROR_MESSAGE = "网络异常，请保持网络连接畅通，再重新操作";

    public static final int ERROR_CODE_10003 = 10003;
    public static final String ERROR_MESSAGE_10003 = "网络请求失败，请重试(10003)";

    public static final int ERROR_CODE_10004 = 10004;
    public static final String ERROR_MESSAGE_10004 = "网络请求失败，请重试(10004)";

    public static final int ERROR_CODE_10005 = 10005;
    public static final String ERROR_MESSAGE_10005 = "网络请求失败，请重试(10005)";

    public static final int ERROR_CODE_10006 = 10006;
    public static final String ERROR_MESSAGE_10006 = "网络请求失败，请重试(10006)";

    public static final int ERROR_CODE_10007 = 10007;
    public static final String ERROR_MESSAGE_10007 = "网络请求失败，请重试(100017)";
}
