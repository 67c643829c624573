/*
 * Phone login screen in bind mode. It is pushed onto a host fragment's navigation, or opened in a
 * new dialog when there is no host. newInstance stores only the close-button flag, under the base
 * class key. The base class takes the title, the other-way text and login type 2 from the
 * overrides here.
 */
package com.ss.union.game.sdk.account.fragment.normal;

import android.os.Bundle;

import com.ss.union.game.sdk.account.fragment.base.BaseNormalLoginFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogHelper;
import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * Phone login screen in bind mode, login type 2.
 */
public class NormalBindFragment extends BaseNormalLoginFragment {

    public static void show(BaseFragment fragment, boolean showCloseBtn) {
        if (fragment != null) {
            fragment.navigation(newInstance(showCloseBtn));
        } else {
            new DialogHelper(newInstance(showCloseBtn)).show();
        }
    }

    private static NormalBindFragment newInstance(boolean showCloseBtn) {
        NormalBindFragment fragment = new NormalBindFragment();
        Bundle args = new Bundle();
        args.putBoolean(showCloseBtnKey, showCloseBtn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitleText() {
        return ResourceUtils.getString("lg_login_bind_account");
    }

    @Override
    protected String getOtherWayText() {
        return ResourceUtils.getString("lg_bind_otherway");
    }

    /**
     * Same value the game center bind flow reports to the account service as its login type.
     */
    @Override
    protected int getLoginType() {
        return 2;
    }
}
