// Stand-in for the maker's network SDK (adnet): request events, delivered on the main thread.
package com.bytedance.sdk.adnet.game.http.cb;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

public class NetCallback {
    public void onNetStart(NetBuilder builder) {
    }

    public void onNetProgress(NetBuilder builder, float current, float total, float percent) {
    }

    public void onNetSuccess(NetBuilder builder, NetResponse response) {
    }

    public void onNetError(NetBuilder builder, NetResponse response) {
    }

    public void onNetEnd(NetBuilder builder) {
    }
}
