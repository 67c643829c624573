/*
 * Headless fragment that runs the game center web flow for login, account switch or account bind
 * and turns its results into calls on the account service. onCreate registers with the bridge
 * dispatcher, reads the flow type and flags from the arguments, builds the client info URL and
 * starts one flow; onDestroy unregisters. From the login page the user can fall back to native
 * guest login or token auto-login, whose results arrive through three LoginCallback fields.
 * Failures all end in handleLoginFail, and login and switch successes end in handleLoginSuccess.
 * GameCenterLoginState holds the role picked on the page and is told each native login result.
 */
package com.ss.union.game.sdk.account.fragment.gamecenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.account.api.AccountApi;
import com.ss.union.game.sdk.account.api.LoginCallback;
import com.ss.union.game.sdk.account.event.AccountEventReporter;
import com.ss.union.game.sdk.account.login.AccountServiceImpl;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.AppExitHelper;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.account.model.GuestAccount;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.EventTracker;
import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.vcenter.GameRole;
import com.ss.union.game.sdk.vcenter.VCenterManager;
import com.ss.union.game.sdk.vcenter.account.AccountInfoBuilder;
import com.ss.union.game.sdk.vcenter.account.listener.GameCenterAccountListener;
import com.ss.union.game.sdk.vcenter.account.listener.GameCenterLoginListener;
import com.ss.union.game.sdk.vcenter.model.ClientInfo;
import com.ss.union.game.sdk.vcenter.web.event.BridgeEventDispatcher;

public class VBridgeFragment extends BaseFragment implements BridgeEventDispatcher.Listener {

    /**
     * Argument keys read in onCreate: the flow type (1 login, 3 switch, 2 bind), whether the page
     * shows a close button, and whether the page was opened after an auto-login failure, which is
     * false when missing.
     */
    public static final String API_TYPE_KEY = "KEY_API_TYPE";
    public static final String SHOW_CLOSE_BTN_KEY = "KEY_SHOW_CLOSE_BTN";
    public static final String FROM_AUTO_LOGIN_FAIL_KEY = "KEY_FROM_AUTO_LOGIN_FAIL";
    private static final String ACCOUNT_TAG = "V_ACCOUNT";

    /**
     * Guest account loaded by loginAsVisitor, kept so visitorAutoLoginCallback can turn off its
     * auto-login after a failed token login.
     */
    private GuestAccount accountRecord;

    /**
     * Result of a fresh guest login request, reported to the account service as login type 1.
     */
    private LoginCallback visitorLoginCallback = new LoginCallback() {
        @Override
        public void onFail(int code, String msg) {
            Logger.log("visitor Login fail code = " + code + " msg = " + msg);
            GameCenterLoginState.notifyLoginResult(false, code, msg);
            hideLoading();
            AccountEventReporter.reportLaunchResult("guest", false, code);
            EventTracker.EventBuilder.onEvent("login_fail", "GUEST", "manual", code, 6L);
            // Code 50000 shows no toast; the failure is forwarded with type 1 and then
            // realNameThenVisitorLogin is started, so handleLoginFail is skipped on this path.
            if (code == 50000) {
                AccountServiceImpl.getInstance().onLoginFail(code, msg, 1);
                AccountServiceImpl.getInstance().realNameThenVisitorLogin();
            } else {
                ToastUtils.getInstance().show(code + ":" + msg);
                handleLoginFail(1, code, msg);
            }
        }

        @Override
        public void onSuccess(User userInfo) {
            Logger.log("visitor Login success");
            hideLoading();
            EventTracker.EventBuilder.onEvent("login_success", "GUEST", "manual");
            handleLoginSuccess(userInfo, 1);
            AccountEventReporter.reportLaunchResult("guest", true, 0);
            GameCenterLoginState.notifyLoginResult(true, 0, "");
        }
    };
    /**
     * Result of a token auto-login with the saved guest record.
     */
    private LoginCallback visitorAutoLoginCallback = new LoginCallback() {
        @Override
        public void onFail(int code, String msg) {
            Logger.log("visitor auto Login, from auto login fail, " + code + ":" + msg);
            hideLoading();
            EventTracker.EventBuilder.onEvent("login_fail", "guest", "manual", code, 6L);
            // For these four codes, failure is not reported to GameCenterLoginState here: the
            // fallback guest login reports through visitorLoginCallback, so the state is told
            // once.
            if (code == 10000
                    || code == 10001
                    || code == 10010
                    || code == 10012) {
                if (accountRecord != null) {
                    // Saving the record with auto-login off makes the next loginAsVisitor go
                    // straight to requestGuestLogin instead of retrying the same token.
                    accountRecord.autoLoginEnabled = false;
                    AccountManager.saveGuestAccount(AppContextHolder.getContext(), accountRecord);
                }
                AccountApi.requestGuestLogin(visitorLoginCallback);
            } else {
                GameCenterLoginState.notifyLoginResult(false, code, msg);
                ToastUtils.getInstance().show(code + ":" + msg);
                handleLoginFail(1, code, msg);
            }
        }

        @Override
        public void onSuccess(User userInfo) {
            Logger.log("visitor auto Login success");
            hideLoading();
            handleLoginSuccess(userInfo, 1);
            GameCenterLoginState.notifyLoginResult(true, 0, "");
        }
    };

