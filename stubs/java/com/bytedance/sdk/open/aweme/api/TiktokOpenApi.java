// Stand-in for the maker's open-platform (Douyin) SDK: starts an authorisation and reads its answer.
package com.bytedance.sdk.open.aweme.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;

public interface TiktokOpenApi {
    boolean authorize(Authorization.Request request);

    boolean handleIntent(Intent intent, TikTokApiEventHandler handler);
}
