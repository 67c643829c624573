/*
 * A lazily created singleton that gates mail fetch and acknowledge requests before handing them to
 * MailApi. Each call first needs a non-null callback, then a finished SDK init (else code -204),
 * then a logged-in user with a non-empty open id (else code 0). The MailApi result is logged and
 * forwarded unchanged to the caller's callback.
 */
package com.ss.union.game.sdk.mail;

import android.content.Context;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.feedback.service.FeedbackServiceImpl;
import com.ss.union.game.sdk.mail.api.MailApi;
import com.ss.union.game.sdk.mail.callback.LGMailAckCallBack;
import com.ss.union.game.sdk.mail.callback.LGMailFetchCallBack;
import com.ss.union.game.sdk.v.core.VGameCore;

public class MailServiceImpl implements ILGMailService {
    private static MailServiceImpl instance;

    public static MailServiceImpl getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // making an instance.
            synchronized (FeedbackServiceImpl.class) {
                if (instance == null) {
                    instance = new MailServiceImpl();
                }
            }
        }
        return instance;
    }

    private MailServiceImpl() {
    }

    @Override
    public void fetchMail(Context context, LGMailFetchCallBack callback) {
        // With no callback the request is dropped silently, since no result could be reported.
        if (callback == null) {
            return;
        }
        if (!VGameCore.isSdkInitSuccess()) {
            callback.onFail(-204, "SDK还未初始化完成");
            return;
        }

        // Both conditions are needed; a login without an open id still ends in the code 0 failure
        // below.
        if (AccountManager.isLoggedIn() && !TextUtils.isEmpty(AccountManager.getOpenId())) {
            MailApi
                    .fetchMail(
                            new LGMailFetchCallBack() {
                                @Override
                                public void onSuccess(String data) {
                                    Logger.log("fetchMail success: " + data);
                                    callback.onSuccess(data);
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    Logger.log("fetchMail fail: code= " + code + " msg= " + msg);
                                    callback.onFail(code, msg);
                                }
                            });
            // Returning here keeps the fallthrough failure from firing after a request is sent.
            return;
        }
        callback.onFail(0, "当前用户信息为null");
    }

    @Override
    public void ackMail(Context context, int[] mailIds, LGMailAckCallBack callback) {
        if (callback == null) {
            return;
        }
        if (!VGameCore.isSdkInitSuccess()) {
            callback.onFail(-204, "SDK还未初始化完成");
            return;
        }

        if (AccountManager.isLoggedIn() && !TextUtils.isEmpty(AccountManager.getOpenId())) {
            MailApi
                    .ackMail(
                            mailIds,
                            new LGMailAckCallBack() {
                                @Override
                                public void onSuccess() {
                                    Logger.log("ackMail success");
                                    callback.onSuccess();
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    Logger.log("ackMail fail: code= " + code + " msg= " + msg);
                                    callback.onFail(code, msg);
                                }
                            });
            return;
        }
        callback.onFail(0, "当前用户信息为null");
    }
}
