/*
 * route treats onFail and onTimeout alike, opening the phone-number page instead.
 */
package com.ss.union.game.sdk.account.callback;

/**
 * 一键登录取号结果
 */
public interface IAuthorizeCallBack {
    void onSuccess(String phone, String operatorName);

    void onFail(String code, String msg);

    void onTimeout();
}
