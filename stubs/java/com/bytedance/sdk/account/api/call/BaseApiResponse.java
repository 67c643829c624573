// Stand-in for the maker's passport SDK: the common result of a passport call.
package com.bytedance.sdk.account.api.call;

public class BaseApiResponse {
    public boolean success;
    public int error;
    public String errorMsg;

    public BaseApiResponse(boolean success, int error, String errorMsg) {
        this.success = success;
        this.error = error;
        this.errorMsg = errorMsg;
    }
}
