/*
 * Wraps TncUtils URL filtering and request reporting for one fixed API key, so a URL can be
 * rewritten before loading and its outcome reported afterwards. Each call swallows any Throwable,
 * so none of these helpers throws to its caller.
 */
package com.ss.union.game.sdk.core.glide.tnc;

import com.bytedance.sdk.adtnc.sdk.bean.TNCRequest;
import com.bytedance.sdk.adtnc.sdk.bean.TNCResponse;
import com.ss.union.game.sdk.common.tnc.TncUtils;

class TncReporter {

    private String apiKey;

    public TncReporter(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * Returns src unchanged when filtering throws or yields an equal string; a null src comes back
     * as null, because equals throws and the catch keeps the original value.
     */
    public String transform(String src) {
        String url = src;
        try {
            String transform = TncUtils.filterUrl(apiKey, src);
            if (!src.equals(transform)) {
                url = transform;
            }
        } catch (Throwable ignore) {

        }
        return url;
    }

    public void reportSuccess(String src) {
        try {
            TncUtils.onResponse(apiKey, new TNCRequest(src), new TNCResponse(200, null));
        } catch (Throwable ignore) {

        }
    }

    public void reportError(String src, Throwable throwable) {
        try {
            TncUtils.onError(apiKey, new TNCRequest(src), throwable);
        } catch (Throwable ignore) {

        }
    }

}
