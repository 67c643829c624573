/*
 * Pairs the real-name view with its presenter. The presenter takes a card number and name for
 * either the device flow or the logged-in flow. The view gets each flow's flags or failure code
 * and message through its own callback pair.
 */
package com.ss.union.game.sdk.core.realName.mvp;

import com.ss.union.game.sdk.common.mvp.BaseView;
import com.ss.union.game.sdk.common.mvp.Presenter;

public interface RealNameContract {
    interface RealNameView extends BaseView {
        void onVerifySuccess(boolean verified, boolean adult);

        void onVerifyFail(int code, String message);

        void onLoggedInSuccess(boolean verified, boolean adult);

        void onLoggedInFail(int code, String message);
    }

    interface RealNamePresenter extends Presenter<RealNameView> {
        void verify(String cardNumber, String userName);
        void verifyLoggedIn(String cardNumber, String userName);
    }
}
