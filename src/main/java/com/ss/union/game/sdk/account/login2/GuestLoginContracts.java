package com.ss.union.game.sdk.account.login2;

import com.ss.union.game.sdk.common.mvp.BaseView;
import com.ss.union.game.sdk.common.mvp.Presenter;
import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * 访客登录接口定义
 */
public interface GuestLoginContracts {
    
    /**
     * 访客登录 Presenter 基接口
     * @param <T> 登录监听器类型
     */
    interface BaseGuestLoginPresenter<T extends GuestLoginListener> extends Presenter<T> {
        /**
         * 执行访客登录
         */
        void loginAsGuest();
    }
    
    /**
     * 访客登录监听器
     */
    interface GuestLoginListener extends BaseView {
        /**
         * 登录成功回调
         * @param user 用户信息
         */
        void onLoginSuccess(User user);
        
        /**
         * 登录失败回调
         * @param errorCode 错误码
         * @param errorMessage 错误信息
         */
        void onLoginFailed(int errorCode, String errorMessage);
        
        /**
         * 访客登录受限回调
         */
        void onGuestLoginRestricted();
    }
    
    /**
     * 访客登录 Presenter
     */
    interface GuestLoginPresenter extends BaseGuestLoginPresenter<GuestLoginListener> {
    }
}
