/*
 * Logs a player in as a guest, either with a stored guest token for automatic login or with a
 * fresh visitor login. loginAsGuest first checks the guest login switch from ConfigManager and
 * stops with a toast when it is off. A stored GuestAccount with autoLoginEnabled selects
 * autoLogin. If that fails with one of four listed error codes, the stored account has auto login
 * turned off and a visitor login follows, so later calls skip that token. Each path hides loading
 * before calling back to the view.
 */
package com.ss.union.game.sdk.account.login2;

import com.ss.union.game.sdk.account.api.AccountApi;
import com.ss.union.game.sdk.account.api.LoginCallback;
import com.ss.union.game.sdk.account.event.AccountEventReporter;
import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.account.config.LoginConfig.LoginType;
import com.ss.union.game.sdk.core.base.account.model.GuestAccount;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.EventTracker;

/**
 * 访客登录 Presenter 实现类
 * 
 * <p>职责：
 * <ul>
 *   <li>处理访客登录请求</li>
 *   <li>处理自动登录逻辑</li>
 *   <li>管理登录状态</li>
 * </ul>
 */
public class GuestLoginPresenterImpl extends BasePresenter<GuestLoginContracts.GuestLoginListener> 
        implements GuestLoginContracts.GuestLoginPresenter {

    @Override
    public void loginAsGuest() {
        // When guest login is off, no loading is shown and the view gets no callback; the player
        // only sees the toast.
        if (!ConfigManager.AccountConfig.getGuestLoginSwitch()) {
            ToastUtils.getInstance().show(ResourceUtils.getString("cp_not_allow_guest_login_tip"));
            Logger.log("fun_account 帐号", "cp do not allow guest login");
            return;
        }

        GuestAccount account = AccountManager.getGuestAccount(AppContextHolder.getContext());
        // A missing account, or one with auto login turned off, falls through to a new visitor
        // login.
        if (account != null && account.autoLoginEnabled) {
            //slient mode SD Auto Login
            Logger.log("fun_account 帐号", "slient mode SD Auto Login");
            autoLogin(account.user.token);
        } else {
            Logger.log("fun_account 帐号", "Visitor Login");
            loginAsVisitor();
        }
    }

    private void loginAsVisitor() {
        showLoading();
        AccountApi.requestGuestLogin(new LoginCallback() {
            @Override
            public void onFail(int error, String msg) {
                hideLoading();
                if (view != null) {
                    // Error 50000 is routed to onGuestLoginRestricted; every other code goes to
                    // onLoginFailed, and the failure event is recorded in both cases.
                    if (50000 == error) {
                        view.onGuestLoginRestricted();
                    } else {
                        view.onLoginFailed(error, msg);
                    }
                }
                EventTracker.EventBuilder.onEvent("login_fail", 
                    LoginType.LOGIN_TYPE_GUEST.getValue(), "manual", error, 6L);
            }

            @Override
            public void onSuccess(User user) {
                hideLoading();
                if (view != null) {
                    view.onLoginSuccess(user);
                }
            }
        });
    }

    private void autoLogin(String token) {
        showLoading();
        EventTracker.EventBuilder.onEvent("new_auto_login", LoginType.LOGIN_TYPE_GUEST.getValue());
        AccountApi.requestAutoLogin(token, new LoginCallback() {
            @Override
            public void onFail(int error, String msg) {
                hideLoading();
                // For these four codes the stored token is given up: auto login is switched off
                // and saved, then a visitor login starts, which shows loading again and reports
                // its own result to the view. Any other code ends the attempt with onLoginFailed.
                if (10000 == error
                        || 10001 == error
                        || 10010 == error
                        || 10012 == error) {

                    GuestAccount account = AccountManager.getGuestAccount(AppContextHolder.getContext());
                    if (account != null) {
                        account.autoLoginEnabled = false;
                        AccountManager.saveGuestAccount(AppContextHolder.getContext(), account);
                    }
                    loginAsVisitor();
                    Logger.log("handleMsg() auto login fail ,token invalid and go to pop login");
                } else {
                    if (view != null) {
                        view.onLoginFailed(error, msg);
                    }
                }
                // Reported for every error code, including the four that go on to a visitor login,
                // so one attempt can record an auto failure and then, if the visitor login also
                // fails, a manual one.
                AccountEventReporter.reportLaunchResult("auto", false, error);
                EventTracker.EventBuilder.onEvent("login_fail", 
                    AccountManager.getLoginType(), "auto", error, 6L);
            }

            @Override
            public void onSuccess(User user) {
                hideLoading();
                if (view != null) {
                    view.onLoginSuccess(user);
                }
                AccountEventReporter.reportLaunchResult("auto", true, 0);
                EventTracker.EventBuilder.onEvent("login_success", 
                    AccountManager.getLoginType(), "auto");
            }
        });
    }
}
