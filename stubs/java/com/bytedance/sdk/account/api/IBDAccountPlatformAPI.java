// Stand-in for the maker's passport SDK: login with a third-party (open platform) authorisation code.
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.UserApiResponse;

import java.util.Map;

public interface IBDAccountPlatformAPI {
    void ssoWithAuthCodeLogin(String platformAppId, String platform, String authCode, long expiresIn,
                              Map<String, String> extra, AbsApiCall<UserApiResponse> call);
}
