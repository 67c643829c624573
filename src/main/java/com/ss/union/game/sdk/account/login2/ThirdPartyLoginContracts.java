package com.ss.union.game.sdk.account.login2;

import com.ss.union.game.sdk.common.mvp.BaseView;
import com.ss.union.game.sdk.common.mvp.Presenter;
import com.ss.union.game.sdk.core.base.account.config.LoginConfig.LoginType;
import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * 第三方登录接口定义
 */
public interface ThirdPartyLoginContracts {
    
    /**
     * 第三方登录 Presenter 基接口
     * @param <T> 登录监听器类型
     */
    interface BaseThirdPartyLoginPresenter<T extends ThirdPartyLoginListener> extends Presenter<T> {
        /**
         * 使用抖音登录
         */
        void loginWithDouyin();
    }
    
    /**
     * 第三方登录监听器
     */
    interface ThirdPartyLoginListener extends BaseView {
        /**
         * 第三方登录成功
         * @param user 用户信息
         * @param loginType 登录类型
         */
        void onDouyinLoginSuccess(User user, LoginType loginType);
        
        /**
         * 第三方登录失败
         * @param errorCode 错误码
         * @param errorMessage 错误信息
         * @param loginType 登录类型
         */
        void onDouyinLoginFailed(int errorCode, String errorMessage, LoginType loginType);
    }
    
    /**
     * 第三方登录 Presenter
     */
    interface ThirdPartyLoginPresenter extends BaseThirdPartyLoginPresenter<ThirdPartyLoginListener> {
    }
}
