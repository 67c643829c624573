// Stand-in for the maker's passport SDK: the result of a mobile (SMS) call with its query object.
package com.bytedance.sdk.account.api.call;

public class MobileApiResponse<T> extends BaseApiResponse {
    public T mobileObj;

    public MobileApiResponse(boolean success, int error, String errorMsg, T mobileObj) {
        super(success, error, errorMsg);
        this.mobileObj = mobileObj;
    }
}
