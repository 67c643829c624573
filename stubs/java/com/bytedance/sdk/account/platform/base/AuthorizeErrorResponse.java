// Stand-in for the maker's one-key login SDK: an error of the carrier authorisation.
package com.bytedance.sdk.account.platform.base;

public class AuthorizeErrorResponse {
    public String platformErrorCode;
    public String platformErrorMsg;

    public AuthorizeErrorResponse(String platformErrorCode, String platformErrorMsg) {
        this.platformErrorCode = platformErrorCode;
        this.platformErrorMsg = platformErrorMsg;
    }
}
