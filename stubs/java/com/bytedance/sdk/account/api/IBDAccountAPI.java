// Stand-in for the maker's passport SDK: the mobile (SMS code) account calls.
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;

public interface IBDAccountAPI {
    void sendCode(String mobile, String captcha, int type, SendCodeCallback callback);

    void quickLogin(String mobile, String code, String captcha, QuickLoginCallback callback);
}
