// Stand-in for the maker's one-key login SDK. The device's number is the system property
// "stub.onekey.phone" (carrier "mobile"); without it the query and the login fail. The login sends
// the number through the passport stand-in (BDAccountDelegate.post), which opens the session.
package com.bytedance.sdk.account.platform.onekey;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.account.api.response.LoginByTicketResponse;
import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.bytedance.sdk.account.platform.OnekeyLoginAdapter;
import com.bytedance.sdk.account.platform.api.IOnekeyLoginService;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse;

import java.util.Collections;

public class OnekeyLoginServiceIniter {
    private final OnekeyLoginConfig config;

    public OnekeyLoginServiceIniter(OnekeyLoginConfig config) {
        this.config = config;
    }

    /** Stand-in plumbing for AuthorizeFramework. */
    public Class<?> serviceType() {
        return IOnekeyLoginService.class;
    }

    /** Stand-in plumbing for AuthorizeFramework. */
    public IOnekeyLoginService create() {
        return new IOnekeyLoginService() {
            @Override
            public void getPhoneInfo(AuthorizeCallback callback) {
                String phone = System.getProperty("stub.onekey.phone");
                if (TextUtils.isEmpty(phone)) {
                    callback.onError(new AuthorizeErrorResponse("-1", "no carrier number"));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("security_phone", phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                bundle.putString("net_type", "mobile");
                callback.onSuccess(bundle);
            }

            @Override
            public void getAuthToken(final OnekeyLoginAdapter adapter) {
                final String phone = System.getProperty("stub.onekey.phone");
                if (TextUtils.isEmpty(phone)) {
                    adapter.onLoginError(new AuthorizeErrorResponse("-1", "no carrier number"));
                    return;
                }
                BDAccountDelegate.post("/passport/mobile/one_login/", Collections.singletonMap("mobile", phone),
                        new BDAccountDelegate.Answer() {
                            @Override
                            public void onAnswer(boolean success, int error, String errorMsg) {
                                if (success) {
                                    adapter.onLoginSuccess(new LoginByTicketResponse(phone));
                                } else {
                                    adapter.onLoginError(new AuthorizeErrorResponse(String.valueOf(error), errorMsg));
                                }
                            }
                        });
            }

            @Override
            public void cancel() {
            }
        };
    }
}
