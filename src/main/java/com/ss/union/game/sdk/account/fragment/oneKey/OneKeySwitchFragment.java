/*
 * Switch-account variant of the one-key page. show() routes with scene 3 and falls back to
 * NormalSwitchFragment when no one-key number is obtained. The title and the other-way text depend
 * on AccountManager.isFormalAccount: a non-formal account gets the visitor_limit resource names.
 * The check runs on every call and is not cached, and failures are only logged.
 */
package com.ss.union.game.sdk.account.fragment.oneKey;

import com.ss.union.game.sdk.account.fragment.base.BaseOneKeyFragment;
import com.ss.union.game.sdk.account.fragment.normal.NormalSwitchFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.core.base.account.AccountManager;

/**
 * 一键切换账号页；show() 按登录框的规则选择页面
 */
public class OneKeySwitchFragment extends BaseOneKeyFragment {

    public static void show(final BaseFragment host, final boolean showCloseBtn) {
        OneKeyLoginFragment.route(host, 3, showCloseBtn, false, new OneKeySwitchFragment(), new Runnable() {
            @Override
            public void run() {
                NormalSwitchFragment.show(host, showCloseBtn);
            }
        });
    }

    @Override
    protected void onCloseClicked() {
    }

    @Override
    protected void onLoginFailed(String error, String errorMsg) {
        Logger.log("fun_account 帐号", "one key switch fail " + error + ":" + errorMsg);
    }

    @Override
    protected String getTitleText() {
        return AccountManager.isFormalAccount() ? "lg_login_switch_account" : "lg_login_switch_account_from_visitor_limit";
    }

    @Override
    protected String getOnekeyButtonText() {
        return "lg_switch_onekey_button";
    }

    @Override
    protected String getOtherWayButtonText() {
        return AccountManager.isFormalAccount() ? "lg_switch_otherway" : "lg_login_switch_other_account_from_visitor_limit";
    }

    @Override
    protected void onOtherWayLoginClicked() {
        NormalSwitchFragment.show(this, showCloseButton);
    }

    @Override
    protected int getLoginType() {
        // Must match scene 3 passed to route in show().
        return 3;
    }
}
