package com.ss.union.game.sdk.account.login2;

/**
 * 登录接口组合定义
 */
public interface LoginContracts {
    
    /**
     * 完整的登录监听器（合并所有登录方式的回调）
     */
    interface LoginListenerContract extends 
            GuestLoginContracts.GuestLoginListener,
            SmsLoginContracts.SmsLoginListener,
            ThirdPartyLoginContracts.ThirdPartyLoginListener {
    }
    
    /**
     * 完整的登录 Presenter（合并所有登录方式）
     */
    interface LoginPresenterContract extends 
            GuestLoginContracts.BaseGuestLoginPresenter<LoginListenerContract>,
            SmsLoginContracts.BaseSmsLoginPresenter<LoginListenerContract>,
            ThirdPartyLoginContracts.BaseThirdPartyLoginPresenter<LoginListenerContract> {
    }
}
