/*
 * Receives one login request's outcome: a failure code and message, or the user.
 */
package com.ss.union.game.sdk.account.api;

import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * 登录请求结果
 */
public interface LoginCallback {
    void onFail(int code, String msg);

    void onSuccess(User user);
}
