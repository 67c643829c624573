// Stand-in for the maker's passport SDK: the result of a one-key (carrier ticket) login.
package com.bytedance.sdk.account.api.response;

public class LoginByTicketResponse {
    public final String mobile;

    public LoginByTicketResponse(String mobile) {
        this.mobile = mobile;
    }
}
