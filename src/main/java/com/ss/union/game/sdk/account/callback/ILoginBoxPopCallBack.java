/*
 * route calls this first, before it picks which login page to open.
 */
package com.ss.union.game.sdk.account.callback;

/**
 * 登录框弹出时回调
 */
public interface ILoginBoxPopCallBack {
    void onLoginBoxPop();
}
