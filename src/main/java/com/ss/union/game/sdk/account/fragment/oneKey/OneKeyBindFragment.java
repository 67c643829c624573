/*
 * Guest-bind variant of the one-key page. show() goes through OneKeyLoginFragment.route with scene
 * 2, so the game-center bridge, this page or the phone bind page opens by the same rules as login.
 * The overrides supply bind resource names, log failures under the account tag, and send the
 * other-way button to NormalBindFragment.
 */
package com.ss.union.game.sdk.account.fragment.oneKey;

import com.ss.union.game.sdk.account.fragment.base.BaseOneKeyFragment;
import com.ss.union.game.sdk.account.fragment.normal.NormalBindFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.log.Logger;

/**
 * 游客一键绑定页；show() 按登录框的规则选择页面
 */
public class OneKeyBindFragment extends BaseOneKeyFragment {

    public static void show(final BaseFragment host, final boolean showCloseBtn) {
        OneKeyLoginFragment.route(host, 2, showCloseBtn, false, new OneKeyBindFragment(), new Runnable() {
            @Override
            public void run() {
                // Fallback when no one-key number is obtained; it runs for both failure and
                // timeout.
                NormalBindFragment.show(host, showCloseBtn);
            }
        });
    }

    @Override
    protected void onCloseClicked() {
    }

    @Override
    protected void onLoginFailed(String error, String errorMsg) {
        Logger.log("fun_account 帐号", "one key bind fail " + error + ":" + errorMsg);
    }

    @Override
    protected String getTitleText() {
        return "lg_login_bind_account";
    }

    @Override
    protected String getOnekeyButtonText() {
        return "lg_bind_onekey_button";
    }

    @Override
    protected String getOtherWayButtonText() {
        return "lg_bind_otherway";
    }

    @Override
    protected void onOtherWayLoginClicked() {
        NormalBindFragment.show(this, showCloseButton);
    }

    @Override
    protected int getLoginType() {
        // Must match scene 2 passed to route in show().
        return 2;
    }
}
