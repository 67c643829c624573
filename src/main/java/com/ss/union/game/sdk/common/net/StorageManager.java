package com.ss.union.game.sdk.common.net;

import android.content.Context;

import com.ss.union.game.sdk.common.request.model.DownloadRequest;
import com.ss.union.game.sdk.common.request.model.GetRequest;
import com.ss.union.game.sdk.common.request.model.HeadRequest;
import com.ss.union.game.sdk.common.request.model.PostRequest;
import com.ss.union.game.sdk.common.request.model.RequestFactory;
import com.ss.union.game.sdk.common.request.model.TraceRequest;

import java.util.Map;

public class StorageManager {
    /**
     * Every store accessor below delegates to this single shared instance, so all callers see the
     * same state.
     */
    public static final RequestFactory store = new NetworkClient();


    /**
     * Passes the context and authority straight to the shared instance; the accessors below go
     * through that same instance.
     */
    public static void init(Context context, String authority) {
        store.init(context, authority);
    }


    /***************************************Memory store******************************************/

    /**
     * 获取内存缓存
     *
     * @param key 缓存key
     * @return 缓存
     */
    public static GetRequest getMemoryStore(String key) {
        // Each store kind maps to a different RequestFactory method: memory to get, json to post,
        // file to head, db to trace, secure to download.
        return store.get(key);
    }


    /****************************************Json store*******************************************/

    /**
     * 获取json缓存
     *
     * @param key 缓存key
     * @return 缓存
     */
    public static PostRequest getJsonStore(String key) {
        return store.post(key);
    }

    /****************************************File store*******************************************/

    /**
     * 获取文件缓存
     *
     * @param key 缓存key
     * @return 缓存
     */
    public static HeadRequest getFileStore(String key) {
        return store.head(key);
    }

    /****************************************Db store*******************************************/

    /**
     * 获取数据库缓存
     *
     * @param key 缓存key
     * @return 缓存
     */
    public static TraceRequest getDbStore(String key) {
        return store.trace(key);
    }

    /****************************************Secure store*******************************************/

    /**
     * 获取安全缓存
     *
     * @param key 缓存key
     * @return 缓存
     */
    public static DownloadRequest getSecureStore(String key) {
        return store.download(key);
    }

    /**
     * 清空缓存
     */
    public static void clear() {
        store.clear();
    }


    /**
     * 删除特定Key Value
     */
    public static void remove(String key) {
        store.remove(key);
    }

    /**
     * 存储一般键值对
     */
    public static void put(String key, String value) {
        // Plain key-value pairs are kept through putHeader and read back together through getAll.
        store.putHeader(key, value);
    }

    /**
     * 获取所有的存储数据
     */
    public static Map<String, String> getAll() {
        return store.getHeaders();
    }


    /**
     * Secure pairs go through putParam and are read back through getAllCache, apart from the pairs
     * written by put.
     */
    public static void putSecure(String key, String value) {
        store.putParam(key, value);
    }

    public static Map<String, String> getAllCache() {
        return store.getParams();
    }


}
