/*
 * Reports whether the feedback center opened, or a failure code and message.
 */
package com.ss.union.game.sdk.feedback.callback;

/**
 * 打开用户反馈中心的回调
 */
public interface LGUserFeedbackCallback {
    void onOpenSuccess();

    void onOpenFail(int code, String msg);
}
