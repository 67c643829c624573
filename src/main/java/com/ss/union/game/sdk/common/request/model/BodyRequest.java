package com.ss.union.game.sdk.common.request.model;

import com.ss.union.game.sdk.common.request.response.ContentTypes;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds body setters to HttpRequest; each returns the concrete type so calls chain like the base
 * setters.
 */
public interface BodyRequest<T extends BodyRequest> extends HttpRequest<T> {
    /**
     * 当请求体为JSONObject时
     */
    T setJsonObject(JSONObject json);

    /**
     * 当请求体为JSONArray时
     */
    T setJsonArray(JSONArray jsonArray);

    /**
     * Typed key-value setters take primitive values under a string key.
     */
    T setInt(String key, int value);

    T setLong(String key, long value);

    T setFloat(String key, float value);
    T setDouble(String key, double value);

    T setBoolean(String key, boolean value);

    /**
     * 设置文件
     * @param file 文件
     */
    T setFileParam(String key, File file);

    /**
     * 设置带监听的参数
     * @param listener 监听
     */
    T setParamWithListener(String key, ContentTypes.ContentType listener);

    /**
     * 设置二进制文件(适用于上传二进制文件)
     * @param contentBytes 二进制文件数据
     * @param listener 监听
     */
    T setBytesWithListener(byte[] contentBytes, ContentTypes.ContentType listener);

    /**
     * 设置二进制文件(适用于上传二进制文件)
     * @param fileBytes 二进制文件数据
     */
    T setBytes(byte[] fileBytes);

    /**
     * 设置文件
     * @param file 文件
     */
    T setFile(File file);

    /**
     * 设置文件
     * @param fileToUpload 上传的文件
     * @param listener 监听
     */
    T setFileWithListener(File fileToUpload, ContentTypes.ContentType listener);

    /**
     * 设置带进度的文件属性
     * @param file 文件
     * @param progress 进度
     */
    T setFileParamWithListener(String key, File file, ContentTypes.ContentType progress);

    /**
     * 添加文件列表
     * @param fileList 文件列表
     */
    T setFileList(String key, List<File> fileList);

    /**
     * 设置原始请求体文本
     * @param rawBody 原始文本
     */
    T setRawBody(String rawBody);

    /**
     * Attaches a string tag to the request.
     */
    T setTag(String tag);

    /**
     * Adds a query parameter, separate from the form and body parameters set here.
     */
    T addQuery(String key, String value);

    /**
     * 是否开启日志打印
     *
     * @param debug debug
     */
    T setDebug(boolean debug);

    /**
     * 设置保持长连接
     *
     * @param keepAlive keepAlive
     */
    T setKeepAlive(boolean keepAlive);

    /**
     * 是否是流模式结果
     */
    boolean isStreaming();

    /**
     * Get Form params
     * @return formParams
     */
    Map<String, String> getFormParams();

    /**
     * Get the request body content type
     * @return requestContentType
     */
    String getContentType();

    /**
     * Get the response body encoding
     *
     * @return encoding
     */
    String getEncoding();

    /**
     * 是否包含文件
     */
    boolean hasFiles();

    /**
     * 获取所有带进度的文件对象
     *
     * @return 带进度的文件对象Map
     */
    Map<String, ContentTypes> getFileParams();

    /**
     * 获取文件列表
     *
     * @return 文件列表Map
     */
    Map<String, List<ContentTypes>> getFileListParams();

    /**
     * 获取二进制文件数据
     *
     * @return 二进制文件数据
     */
    byte[] getBytes();

    /**
     * 获取上传文件
     * @return 返回文件
     */
    File getFile();
}
