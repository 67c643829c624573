// Stand-in for the maker's network SDK (adnet): builder of a HEAD request.
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class OkHeadBuilder extends NetBuilder<OkHeadBuilder> {
    @Override
    protected void method(HttpUrl.Builder url, Request.Builder request) {
        request.head();
    }
}
