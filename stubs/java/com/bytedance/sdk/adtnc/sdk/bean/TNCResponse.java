// Stand-in for the maker's TNC SDK: a reported response.
package com.bytedance.sdk.adtnc.sdk.bean;

import java.util.Map;

public class TNCResponse {
    public final int code;
    public final Map<String, String> headers;

    public TNCResponse(int code, Map<String, String> headers) {
        this.code = code;
        this.headers = headers;
    }
}
