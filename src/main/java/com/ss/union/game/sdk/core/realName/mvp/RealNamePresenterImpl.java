/*
 * Drives the real-name view. Each presenter method shows loading and calls the matching
 * RealNameApi request. On reply it hides loading and forwards the flags or the failure to the view
 * method for that flow. Only the device flow also writes the result into RealNameCache.
 */
package com.ss.union.game.sdk.core.realName.mvp;

import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.core.realName.cache.RealNameCache;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.api.RealNameApi;

public class RealNamePresenterImpl extends BasePresenter<RealNameContract.RealNameView> implements RealNameContract.RealNamePresenter{
    @Override
    public void verify(String cardNumber, String userName) {
        showLoading();
        RealNameApi.verify(cardNumber, userName, new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean verified, boolean adult) {
                // Both device flags are written before the view check, so the cache is updated
                // even when no view is attached.
                RealNameCache.DeviceFlags.setDeviceAdult(adult);
                RealNameCache.DeviceFlags.setDeviceDone(verified);
                // Loading is hidden only when a view is attached. With a null view the result is
                // dropped.
                if (view != null) {
                    hideLoading();
                    view.onVerifySuccess(verified, adult);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (view != null) {
                    hideLoading();
                    view.onVerifyFail(code, message);
                }
            }
        });
    }

    @Override
    public void verifyLoggedIn(String cardNumber, String userName) {
        showLoading();
        RealNameApi.verifyLoggedIn(cardNumber, userName, new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean verified, boolean adult) {
                if (view != null) {
                    hideLoading();
                    view.onLoggedInSuccess(verified, adult);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (view != null) {
                    hideLoading();
                    view.onLoggedInFail(code, message);
                }
            }
        });
    }
}
