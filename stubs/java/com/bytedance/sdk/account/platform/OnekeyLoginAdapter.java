// Stand-in for the maker's one-key login SDK: the callback of IOnekeyLoginService.getAuthToken.
package com.bytedance.sdk.account.platform;

import android.content.Context;

import com.bytedance.sdk.account.api.response.LoginByTicketResponse;
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse;

public abstract class OnekeyLoginAdapter {
    protected final Context context;

    public OnekeyLoginAdapter(Context context) {
        this.context = context;
    }

    public abstract void onLoginSuccess(LoginByTicketResponse response);

    public abstract void onLoginError(AuthorizeErrorResponse response);
}
