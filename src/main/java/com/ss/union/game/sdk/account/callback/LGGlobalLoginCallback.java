/*
 * The loginType values match what the login pages return from getLoginType: OneKeyLoginFragment 1,
 * OneKeyBindFragment 2, OneKeySwitchFragment 3.
 */
package com.ss.union.game.sdk.account.callback;

import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * 全局登录回调；loginType 1 登录，2 游客绑定，3 切换账号
 */
public interface LGGlobalLoginCallback {
    void onSuccess(User user, int loginType);

    void onFail(LGSDKResult result, int loginType);
}
