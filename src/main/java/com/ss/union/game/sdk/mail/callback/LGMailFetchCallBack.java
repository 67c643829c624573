/*
 * Receives the outcome of ILGMailService.fetchMail: the mail JSON array text, or an error code and
 * message.
 */
package com.ss.union.game.sdk.mail.callback;

public interface LGMailFetchCallBack {
    void onSuccess(String data);

    void onFail(int code, String msg);
}
