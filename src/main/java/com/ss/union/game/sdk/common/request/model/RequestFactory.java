package com.ss.union.game.sdk.common.request.model;

import android.content.Context;

import java.util.Map;

/**
 * 封装网络请求框架
 */
public abstract class RequestFactory {
    /**
     * 设置全局的请求头
     */
    public abstract void putHeader(String key, String value);

    /**
     * 获取全局的请求头
     */
    public abstract Map<String, String> getHeaders();

    /**
     * 设置全局的请求参数
     */
    public abstract void putParam(String key, String value);

    /**
     * 获取全局请求参数
     */
    public abstract Map<String, String> getParams();

    /**
     * 初始化请求框架
     */
    public abstract void init(Context context, String appId);

    /**
     * 取消指定的请求
     */
    public abstract void remove(String tag);



    /**
     * 取消所有请求
     */
    public abstract void clear();

    /**
     * 创建一个GET请求
     */
    public abstract GetRequest get(String url);

    /**
     * 创建一个POST请求
     */
    public abstract PostRequest post(String url);

    /**
     * 创建一个HEAD请求
     */
    public abstract HeadRequest head(String url);

    /**
     * 创建一个TRACE请求
     */
    public abstract TraceRequest trace(String url);

    /**
     * 创建一个DOWNLOAD请求
     */
    public abstract DownloadRequest download(String url);
}
