// Stand-in for the maker's TNC (traffic control) SDK. It fetches no config from its servers, so
// there is no host to swap: URLs pass unchanged and reports are dropped.
package com.bytedance.sdk.adtnc;

import com.bytedance.sdk.adtnc.sdk.bean.TNCRequest;
import com.bytedance.sdk.adtnc.sdk.bean.TNCResponse;
import com.bytedance.sdk.adtnc.sdk.inter.ITNCDepend;

public class AdTNCSdk {
    private static final AdTNCSdk INSTANCE = new AdTNCSdk();

    public static AdTNCSdk getInstance() {
        return INSTANCE;
    }

    public void init(ITNCDepend depend) {
    }

    public String filterUrl(String appId, String url) {
        return url;
    }

    public void onResponse(String appId, TNCRequest request, TNCResponse response) {
    }

    public void onError(String appId, TNCRequest request, Throwable error) {
    }
}
