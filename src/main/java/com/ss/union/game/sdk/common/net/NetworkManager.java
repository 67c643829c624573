package com.ss.union.game.sdk.common.net;

import android.content.Context;

import com.ss.union.game.sdk.common.request.model.DownloadRequest;
import com.ss.union.game.sdk.common.request.model.GetRequest;
import com.ss.union.game.sdk.common.request.model.HeadRequest;
import com.ss.union.game.sdk.common.request.model.PostRequest;
import com.ss.union.game.sdk.common.request.model.RequestFactory;
import com.ss.union.game.sdk.common.request.model.TraceRequest;

import java.util.Map;

/**
 * Static facade. Every method forwards to the one shared client, so settings made anywhere apply
 * to every later call.
 */
public class NetworkManager {
    /**
     * Every call below delegates to this single shared instance, so all callers see the same
     * state.
     */
    public static final RequestFactory client = new NetworkClient();


    /**
     * Passes the context and app id straight to the shared instance; the calls below go through
     * that same instance.
     */
    public static void init(Context context, String appId) {
        client.init(context, appId);
    }


    /***************************************GET******************************************/

    /**
     * 创建一个GET请求
     *
     * @param url 请求地址
     * @return 请求
     */
    public static GetRequest get(String url) {
        return client.get(url);
    }


    /****************************************POST*******************************************/

    /**
     * 创建一个POST请求
     *
     * @param url 请求地址
     * @return 请求
     */
    public static PostRequest post(String url) {
        return client.post(url);
    }

    /****************************************HEAD*******************************************/

    /**
     * 创建一个HEAD请求
     *
     * @param url 请求地址
     * @return 请求
     */
    public static HeadRequest head(String url) {
        return client.head(url);
    }

    /****************************************TRACE*******************************************/

    /**
     * 创建一个TRACE请求
     *
     * @param url 请求地址
     * @return 请求
     */
    public static TraceRequest trace(String url) {
        return client.trace(url);
    }

    /****************************************DOWNLOAD*******************************************/

    /**
     * 创建一个DOWNLOAD请求
     *
     * @param url 请求地址
     * @return 请求
     */
    public static DownloadRequest download(String url) {
        return client.download(url);
    }

    /**
     * 取消所有请求
     */
    public static void cancelAll() {
        // The client decides which requests are cancelled; nothing is tracked here.
        client.clear();
    }


    /**
     * 取消指定的请求
     */
    public static void cancel(String tag) {
        // The tag is matched by the client. For download requests it is the value set by setTag,
        // which setBody also writes.
        client.remove(tag);
    }

    /**
     * 设置全局的请求头
     */
    public static void putCommonHeader(String key, String value) {
        // Common headers go on every request that has common headers enabled.
        client.putHeader(key, value);
    }

    /**
     * 获取全局的请求头
     */
    public static Map<String, String> getCommonHeaders() {
        // This reads back the map that putCommonHeader writes, since both go through the same
        // client.
        return client.getHeaders();
    }


    /**
     * Common query params go on every request that has common params enabled.
     */
    public static void putCommonParam(String key, String value) {
        // A later put with the same key goes to the same client map as the earlier one.
        client.putParam(key, value);
    }

    public static Map<String, String> getCommonParams() {
        // This reads back the map that putCommonParam writes, since both go through the same
        // client.
        return client.getParams();
    }


}
