// Stand-in for the maker's open-platform (Douyin) SDK: a request handed back to the app.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
}
