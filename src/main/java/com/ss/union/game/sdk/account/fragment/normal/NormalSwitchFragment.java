/*
 * Phone login screen in switch mode, pushed onto a host fragment's navigation or opened in a new
 * dialog when the host is null. newInstance stores only the close-button flag, under the base
 * class key. Title and other-way text are picked from resource names by account state, and the
 * login type is 3.
 */
package com.ss.union.game.sdk.account.fragment.normal;

import android.os.Bundle;

import com.ss.union.game.sdk.account.fragment.base.BaseNormalLoginFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogHelper;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.account.AccountManager;

/**
 * Phone login screen in switch mode, login type 3. Its texts change depending on whether the
 * current account is formal or a guest.
 */
public class NormalSwitchFragment extends BaseNormalLoginFragment {

    public static void show(BaseFragment fragment, boolean showCloseBtn) {
        if (fragment != null) {
            fragment.navigation(newInstance(showCloseBtn));
        } else {
            new DialogHelper(newInstance(showCloseBtn)).show();
        }
    }

    private static NormalSwitchFragment newInstance(boolean showCloseBtn) {
        NormalSwitchFragment fragment = new NormalSwitchFragment();
        Bundle args = new Bundle();
        args.putBoolean(showCloseBtnKey, showCloseBtn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitleText() {
        // Reads the account state on each call, so the text matches the state at the moment the
        // base class asks. A non-formal account gets the visitor-limit title.
        return ResourceUtils.getString(AccountManager.isFormalAccount() ? "lg_login_switch_account" :
                "lg_login_switch_account_from_visitor_limit");
    }

    @Override
    protected String getOtherWayText() {
        // Uses the same formal-account check as the title, so the two texts always come from the
        // same branch when read together.
        return ResourceUtils.getString(AccountManager.isFormalAccount() ? "lg_switch_otherway" :
                "lg_login_switch_other_account_from_visitor_limit");
    }

    @Override
    protected int getLoginType() {
        return 3;
    }
}
