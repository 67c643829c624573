// Stand-in for the maker's passport SDK: the result of a login call.
package com.bytedance.sdk.account.api.call;

public class UserApiResponse extends BaseApiResponse {
    public UserApiResponse(boolean success, int error, String errorMsg) {
        super(success, error, errorMsg);
    }
}
