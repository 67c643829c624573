/*
 * Reports a nickname change: the new nickname, or a failure code and message.
 */
package com.ss.union.game.sdk.account.callback;

import com.ss.union.game.sdk.common.callback.IFailCallback;

/**
 * 昵称修改回调
 */
public interface INickNameUpdate extends IFailCallback {
    void onSuccess(String newNickName);
}