    /**
     * Picks the flow from the API type; a value other than 1, 2 or 3 starts nothing. For example,
     * type 3 builds the client info, takes its URL and calls startSwitchAccount.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the dispatcher does not keep the fragment after
        // it is destroyed.
        BridgeEventDispatcher.getInstance().register(this);
        Bundle argument = getArguments();
        int apiType = argument.getInt(API_TYPE_KEY);
        boolean showCloseBtn = argument.getBoolean(SHOW_CLOSE_BTN_KEY);
        boolean fromAutoLoginFail = argument.getBoolean(FROM_AUTO_LOGIN_FAIL_KEY, false);
        ClientInfo.Builder builder = AccountInfoBuilder.buildAccountInfo();
        if (fromAutoLoginFail) {
            builder.setFromAutoLoginFail();
        }
        // The back button follows canShowBack and the close button follows the argument flag.
        ClientInfo info = builder.setShowBack(canShowBack()).setShowCloseButton(showCloseBtn).build();
        String url = info.getUrl();
        if (apiType == 1) {
            startLogin(url);
        } else if (apiType == 3) {
            startSwitchAccount(url);
        } else if (apiType == 2) {
            startBindAccount(url);
        }
    }

    /**
     * Result of the token auto-login chosen on the web login page through onContinueAutoLogin.
     */
    private LoginCallback autoLoginCallback = new LoginCallback() {
        @Override
        public void onFail(int code, String msg) {
            Logger.log("auto Login, from auto login fail, " + code + ":" + msg);
            // Unlike visitorAutoLoginCallback, every failure is reported to GameCenterLoginState,
            // including the codes that reopen the page.
            GameCenterLoginState.notifyLoginResult(false, code, msg);
            hideLoading();
            EventTracker.EventBuilder.onEvent("login_fail", "guest", "manual", code, 6L);
            if (code == 10000
                    || code == 10001
                    || code == 10010
                    || code == 10012) {
                // After 50 ms the web login is opened again with a client info built as in
                // onCreate, but always marked as coming from an auto-login failure. The
                // close-button flag is read from the arguments again.
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean showCloseBtn = getArguments().getBoolean(SHOW_CLOSE_BTN_KEY);
                        ClientInfo.Builder builder = AccountInfoBuilder.buildAccountInfo();
                        ClientInfo clientInfo = builder.setShowBack(canShowBack())
                                .setShowCloseButton(showCloseBtn)
                                .setFromAutoLoginFail().build();
                        startLogin(clientInfo.getUrl());
                    }
                }, 50L);
            } else {
                ToastUtils.getInstance().show(code + ":" + msg);
                handleLoginFail(1, code, msg);
            }
        }

        @Override
        public void onSuccess(User userInfo) {
            Logger.log("auto Login, from auto login success");
            hideLoading();
            handleLoginSuccess(userInfo, 1);
            GameCenterLoginState.notifyLoginResult(true, 0, "");
        }
    };

    /**
     * When the config turns guest login off, it returns with a toast before showLoading, so no
     * loading view is left open. Otherwise the loading view it shows is hidden by whichever
     * callback answers. A saved record with autoLoginEnabled gets a token auto-login. A null
     * record, or one with auto-login off, gets a fresh guest login.
     */
    protected void loginAsVisitor() {
        if (!ConfigManager.AccountConfig.getGuestLoginSwitch()) {
            ToastUtils.getInstance().show(ResourceUtils.getString("cp_not_allow_guest_login_tip"));
            Logger.log("fun_account 帐号", "cp do not allow guest login");
            return;
        }
        Logger.log("visitorOauth");
        EventTracker.EventBuilder.onEvent("click_login", "GUEST");
        showLoading();
        accountRecord = AccountManager.getGuestAccount(AppContextHolder.getContext());
        if (accountRecord != null && accountRecord.autoLoginEnabled) {
            Logger.log("auto Login, login select");
            EventTracker.EventBuilder.onEvent("new_auto_login", "GUEST");
            AccountApi.requestAutoLogin(accountRecord.user.token, visitorAutoLoginCallback);
        } else {
            Logger.log("visitor Login, login select");
            AccountApi.requestGuestLogin(visitorLoginCallback);
        }
    }

    /**
     * Login and switch successes go through here; bind success calls onLoginSuccess directly with
     * type 2.
     */
    private void handleLoginSuccess(User userInfo, int loginType) {
        AccountServiceImpl.getInstance().onLoginSuccess(userInfo, loginType);
    }

    /**
     * The web login has four outcomes. The guest and auto-login choices go back, store the chosen
     * role in GameCenterLoginState and then run a native login. Success and failure close the
     * window and are forwarded as type 1.
     */
    private void startLogin(String loginUrl) {
        Logger.log("login start " + loginUrl);
        VCenterManager.getInstance().login(loginUrl, new GameCenterLoginListener() {
            @Override
            public void onGuestNormalLogin(GameRole role) {
                Logger.log("login start onGuestNormalLogin");
                back();
                GameCenterLoginState.role = role;
                loginAsVisitor();
            }

            @Override
            public void onContinueAutoLogin(GameRole role) {
                Logger.log("login start onContinueAutoLogin");
                back();
                GameCenterLoginState.role = role;
                AccountApi.requestAutoLogin(AccountManager.getLastToken(), autoLoginCallback);
            }

            @Override
            public void onSuccess(int windowStatus, User userInfo) {
                Logger.log("login start onSuccess");
                close();
                handleLoginSuccess(userInfo, 1);
            }

            @Override
            public void onFail(int windowStatus, int errorCode, String errorMsg, String detail) {
                Logger.log("login start onFail " + errorCode + " " + errorMsg);
                close();
                handleLoginFail(1, errorCode, errorMsg);
            }
        });
    }

    /**
     * Code -301 is forwarded as -1004, and -1004 also goes back before forwarding. For example,
     * (3, -301, msg) calls back() and then onLoginFail(-1004, msg, 3). Other codes pass through
     * unchanged.
     */
    private void handleLoginFail(int loginType, int errorCode, String errorMsg) {
        if (errorCode == -301) {
            errorCode = -1004;
        }
        if (errorCode == -1004) {
            back();
        }
        AccountServiceImpl.getInstance().onLoginFail(errorCode, errorMsg, loginType);
    }

    /**
     * Both outcomes close the window and are reported with type 3.
     */
    private void startSwitchAccount(String switchUrl) {
        Logger.log("switchAccount start " + switchUrl);
        VCenterManager.getInstance().switchAccount(switchUrl, new GameCenterAccountListener() {
            @Override
            public void onSuccess(int windowStatus, User userInfo) {
                Logger.log("switchAccount start success ");
                close();
                handleLoginSuccess(userInfo, 3);
            }

            @Override
            public void onFail(int windowStatus, int errorCode, String errorMsg, String detail) {
                Logger.log("switchAccount start onFail " + errorCode + " " + errorMsg);
                close();
                handleLoginFail(3, errorCode, errorMsg);
            }
        });
    }

    /**
     * Failure uses back() rather than close(). If the code is -301 or -1004, handleLoginFail then
     * goes back a second time.
     */
    private void startBindAccount(String bindUrl) {
        Logger.log("bindAccount start " + bindUrl);
        VCenterManager.getInstance().bindAccount(bindUrl, new GameCenterAccountListener() {
            @Override
            public void onSuccess(int windowStatus, User userInfo) {
                Logger.log("bindAccount start success");
                close();
                AccountServiceImpl.getInstance().onLoginSuccess(userInfo, 2);
            }

            @Override
            public void onFail(int windowStatus, int errorCode, String errorMsg, String detail) {
                Logger.log("bindAccount start onFail " + errorCode + " " + errorMsg);
                back();
                handleLoginFail(2, errorCode, errorMsg);
            }
        });
    }

    /**
     * No layout and no view: the fragment shows nothing of its own, and the flows run through
     * VCenterManager.
     */
    @Override
    protected String getLayoutId() {
        return null;
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    public void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BridgeEventDispatcher.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Returns a 10 ms animation that moves a null target from 0 to 0, so enter and exit
     * transitions show no movement. If building it throws, the default animator is used.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        try {
            Animator anim = ObjectAnimator.ofFloat(null, "translationX", 0, 0);
            anim.setDuration(10);
            return anim;
        } catch (Throwable e) {
            return super.onCreateAnimator(transit, enter, nextAnim);
        }
    }
}
