/*
 * Holds the one-key login page and the routing that chooses the first page for login, bind and
 * switch. route notifies the pop callback, then opens VBridgeFragment when the game-center checker
 * reports a login. Otherwise it asks for the carrier's number and opens the given one-key page on
 * success, or runs the phone-page fallback on failure or timeout. open navigates from a host page,
 * or shows a new dialog when there is no host.
 */
package com.ss.union.game.sdk.account.fragment.oneKey;

import android.os.Bundle;

import com.ss.union.game.sdk.account.callback.IAuthorizeCallBack;
import com.ss.union.game.sdk.account.fragment.base.BaseOneKeyFragment;
import com.ss.union.game.sdk.account.fragment.gamecenter.VBridgeFragment;
import com.ss.union.game.sdk.account.fragment.normal.NormalLoginFragment;
import com.ss.union.game.sdk.account.login.AccountServiceImpl;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogHelper;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.vcenter.login.GameCenterLoginChecker;

/**
 * 一键登录页；show() 也是登录框的入口
 */
public class OneKeyLoginFragment extends BaseOneKeyFragment {

    /**
     * Opens the login box: the game-center page when the game-center app is usable, else the
     * one-key page when the carrier gives a number, else the phone and SMS-code page.
     */
    public static void show(final BaseFragment host, final boolean showCloseBtn, boolean fromAutoLoginFail) {
        route(host, 1, showCloseBtn, fromAutoLoginFail, new OneKeyLoginFragment(), new Runnable() {
            @Override
            public void run() {
                NormalLoginFragment.show(host, showCloseBtn);
            }
        });
    }

    /**
     * Login box routing shared by login (scene 1), bind (2) and switch (3).
     */
    static void route(final BaseFragment host, int scene, final boolean showCloseBtn, boolean fromAutoLoginFail,
                      final BaseOneKeyFragment oneKeyPage, final Runnable phonePage) {
        // The static callback is checked for null, so with no listener nothing is sent. It fires
        // before the page choice, even when the fallback page ends up opening.
        if (AccountServiceImpl.loginBoxPopCallBack != null) {
            AccountServiceImpl.loginBoxPopCallBack.onLoginBoxPop();
        }
        // One Bundle serves both branches: the bridge gets the scene, close flag and auto-login
        // flag, while the one-key page gets only the close flag.
        final Bundle args = new Bundle();
        if (GameCenterLoginChecker.getInstance().isLoggedIn()) {
            args.putInt(VBridgeFragment.API_TYPE_KEY, scene);
            args.putBoolean(VBridgeFragment.SHOW_CLOSE_BTN_KEY, showCloseBtn);
            args.putBoolean(VBridgeFragment.FROM_AUTO_LOGIN_FAIL_KEY, fromAutoLoginFail);
            VBridgeFragment bridge = new VBridgeFragment();
            bridge.setArguments(args);
            open(host, bridge);
            return;
        }
        // The anonymous callback captures host, args, showCloseBtn, oneKeyPage and phonePage,
        // which is why they are final.
        authorizePhone(new IAuthorizeCallBack() {
            @Override
            public void onSuccess(String phone, String operatorName) {
                args.putBoolean(showCloseBtnKey, showCloseBtn);
                oneKeyPage.setArguments(args);
                open(host, oneKeyPage);
            }

            @Override
            public void onFail(String code, String msg) {
                // Failure and timeout both run the phone-page fallback, and the prepared one-key
                // page is then never shown.
                phonePage.run();
            }

            @Override
            public void onTimeout() {
                phonePage.run();
            }
        });
    }

    private static void open(BaseFragment host, BaseFragment page) {
        // With a null host there is no page to navigate from, so the page opens in a new
        // DialogHelper instead.
        if (host != null) {
            host.navigation(page);
        } else {
            new DialogHelper(page).show();
        }
    }

    @Override
    protected void onCloseClicked() {
    }

    @Override
    protected void onLoginFailed(String error, String errorMsg) {
        Logger.log("fun_account 帐号", "one key login fail " + error + ":" + errorMsg);
    }

    @Override
    protected String getTitleText() {
        return "lg_login_area_login_game";
    }

    @Override
    protected String getOnekeyButtonText() {
        return "lg_login_onekey_button";
    }

    @Override
    protected String getOtherWayButtonText() {
        return "lg_login_otherway";
    }

    @Override
    protected void onOtherWayLoginClicked() {
        NormalLoginFragment.show(this, showCloseButton);
    }

    @Override
    protected int getLoginType() {
        // Must match scene 1 passed to route in show().
        return 1;
    }
}
