/*
 * Download request kind whose subclasses write the response into a given file, either
 * synchronously, returning a RequestResult that holds the File, or asynchronously through a
 * RequestListener.
 */
package com.ss.union.game.sdk.common.request.model;

import com.ss.union.game.sdk.common.request.response.RequestResult;

import java.io.File;

public abstract class DownloadRequest implements SimpleRequest<DownloadRequest> {

    /**
     * The HTTP method
     */
    @Override
    public String getMethod() {
        return "DOWNLOAD";
    }

    /**
     * 同步下载文件
     */
    public abstract RequestResult<File, DownloadRequest> download(File outFile);

    /**
     * 异步下载文件
     */
    public abstract void downloadAsync(File outFile, RequestListener<File, DownloadRequest> listener);
}
