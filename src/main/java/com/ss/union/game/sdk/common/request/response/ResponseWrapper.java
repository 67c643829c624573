/*
 * Wraps an OkHttp response so a caller can read a large body as a stream; the caller must call
 * close afterwards to release the body.
 */
package com.ss.union.game.sdk.common.request.response;

import okhttp3.Response;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * 接口数据
 */
public class ResponseWrapper {
    private Response response;

    public ResponseWrapper(Response response) {
        this.response = response;
    }

    /**
     * 返回输入流接口，自行处理数据
     */
    public InputStream getStream() {
        InputStream stream = response.body().byteStream();
        String contentEncoding = response.header("Content-Encoding");
        // gzip is matched case-insensitively. If building the GZIPInputStream throws, for example
        // on a bad header, the raw stream is returned instead.
        if (contentEncoding != null && "gzip".equalsIgnoreCase(contentEncoding)) {
            if (!(stream instanceof GZIPInputStream)) {
                try {
                    stream = new GZIPInputStream(stream);
                } catch (Throwable e) {

                }
            }
        }
        return stream;
    }

    public void close() {
        try {
            response.body().close();
        } catch (Throwable e) {

        }
    }
}
