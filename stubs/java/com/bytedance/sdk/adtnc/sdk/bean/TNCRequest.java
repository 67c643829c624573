// Stand-in for the maker's TNC SDK: a reported request.
package com.bytedance.sdk.adtnc.sdk.bean;

public class TNCRequest {
    public final String url;

    public TNCRequest(String url) {
        this.url = url;
    }
}
