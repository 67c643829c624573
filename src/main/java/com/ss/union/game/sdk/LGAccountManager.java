/*
 * Static entry point that hands out the SDK's account-side services: each getter returns the
 * singleton that its implementation class's getInstance provides, so every caller shares the same
 * service objects. The private init prepares the account service and then registers a dialog
 * handler with the dialog router, so router dialogs can be shown once the account service is
 * initialized.
 */
package com.ss.union.game.sdk;

import com.ss.union.game.sdk.account.LGSDKAccountService;
import com.ss.union.game.sdk.account.login.AccountServiceImpl;
import com.ss.union.game.sdk.bridge.DialogHandlerImpl;
import com.ss.union.game.sdk.core.accountRouter.DialogManager;
import com.ss.union.game.sdk.customerSystem.CustomerSystemManager;
import com.ss.union.game.sdk.customerSystem.ICustomerSystemService;
import com.ss.union.game.sdk.feedback.LGSDKFeedbackService;
import com.ss.union.game.sdk.feedback.service.FeedbackServiceImpl;
import com.ss.union.game.sdk.mail.ILGMailService;
import com.ss.union.game.sdk.mail.MailServiceImpl;
import com.ss.union.game.sdk.redemptionCode.IRedemptionCodeService;
import com.ss.union.game.sdk.redemptionCode.RedemptionCodeServiceImpl;

/**
 * 账户管理类
 */
public class LGAccountManager {
    /**
     * 初始化
     */
    private static void init() {
        //内部初始化
        AccountServiceImpl.getInstance().init();
        DialogManager.getRouterAttachable().attach(new DialogHandlerImpl());
    }

    /**
     * 获取账号服务
     *
     * @return 账号服务接口
     */
    public static LGSDKAccountService getAccountService() {
        // Returns the same instance that init prepares, so state set up there is visible to
        // callers of this getter.
        return AccountServiceImpl.getInstance();
    }

    /**
     * 获取客服系统服务
     *
     * @return 客服系统服务接口
     */
    public static ICustomerSystemService getCustomerSystemService() {
        // Unlike the other getters, this goes through a manager class rather than an
        // implementation class, but it still returns a shared instance.
        return CustomerSystemManager.getInstance();
    }

    /**
     * 获取问题反馈服务
     *
     * @return 问题反馈服务接口
     */
    public static LGSDKFeedbackService getFeedbackService() {
        return FeedbackServiceImpl.getInstance();
    }

    /**
     * 获取邮寄礼物功能服务
     *
     * @return 邮寄礼物服务接口
     */
    public static ILGMailService getMailService() {
        return MailServiceImpl.getInstance();
    }

    /**
     * 获取兑换码服务
     *
     * @return 兑换码服务接口
     */
    public static IRedemptionCodeService getRedemptionService() {
        return RedemptionCodeServiceImpl.getInstance();
    }
}
