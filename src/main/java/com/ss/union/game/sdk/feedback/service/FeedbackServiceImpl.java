/*
 * Opens the user feedback screen through a lazily created singleton. openUserFeedback checks
 * AccountManager login first. When logged in, it shows LGUserFeedbackFragment and then calls
 * onOpenSuccess; otherwise it reports -4001 through onOpenFail.
 */
package com.ss.union.game.sdk.feedback.service;

import android.app.Activity;

import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.feedback.LGSDKFeedbackService;
import com.ss.union.game.sdk.feedback.callback.LGUserFeedbackCallback;
import com.ss.union.game.sdk.feedback.fragment.LGUserFeedbackFragment;

public class FeedbackServiceImpl implements LGSDKFeedbackService {
    private static FeedbackServiceImpl instance;

    private FeedbackServiceImpl() {
    }

    /**
     * The first call creates the instance under the class lock. The inner null check keeps two
     * racing first calls from each creating one.
     */
    public static FeedbackServiceImpl getInstance() {
        if (instance == null) {
            synchronized (FeedbackServiceImpl.class) {
                if (instance == null) {
                    instance = new FeedbackServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void openUserFeedback(Activity activity, LGUserFeedbackCallback callback) {
        if (AccountManager.isLoggedIn()) {
            LGUserFeedbackFragment.show(activity, callback);
            // onOpenSuccess fires after show returns, and only when a callback was given.
            if (callback != null) {
                callback.onOpenSuccess();
            }
        } else if (callback != null) {
            callback.onOpenFail(-4001, "当前未登录，请先登录");
        }
    }
}
