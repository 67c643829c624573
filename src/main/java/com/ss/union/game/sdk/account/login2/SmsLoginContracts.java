package com.ss.union.game.sdk.account.login2;

import com.ss.union.game.sdk.common.mvp.BaseView;
import com.ss.union.game.sdk.common.mvp.Presenter;
import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * 短信登录接口定义
 */
public interface SmsLoginContracts {
    
    /**
     * 短信登录 Presenter 基接口
     * @param <T> 登录监听器类型
     */
    interface BaseSmsLoginPresenter<T extends SmsLoginListener> extends Presenter<T> {
        /**
         * 发送短信验证码
         * 
         * @param phone 手机号
         * @param phoneRegionCode 手机号区号
         */
        void sendSmsCode(String phone, String phoneRegionCode);
        
        /**
         * 使用短信验证码登录
         * 
         * @param phone 手机号
         * @param phoneRegionCode 手机号区号
         * @param code 验证码
         */
        void loginWithSmsCode(String phone, String phoneRegionCode, String code);
    }
    
    /**
     * 短信登录监听器
     */
    interface SmsLoginListener extends BaseView {
        /**
         * 短信验证码发送成功
         * 
         * @param phone 手机号
         * @param phoneRegionCode 手机号区号
         * @param resendInterval 重发间隔
         */
        void onSmsCodeSent(String phone, String phoneRegionCode, int resendInterval);
        
        /**
         * 短信登录成功
         * @param user 用户信息
         */
        void onSmsLoginSuccess(User user);
        
        /**
         * 发送验证码失败
         * @param error 错误码
         * @param msg 错误信息
         */
        void onSmsLoginFailed(int error, String msg);
        
        /**
         * 验证码登录失败
         * @param error 错误码
         * @param msg 错误信息
         */
        void onQuickLoginFailed(int error, String msg);
    }
    
    /**
     * 短信登录 Presenter
     */
    interface SmsLoginPresenter extends BaseSmsLoginPresenter<SmsLoginListener> {
    }
}
