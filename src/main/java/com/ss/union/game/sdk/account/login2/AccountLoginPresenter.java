/*
 * Gives the login view one presenter by holding a mobile, a guest and a Douyin presenter, and
 * forwards each login call to the one that owns it. attachView and detachView pass the same view
 * to all three after updating the composite's own base state. That way every delegate reports to
 * one listener, which implements all three listener contracts.
 */
package com.ss.union.game.sdk.account.login2;

import com.ss.union.game.sdk.common.mvp.BasePresenter;

/**
 * 登录 Presenter（组合并代理所有登录方式）
 * 
 * <p>这是一个组合类，将不同登录方式的 Presenter 组合起来，
 * 对外提供统一的接口。同时负责生命周期管理和事件分发。
 */
public class AccountLoginPresenter extends BasePresenter<LoginContracts.LoginListenerContract> implements LoginContracts.LoginPresenterContract {

    /**
     * Each delegate calls back through its own view field, so attachView and detachView must reach
     * all three for callbacks to land on the current view.
     */
    private MobileLoginPresenterImpl mobilePresenter;
    private GuestLoginPresenterImpl guestPresenter;
    private DouyinLoginPresenterImpl thirdPartyPresenter;

    /**
     * All three delegates are built eagerly. The mobile and Douyin presenters both get the login
     * type.
     */
    public AccountLoginPresenter(int loginType) {
        mobilePresenter = new MobileLoginPresenterImpl(loginType);
        guestPresenter = new GuestLoginPresenterImpl();
        thirdPartyPresenter = new DouyinLoginPresenterImpl(loginType);
    }

    public void attachView(LoginContracts.LoginListenerContract view) {
        super.attachView(view);
        mobilePresenter.attachView(view);
        guestPresenter.attachView(view);
        thirdPartyPresenter.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
        mobilePresenter.detachView();
        guestPresenter.detachView();
        thirdPartyPresenter.detachView();
    }

    @Override
    public void sendSmsCode(String phone, String phoneRegionCode) {
        mobilePresenter.sendSmsCode(phone, phoneRegionCode);
    }

    @Override
    public void loginWithSmsCode(String phone, String phoneRegionCode, String code) {
        mobilePresenter.loginWithSmsCode(phone, phoneRegionCode, code);
    }

    @Override
    public void loginAsGuest() {
        guestPresenter.loginAsGuest();
    }

    @Override
    public void loginWithDouyin() {
        thirdPartyPresenter.loginWithDouyin();
    }
}
