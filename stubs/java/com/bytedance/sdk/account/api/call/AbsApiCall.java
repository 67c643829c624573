// Stand-in for the maker's passport SDK: the callback of a passport call.
package com.bytedance.sdk.account.api.call;

public abstract class AbsApiCall<T extends BaseApiResponse> {
    public abstract void onResponse(T response);
}
