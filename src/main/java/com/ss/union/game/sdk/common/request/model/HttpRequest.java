/*
 * Describes the contract shared by every request kind. Setters configure timeout, retries,
 * headers, params, body and caching, and each returns the request so calls can be chained. The
 * request then runs in one of two ways: synchronously through a get...Result method that returns a
 * RequestResult, or asynchronously by registering a RequestListener for a JSON object, JSON array,
 * string or stream result. isRunning and isFinished report the execution state.
 */
package com.ss.union.game.sdk.common.request.model;

import com.ss.union.game.sdk.common.request.response.RequestResult;
import com.ss.union.game.sdk.common.request.response.ResponseWrapper;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The self-bounded T lets setters return the concrete type. GetRequest implements
 * SimpleRequest<GetRequest>, so get(url).addHeader(k, v) still yields a GetRequest and can chain
 * further GetRequest calls.
 */
public interface HttpRequest<T extends HttpRequest> {

    /**
     * 设置请求超时时间
     */
    T setTimeoutMillis(int timeout);

    /**
     * 设置失败重试次数
     */
    T setMaxRetry(int maxRetry);

    /**
     * 设置是否同步请求
     */
    T setSync(boolean sync);

    /**
     * 设置是否跳转 302
     */
    T setFollowRedirect(boolean follow);

    /**
     * 添加请求头
     */
    T addHeader(String key, String value);

    /**
     * 添加请求参数
     */
    T addParam(String key, String value);

    /**
     * 设置优先级
     */
    T setPriority(int priority);

    /**
     * 获取请求的Url地址
     */
    String getUrl();

    /**
     * 获取当前请求的方式
     */
    String getMethod();

    /**
     * 获取当前的请求头Map
     */
    Map<String, String> getHeaderMap();

    /**
     * 获取当前的请求参数Map
     */
    Map<String, String> getParams();

    /**
     * 获取当前的请求体Body
     */
    Object getBody();

    /**
     * 设置请求体内容
     */
    T setBody(Object body);

    T setText(String text);

    /**
     * 同步请求结果
     */
    RequestResult<JSONObject, T> getObjectResult();

    /**
     * 同步请求结果
     */
    RequestResult<JSONArray, T> getArrayResult();

    /**
     * 同步请求结果
     */
    RequestResult<String, T> getStringResult();

    /***
     * 如果返回的类型是图片/压缩包等太大文件时，可以友好的读写
     */
    RequestResult<ResponseWrapper, T> getStreamResult();

    /**
     * 异步请求结果回调
     */
    void setJsonArrayListener(RequestListener<JSONArray, T> listener);

    /**
     * 异步请求结果回调
     */
    void setObjectListener(RequestListener<JSONObject, T> listener);

    /**
     * 异步请求结果回调
     */
    void setStringListener(RequestListener<String, T> listener);


    /**
     * Takes the same JSONObject listener type as setObjectListener.
     */
    void setJsonListener(RequestListener<JSONObject, T> listener);

    /**
     * 异步请求结果回调
     */
    void setStreamListener(RequestListener<ResponseWrapper, T> listener);

    /**
     * 请求是否执行中
     */
    boolean isRunning();

    /**
     * 是否请求已经完成
     */
    boolean isFinished();

    /**
     * 设置是否开启缓存
     */
    T setCache(boolean cache);
}
