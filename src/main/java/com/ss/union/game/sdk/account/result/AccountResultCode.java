/*
 * Pairs each account error code with its message. UN_LOGIN, -4001, is the only one and covers
 * switching accounts while no one is logged in.
 */
package com.ss.union.game.sdk.account.result;

/**
 * 账号接口的错误码
 */
public enum AccountResultCode {
    UN_LOGIN(-4001, "当前未登录，无须切换帐号");

    private final int code;
    private final String message;

    AccountResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
