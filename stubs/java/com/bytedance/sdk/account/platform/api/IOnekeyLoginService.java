// Stand-in for the maker's one-key login SDK: the carrier number query and one-key login.
package com.bytedance.sdk.account.platform.api;

import com.bytedance.sdk.account.platform.OnekeyLoginAdapter;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;

public interface IOnekeyLoginService {
    void getPhoneInfo(AuthorizeCallback callback);

    void getAuthToken(OnekeyLoginAdapter adapter);

    void cancel();
}
