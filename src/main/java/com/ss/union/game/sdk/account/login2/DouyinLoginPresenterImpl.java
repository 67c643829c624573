/*
 * Runs Douyin login in two steps: TikTokAuthManager authorizes against the current top activity
 * and returns an auth code, then AccountApi turns that code, with the constructor's login type,
 * into a User. Loading is shown once at the start and hidden in every terminal callback, success
 * or failure. Each result goes to the view tagged LOGIN_TYPE_DY, and is skipped when no view is
 * attached.
 */
package com.ss.union.game.sdk.account.login2;

import com.ss.union.game.sdk.account.api.AccountApi;
import com.ss.union.game.sdk.account.api.LoginCallback;
import com.ss.union.game.sdk.account.third.TikTokAuthManager;
import com.ss.union.game.sdk.common.util.AppExitHelper;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.core.base.account.config.LoginConfig.LoginType;
import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * 第三方登录 Presenter 实现类
 * 
 * <p>职责：
 * <ul>
 *   <li>处理抖音授权登录</li>
 * </ul>
 */
public class DouyinLoginPresenterImpl extends BasePresenter<ThirdPartyLoginContracts.ThirdPartyLoginListener> 
        implements ThirdPartyLoginContracts.ThirdPartyLoginPresenter {

    /**
     * Passed unchanged to requestDouyinLogin; the view callbacks report LOGIN_TYPE_DY whatever
     * this value is.
     */
    private int loginType;

    public DouyinLoginPresenterImpl(int loginType) {
        this.loginType = loginType;
    }

    @Override
    public void loginWithDouyin() {
        // Shown before authorization starts and hidden only when the login request or the
        // authorization ends, so it spans both network steps.
        showLoading();

        TikTokAuthManager.getInstance().authorize(AppExitHelper.getTopActivity(), new TikTokAuthManager.AuthCallback() {
            @Override
            public void onSuccess(String authCode) {
                Logger.log("OauthManager.init().dyOauthLogin success ");
                // A successful authorization gives only an auth code. The account login happens in
                // this second request, so failures at either step reach the same
                // onDouyinLoginFailed callback.
                AccountApi.requestDouyinLogin(authCode, loginType, new LoginCallback() {
                    @Override
                    public void onFail(int error, String msg) {
                        Logger.log("LGAccountNetManager.tikTokLogin fail code " + error + " msg " + msg);
                        hideLoading();
                        // The view is checked at callback time, since it may have been detached
                        // while the requests were in flight.
                        if (view != null) {
                            view.onDouyinLoginFailed(error, msg, LoginType.LOGIN_TYPE_DY);
                        }
                    }

                    @Override
                    public void onSuccess(User user) {
                        Logger.log("LGAccountNetManager.tikTokLogin success ");
                        hideLoading();
                        if (view != null) {
                            view.onDouyinLoginSuccess(user, LoginType.LOGIN_TYPE_DY);
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.log("OauthManager.init().dyOauthLogin fail code " + errorCode + " msg " + errorMsg);
                hideLoading();
                if (view != null) {
                    view.onDouyinLoginFailed(errorCode, errorMsg, LoginType.LOGIN_TYPE_DY);
                }
            }
        });
    }
}
