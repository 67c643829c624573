package com.ss.union.game.sdk.feedback;

import android.app.Activity;

import com.ss.union.game.sdk.feedback.callback.LGUserFeedbackCallback;

/**
 * 问题反馈服务
 */
public interface LGSDKFeedbackService {
    /**
     * 打开用户反馈中心（需已登录）
     */
    void openUserFeedback(Activity activity, LGUserFeedbackCallback callback);
}
