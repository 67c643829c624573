/*
 * Phone login screen in plain login mode. It is pushed onto a host fragment's navigation, or
 * opened in a new DialogHelper dialog when the host is null. newInstance stores only the
 * close-button flag, under the base class key. The base class reads the title, the other-way text
 * and type 1 from the overrides here.
 */
package com.ss.union.game.sdk.account.fragment.normal;

import android.os.Bundle;

import com.ss.union.game.sdk.account.fragment.base.BaseNormalLoginFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogHelper;
import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * Phone login screen in plain login mode, login type 1.
 */
public class NormalLoginFragment extends BaseNormalLoginFragment {

    public static void show(BaseFragment fragment, boolean showCloseBtn) {
        if (fragment != null) {
            fragment.navigation(newInstance(showCloseBtn));
        } else {
            new DialogHelper(newInstance(showCloseBtn)).show();
        }
    }

    private static NormalLoginFragment newInstance(boolean showCloseBtn) {
        NormalLoginFragment fragment = new NormalLoginFragment();
        Bundle args = new Bundle();
        args.putBoolean(showCloseBtnKey, showCloseBtn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitleText() {
        return ResourceUtils.getString("lg_login_area_login_game");
    }

    @Override
    protected String getOtherWayText() {
        return ResourceUtils.getString("lg_login_otherway");
    }

    /**
     * Same type 1 used for the game center login flow and for guest logins in the account service.
     */
    @Override
    protected int getLoginType() {
        return 1;
    }
}
