/*
 * Implements the SDK account service as a lazily created singleton that starts the login
 * libraries, routes login, switch and bind requests, and reports their results. init waits for the
 * device id to load, then initializes the TikTok open SDK, TTAccount and one-key login, in that
 * order. loginNormal, switchAccount and visitorBindAccount each check SDK readiness and a shared
 * one-second click guard. loginNormal then picks silent mode (session token, saved local token, or
 * guest login) or pop mode (interceptor, then auto-login or the login page). Every outcome goes
 * through onLoginSuccess or onLoginFail, so the nickname dialog, real-name check, detection
 * records and the static global callback always see the same loginType code.
 */
package com.ss.union.game.sdk.account.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.account.IMonitor;
import com.bytedance.sdk.account.INetWork;
import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.bytedance.sdk.account.platform.api.IAccountSettingsService;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.onekey.IOnekeyMonitor;
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginConfig;
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginServiceIniter;
import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.TikTokOpenConfig;
import com.ss.android.TTAccountConfig;
import com.ss.android.account.TTAccountInit;
import com.ss.union.game.sdk.account.LGSDKAccountService;
import com.ss.union.game.sdk.account.api.AccountApi;
import com.ss.union.game.sdk.account.api.LoginCallback;
import com.ss.union.game.sdk.account.callback.ICloseAccountCallback;
import com.ss.union.game.sdk.account.callback.ILoginBoxPopCallBack;
import com.ss.union.game.sdk.account.callback.INickNameUpdate;
import com.ss.union.game.sdk.account.callback.IQueryAccountInfoCallback;
import com.ss.union.game.sdk.account.callback.IUnbindAccountCallback;
import com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback;
import com.ss.union.game.sdk.account.event.AccountEventReporter;
import com.ss.union.game.sdk.account.fragment.SwitchUserWarningFragment;
import com.ss.union.game.sdk.account.fragment.oneKey.OneKeyBindFragment;
import com.ss.union.game.sdk.account.fragment.oneKey.OneKeyLoginFragment;
import com.ss.union.game.sdk.account.fragment.oneKey.OneKeySwitchFragment;
import com.ss.union.game.sdk.account.login3.OneKeyLoginManager;
import com.ss.union.game.sdk.account.login3.SplashToast;
import com.ss.union.game.sdk.account.result.AccountResultCode;
import com.ss.union.game.sdk.common.callback.IFailCallback;
import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.common.util.AppExitHelper;
import com.ss.union.game.sdk.common.util.CommonUtils;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.common.net.NetworkManager;
import com.ss.union.game.sdk.common.request.model.PostRequest;
import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.applog.DeviceIdListener;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.account.config.LoginConfig;
import com.ss.union.game.sdk.core.base.account.model.GuestAccount;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.DetectionProvider;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionType;
import com.ss.union.game.sdk.core.base.config2.UrlBuilder;
import com.ss.union.game.sdk.core.base.event.EventTracker;
import com.ss.union.game.sdk.core.base.splash.SplashGate;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.realname.RealNameManager;
import com.ss.union.game.sdk.nick.NickNameManager;
import com.ss.union.game.sdk.nick.callback.NickNameCallback;
import com.ss.union.game.sdk.v.core.VGameCore;
import com.ss.union.game.sdk.vcenter.VCenterManager;
import com.ss.union.game.sdk.vcenter.account.login.AutoLoginHelper;

import java.util.Map;

import org.json.JSONObject;

/**
 * 账号接口实现类
 */
public class AccountServiceImpl implements LGSDKAccountService {
    /**
     * Static and public, so it is shared by every caller; each call to registerLoginBoxPopCallBack
     * replaces the previous value.
     */
    public static ILoginBoxPopCallBack loginBoxPopCallBack;
    /**
     * Lazily created by getInstance; the constructor is private, so every caller shares this one
     * object and its lastClickTime.
     */
    private static AccountServiceImpl instance;
    /**
     * Static receiver for every success and failure sent by notifyLoginSuccess and
     * notifyLoginFailure; while it is null, results are only logged.
     */
    private static LGGlobalLoginCallback globalLoginCallback;
    /**
     * Minimum gap in milliseconds between two accepted calls that use isClickTooFast.
     */
    private static final int CLICK_INTERVAL_MS = 1000;
    /**
     * Time of the last accepted guarded call. It starts at 0, so the first call always passes: the
     * current time minus 0 is far above 1000.
     */
    private long lastClickTime = 0;

    private AccountServiceImpl() {
    }

    /**
     * Double-checked locking: the outer null test skips the lock after creation, and the inner
     * test stops two threads that both saw null from creating two instances.
     */
    public static AccountServiceImpl getInstance() {
        if (instance == null) {
            synchronized (AccountServiceImpl.class) {
                if (instance == null) {
                    instance = new AccountServiceImpl();
                }
            }
        }
        return instance;
    }

    //================初始化========================
    public void init() {
        // Nothing is initialized at once. The TikTok, TTAccount and one-key setup all run inside
        // this listener, only after the device id has loaded.
        AppLogManager.getInstance().addDeviceIdListener(new DeviceIdListener() {
            @Override
            public void onDeviceIdLoaded(String did, String iid) {
                // 初始化抖音 SDK
                try {
                    // A failing TikTok init is caught and recorded as FAIL. It does not stop the
                    // TTAccount and one-key initialization that follow.
                    TikTokOpenApiFactory.init(new TikTokOpenConfig(AppIdManager.getDyAppId()));
                    DetectionProvider.getFloatDetectionManager().record(DetectionType.ItemType.INIT,"初始化抖音SDK", DetectionType.ItemResult.PASS);
                } catch (Exception e) {
                    Logger.log("fun_account 帐号", "TikTok init error : " + Log.getStackTraceString(e));
                    DetectionProvider.getFloatDetectionManager().record(DetectionType.ItemType.INIT,"初始化抖音SDK", DetectionType.ItemResult.FAIL);
                }

                //初始化 TTAccount
                initTTAccount();
                //初始化 一键登录sdk
                initOneKeyLogin();
            }
        });
    }

    private void initTTAccount() {
        // Anonymous configuration handed to TTAccountInit. Its host and context are read through
        // these getters rather than fixed values.
        TTAccountConfig config = new TTAccountConfig() {
            @Override
            public String host() {
                // The host is asked for on each call, so it follows whatever UrlBuilder currently
                // returns.
                return UrlBuilder.currentHost();
            }

            @Override
            public Context getApplicationContext() {
                return AppContextHolder.getContext();
            }

            @Override
            public INetWork getNetwork() {
                // Network bridge for TTAccount. The timeOut argument is ignored on both paths, so
                // request timeouts come from NetworkManager, not from the caller.
                return new INetWork() {
                    @Override
                    public String executeGet(int timeOut, String url) throws Exception {
                        // Only the data string of the result is returned to TTAccount; any
                        // exception thrown by NetworkManager propagates through the throws clause.
                        return NetworkManager.get(url).getStringResult().data;
                    }

                    @Override
                    public String executePost(int timeOut, String url, Map<String, String> pairs) throws Exception {
                        PostRequest request = NetworkManager.post(url);
                        // Each key/value pair from TTAccount is attached to the POST with
                        // addQuery; an empty map sends the request with no added parameters.
                        for (Map.Entry<String, String> entry : pairs.entrySet()) {
                            request.addQuery(entry.getKey(), entry.getValue());
                        }
                        return request.getStringResult().data;
                    }

                    @Override
                    public int checkResponseException(Context context, Throwable e) {
                        // Returns 0 for every throwable, whatever the context or exception type.
                        return 0;
                    }
                };
            }

            @Override
            public IMonitor getMonitor() {
                // No monitor is supplied to TTAccount.
                return null;
            }

            @Override
            public boolean isSecureCaptchaEnabled() {
                return true;
            }

            @Override
            public boolean isSupportMultiLogin() {
                // Multi-login support is reported as off to TTAccount.
                return false;
            }
        };

        // Runs only after the config object above is fully built, on the device-id callback path.
        TTAccountInit.init(config);
    }


    /**
     * 初始化一键登录配置
     */
    private void initOneKeyLogin() {
        // Every step of the one-key setup is inside this try, so one exception logs the stack
        // trace and skips all remaining steps here.
        try {
            //设置Onekey回调设置
            OnekeyLoginConfig onekeyLoginConfig = new OnekeyLoginConfig(new IOnekeyMonitor() {
                @Override
                public void onEvent(String event, JSONObject params) {
                    AppLogManager.getInstance().onEventV3(event, params);
                }
            }).setCMSetting(ConfigManager.AccountConfig.getOneKeyAppIdCm(), ConfigManager.AccountConfig.getOneKeyAppKeyCm()//移动
            ).setCUSetting(ConfigManager.AccountConfig.getOneKeyAppIdCu(), ConfigManager.AccountConfig.getOneKeyAppKeyCu()//联通
            ).setCTSetting(ConfigManager.AccountConfig.getOneKeyAppIdCt(), ConfigManager.AccountConfig.getOneKeyAppKeyCt()//电信
            );
            // The framework is started with a single initer, built from the carrier settings
            // configured above.
            AuthorizeFramework.init(AppContextHolder.getContext(),
                    new OnekeyLoginServiceIniter[]{new OnekeyLoginServiceIniter(onekeyLoginConfig)});

            //更新账号配置
            IAccountSettingsService accountSettingsService = BDAccountDelegate.getSettingsInstance(AppContextHolder.getContext());
            // If no settings service is returned, the settings update is skipped and one-key init
            // still counts as finished.
            if (accountSettingsService != null) {
                try {
                    // A parse or update error here is caught locally, so it prints a trace but
                    // does not reach the outer catch's log call.
                    accountSettingsService.updateSettings(new JSONObject(LoginConfig.configJson));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Logger.log("fun_account 帐号", "initOneKeyLoginConfig() exception:" + Log.getStackTraceString(e));
        }
    }

    //================对外接口=======================

    @Override
    public void setGlobalLoginCallback(LGGlobalLoginCallback globalLoginCallback) {
        // Overwrites any earlier callback; passing null stops all later login notifications to the
        // game.
        AccountServiceImpl.globalLoginCallback = globalLoginCallback;
    }

    @Override
    public void registerLoginBoxPopCallBack(ILoginBoxPopCallBack loginBoxPopCallBack) {
        AccountServiceImpl.loginBoxPopCallBack = loginBoxPopCallBack;
    }

    @Override
    public void loginNormal(Activity activity) {
        // A null activity throws even before the init check, so it fails the same way whether or
        // not the SDK is ready.
        if (activity == null) {
            throw new IllegalArgumentException("activity should not be null.");
        }

        //检测SDK初始化是否完成
        if (!VGameCore.isSdkInitSuccess()) {
            // loginType 1 marks the normal login flow in every later detection record and
            // callback.
            onLoginFail(-204, "SDK还未初始化完成", 1);
            Logger.log("fun_account 帐号", "SDK has not yet been initialized");
            return;
        }

        //防止快速多次点击，打开重影窗口
        if (isClickTooFast()) {
            return;
        }

        Logger.log("fun_account 帐号", "loginNormal(), is Slient Mode:" + ConfigManager.AccountConfig.isLoginModeOne() + ",did ready:" + !TextUtils.isEmpty(AppLogManager.getInstance().getDid()));
        // Records that the login API was reached; a later failure records the same item as FAIL in
        // handleLoginFail.
        DetectionProvider.getFloatDetectionManager().record(DetectionType.ItemType.ACCOUNT, "登录接口调用，检测未通过，请尝试触发该功能或检查调用", DetectionType.ItemResult.PASS);
        //数据上报
        AccountEventReporter.reportVisitorLoginRequest();

        // If the mode is unset, the call fails with -203. If none of the three mode checks is
        // true, no branch runs and no callback is sent.
        if (ConfigManager.AccountConfig.isLoginModeUnset()) {
            Logger.log("fun_account 帐号", "login config isNoUseLogin return");
            // The -203 code is reported through onLoginFail, so the detection record and the
            // global callback both see it.
            onLoginFail(-203, "参数错误", 1);
        } else if (ConfigManager.AccountConfig.isLoginModeOne()) {//静默模式
            loginSilentMode(activity);
        } else if (ConfigManager.AccountConfig.isLoginModeTwo()) {//拉起框模式
            loginInPopMode(activity);
        }

    }


    /**
     * 拉起框模式
     *
     * @param activity
     */
    private void loginInPopMode(final Activity activity) {
        // When a session exists, the interceptor decides: true shows the one-key login page, false
        // auto-logs in with the current token. A logged-out user gets the login page directly.
        if (AccountManager.isLoggedIn()) {//已登录
            // 做拦截判断
            VCenterManager.getInstance().addAutoLoginInterceptor(new AutoLoginHelper.AutoLoginInterceptor() {
                @Override
                public void onIntercept(boolean isIntercept) {
                    Logger.log("拦截自动结果: " + isIntercept);
                    if (isIntercept) {
                        // 拦截逻辑
                        OneKeyLoginFragment.show(null, true, false);
                    } else {
                        Logger.log("fun_account 帐号", "pop mode Auto Login");
                        // 正常逻辑
                        autoLogin(AccountManager.getToken());
                    }
                }
            });
        } else {
            Logger.log("fun_account 帐号", "pop mode OneKey login");
            // show(null, true, false) is the pop-mode entry; the token-refused path in autoLogin
            // passes true as its third argument instead.
            OneKeyLoginFragment.show(null, true, false);
        }
    }


    /**
     * 静默模式
     *
     * @param activity
     */
    private void loginSilentMode(Activity activity) {
        // A null activity returns here without any callback, since the guest-account lookup below
        // needs it.
        if (activity == null) return;
        // An existing session is refreshed by auto-login with its token before any local or guest
        // account is considered.
        if (AccountManager.isLoggedIn()) {//已登录
            Logger.log("fun_account 帐号", "slient mode Local Auto Login");
            autoLogin(AccountManager.getToken());
        } else {//从本地获取账号
            // Silent mode tries the session token first, then a locally saved account whose token
            // was not refused, and otherwise falls back to guest login.
            GuestAccount localAccount = AccountManager.getGuestAccount(activity);
            //本地无账号使用游客登录
            if (localAccount == null || !localAccount.autoLoginEnabled) {
                // The local account is skipped when missing or when autoLogin earlier set
                // autoLoginEnabled to false after a refused token.
                Logger.log("fun_account 帐号", "slient mode Visitor Login");
                // 如果本地没有保存过token，就走游客登录
                visitorLogin();
            } else {
                // Uses the token saved with the local guest account, not the session token.
                Logger.log("fun_account 帐号", "slient mode SD Auto Login");
                // 否则(保存过本地Token)，就尝试自动登录一次
                autoLogin(localAccount.user.token);
            }
        }
    }

    // 游客登录
    private void visitorLogin() {
        // All results of this request end in onLoginSuccess or onLoginFail with loginType 1,
        // except code 50000, which loops through real-name verification.
        AccountApi.requestGuestLogin(new LoginCallback() {
            @Override
            public void onFail(int code, String msg) {
                // The failure event is logged before the branch, so a 50000 that leads to
                // real-name verification is still counted as a failed guest login.
                EventTracker.EventBuilder.onEvent("login_fail", LoginConfig.LoginType.LOGIN_TYPE_GUEST.getValue(), "auto", code);

                // A guest-login failure with code 50000 starts real-name verification and then
                // retries guest login. If real-name fails, that failure is the login result.
                if (code == 50000) {
                    //弹窗要求输入实名认证
                    realNameThenVisitorLogin();
                } else {
                    // Any code other than 50000 ends the silent flow: an optional toast, then the
                    // failure callback and a failed launch report.
                    Logger.log("handleMsg() visitor login fail code:" + code + ",msg:" + msg);
                    // The toast is shown only when the silent-login-failure toast setting is on;
                    // the callback fires either way.
                    if (ConfigManager.AccountConfig.getSilentLoginFailShowToast()) {
                        OneKeyLoginManager.showError(code, msg);
                    }
                    onLoginFail(code, msg, 1);
                    AccountEventReporter.reportLaunchResult("auto", false, code);
                }
            }

            @Override
            public void onSuccess(User user) {
                // Success runs the full chain (save user, nickname, real-name, notify) before the
                // launch report; the report call itself does not wait for those dialogs.
                onLoginSuccess(user, 1);
                AccountEventReporter.reportLaunchResult("auto", true, 0);
            }
        });
    }

    /**
     * 静默模式中的游客登录要去实名
     */
    public void realNameThenVisitorLogin() {
        // Public so the flow can be restarted from outside. On success it retries guest login
        // whatever the authed and isAdult values are, so each new 50000 prompts real-name
        // verification again.
        RealNameManager.getInstance().requestRealName(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean authed, boolean isAdult) {
                visitorLogin();
            }

            @Override
            public void onFail(int code, String msg) {
                // A real-name failure is passed on with its own code and message as a normal login
                // failure.
                onLoginFail(code, msg, 1);
            }
        });
    }


    // 自动登录
    private void autoLogin(String token) {
        // The attempt is logged with the current login type before the request goes out.
        EventTracker.EventBuilder.onEvent("new_auto_login", AccountManager.getLoginType());

        AccountApi.requestAutoLogin(token, new LoginCallback() {
            @Override
            public void onFail(int code, String msg) {
                // These four codes mean the token was refused. This branch opens the login page
                // instead of calling onLoginFail, so the game's global callback gets no failure
                // for them. Example: 10012 logs the appId mismatch, shows no toast, marks the
                // local account and opens the page.
                if (code == 10000
                        || code == 10001
                        || code == 10010
                        || code == 10012) {//autologin fail, token invalid,jump pop
                    if (ConfigManager.AccountConfig.getSilentLoginFailShowToast()
                            && code != 10012) {//10012这个错误不应该弹出自动登录的错误提示
                        OneKeyLoginManager.showError(code, msg);
                    }
                    if (code == 10012) {
                        Logger.log("fun_account 帐号", "login fail,appId not match openid : GameSdk 自动登录");
                    }
                    // 游客 -> 有token -> 登录失败 ===> 再弹一次登录拉起页
                    // 将本地存的token设置为无效
                    if(AccountManager.getCurrentUser() == null){//当前无登录用户时将本地账号记为无效
                        // Only when no user is logged in, the saved guest account is flagged and
                        // saved, so the next silent login goes to guest login instead of retrying
                        // this token.
                        GuestAccount localAccount = AccountManager.getGuestAccount(AppContextHolder.getContext());
                        if(localAccount != null){
                            localAccount.autoLoginEnabled = false;
                            AccountManager.saveGuestAccount(AppContextHolder.getContext(), localAccount);
                        }
                    }
                    // The third argument is true here, unlike the pop-mode calls that pass false.
                    OneKeyLoginFragment.show(null, true, true);
                    Logger.log("handleMsg() auto login fail ,token invalid and go to pop login");
                } else {
                    // Other failure codes end the flow: an optional toast and a loginType 1
                    // failure callback.
                    if (ConfigManager.AccountConfig.getSilentLoginFailShowToast()) {
                        OneKeyLoginManager.showError(code, msg);
                    }
                    onLoginFail(code, msg, 1);
                }
                // Both failure branches report the failed launch and log the failure event with
                // the code.
                AccountEventReporter.reportLaunchResult("auto", false, code);
                EventTracker.EventBuilder.onEvent("login_fail", AccountManager.getLoginType(), "auto", code, 6L);
            }

            @Override
            public void onSuccess(User user) {
                // Success goes through the same onLoginSuccess chain as guest login, then reports
                // the launch and logs the success event.
                onLoginSuccess(user, 1);
                AccountEventReporter.reportLaunchResult("auto", true, 0);
                EventTracker.EventBuilder.onEvent("login_success", AccountManager.getLoginType(), "auto");
            }
        });
    }

    /**
     * 切换账号
     *
     * @param activity
     */
    @Override
    public void switchAccount(Activity activity) {
        // Same order as loginNormal: null check, init check with loginType 3, then the click
        // guard.
        if (activity == null) {
            throw new IllegalArgumentException("activity should not be null.");
        }

        if (!VGameCore.isSdkInitSuccess()) {
            onLoginFail(-204, "SDK还未初始化完成", 3);
            android.util.Log.e("LGSDK", "SDK has not yet been initialized");
            return;
        }

        Logger.log("fun_account 帐号", "switchAccount()");
        // The guard shares lastClickTime with loginNormal and visitorBindAccount, so one call
        // within a second of another accepted guarded call is dropped with no callback.
        if(isClickTooFast()){
            return;
        }

        DetectionProvider.getFloatDetectionManager().record(DetectionType.ItemType.ACCOUNT, "切换账号接口调用，检测未通过，请尝试触发该功能或检查调用", DetectionType.ItemResult.PASS);
        // Logged-in visitors first see a warning page, other logged-in users see the switch page,
        // and logged-out callers get the UN_LOGIN failure.
        if (AccountManager.isLoggedIn()) {
            if (AccountManager.isVisitor()) {
                SwitchUserWarningFragment.show(new SwitchUserWarningFragment.SwitchCallback() {
                    @Override
                    public void onResult(int code, String msg, int type) {
                        // The warning result goes straight to notifyLoginFailure, so it reaches
                        // the global callback without a detection FAIL record.
                        notifyLoginFailure(code, msg, type);
                    }
                });
                return;
            }

            // The switch page is shown without reporting anything here; any result reaches the
            // callbacks through other code.
            OneKeySwitchFragment.show(null, true);

        } else {
            // Uses the UN_LOGIN code and message from AccountResultCode, with loginType 3.
            onLoginFail(AccountResultCode.UN_LOGIN.getCode(), AccountResultCode.UN_LOGIN.getMessage(), 3);
        }
    }

    /**
     * 游客绑定
     *
     * @param activity
     */
    @Override
    public void visitorBindAccount(Activity activity) {
        //检测SDK初始化是否完成
        if (!VGameCore.isSdkInitSuccess()) {
            // loginType 2 marks the bind flow.
            onLoginFail(-204, "SDK还未初始化完成", 2);
            android.util.Log.e("LGSDK", "SDK has not yet been initialized");
            return;
        }

        if (isClickTooFast()) {
            return;
        }


        // The null check comes after the init check and the click guard. With the SDK not ready, a
        // null activity reports -204 instead of throwing.
        if (activity == null) {
            throw new IllegalArgumentException("activity can't be null, please init it");
        }
        DetectionProvider.getFloatDetectionManager().record(DetectionType.ItemType.ACCOUNT, "游客绑定接口调用，检测未通过，请尝试触发该功能或检查调用", DetectionType.ItemResult.PASS);

        Logger.log("fun_account 帐号", "visitorBindAccount()");
        // Binding needs a user object whose mIsLogin flag is set and whose login_type equals the
        // guest value.
        User user = AccountManager.getCurrentUser();
        // 当前用户不是登出状态
        if (user != null && user.mIsLogin) {
            // 登录类型不是游客，不能绑定
            if (!LoginConfig.LoginType.LOGIN_TYPE_GUEST.getValue().equals(user.login_type)) {
                // A logged-in non-guest gets -4002 and no bind page.
                onLoginFail(-4002, "绑定失败，当前不是游客身份，无须绑定", 2);
                return;
            } else {
                // Only a logged-in guest reaches the bind page.
                OneKeyBindFragment.show(null, true);
            }
        } else {
            // A missing user, or one with mIsLogin false, gets -4001.
            onLoginFail(-4001, "当前未登录，无须切换帐号", 2);
            return;
        }

    }


    /**
     * 是否为游客登录方式登录
     */
    @Override
    public boolean isVisitor() {
        // Delegates to AccountManager, with no init or login check.
        return AccountManager.isVisitor();
    }

    //========以下是 华丽的对外接口==========

    /**
     * 查询游戏账号信息
     *
     * @param callback 查询游戏账号信息接口回调
     */

    @Override
    public void queryAccountInfo(IQueryAccountInfoCallback callback) {
        // The availability check (init, then network) runs before the login check; the first
        // failing check sends its code and returns.
        if (!checkAvailable(callback)) return;
        if (!checkLoggedIn(callback)) return;
        AccountApi.queryAccountInfo(callback);
    }

    /**
     * 取消账号绑定
     *
     * @param callback 取消绑定回调
     */
    @Override
    public void unBind(IUnbindAccountCallback callback) {
        if (!checkAvailable(callback)) return;
        if (!checkLoggedIn(callback)) return;

        // Even when logged in, the call fails with -206 if no bound account exists; a null
        // callback only logs.
        if (!AccountManager.hasBoundAccount()) {
            if (callback != null) {
                callback.onFail(-206, "当前为未登录状态");
                return;
            } else {
                android.util.Log.e("LGSDK", "callback is null...");
            }
            return;
        }

        // Reached only after init, network, login and bound-account checks all pass.
        AccountApi.unbindAccount(callback);
    }

    /**
     * 注销账号
     *
     * @param callback 注销账号回调
     */
    @Override
    public void closeAccount(ICloseAccountCallback callback) {
        if (!checkAvailable(callback)) return;
        if (!checkLoggedIn(callback)) return;
        // Same three gates as queryAccountInfo, then the request is delegated with the same
        // callback.
        AccountApi.closeAccount(callback);
    }

    /**
     * 昵称修改
     *
     * @param callback
     */
    @Override
    public void updateNickName(INickNameUpdate callback) {
        if (!checkAvailable(callback)) return;
        if (!checkLoggedIn(callback)) return;
        // When the nickname switch is off, the call fails with -3 and no dialog is shown.
        if (!ConfigManager.AccountConfig.getNickNameSystemSwitch()) {
            if (callback != null) {
                callback.onFail(-3, "该用户未开启昵称功能, 不能修改昵称");
                android.util.Log.e("LGSDK", "该用户未开启昵称功能, 不能修改昵称");
            } else {
                android.util.Log.e("LGSDK", "callback is null...");
            }
            return;
        }
        // FROM_EDIT marks this dialog as user-requested, as opposed to the loginType value used
        // after login.
        NickNameManager.showUpdateDialogWithListener(NickNameManager.FROM_EDIT, callback);
    }

    //============以下是 小华丽的校验==============

    /**
     * 检查游戏是否初始化 和 当前是否有网络
     *
     * @param callback
     * @return
     */
    private boolean checkAvailable(IFailCallback callback) {
        // A failed init gives -204 and no network gives 100. Both return false even with a null
        // callback, which only logs.
        if (!VGameCore.isSdkInitSuccess()) {
            if (callback != null) {
                callback.onFail(-204, "SDK还未初始化完成");
                android.util.Log.e("LGSDK", "SDK has not yet been initialized");
            } else {
                android.util.Log.e("LGSDK", "callback is null...");
            }
            return false;
        }

        // Network is checked only after init has passed, so an uninitialized SDK always reports
        // -204 first.
        if (!CommonUtils.isNetworkAvailable()) {
            if (callback != null) {
                callback.onFail(100, "网络异常，请保持网络连接畅通，再重新操作");
                android.util.Log.e("LGSDK", "网络异常，请保持网络连接畅通，再重新操作");
            } else {
                android.util.Log.e("LGSDK", "callback is null...");
            }
            return false;
        }

        return true;
    }

    /**
     * 检查用户是否已经登录过
     *
     * @param callback
     * @return
     */
    private boolean checkLoggedIn(IFailCallback callback) {
        // A logged-out state gives -206; a null callback only logs. Both paths return false.
        if (!AccountManager.isLoggedIn()) {
            if (callback != null) {
                callback.onFail(-206, "当前为未登录状态");
                return false;
            } else {
                android.util.Log.e("LGSDK", "callback is null...");
            }
            return false;
        }
        return true;
    }

    //========帐号流程引发的小华丽的对外回调(增加重复点击限制)==========

    private boolean isClickTooFast() {
        // Rejected calls do not update the timestamp. Example: accepted at 5000 ms, a call at 5600
        // is rejected (600 < 1000), and one at 6000 is accepted (1000 is not < 1000).
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < CLICK_INTERVAL_MS) {
            return true; // 如果两次点击时间间隔小于1秒，则认为是快速点击
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * 触发登录成功回调
     *
     * @param user
     */
    public void onLoginSuccess(User user, int loginType) {
        // The user is saved before the nickname and real-name steps. Callers pass loginType 1 for
        // login, 2 for bind and 3 for switch.
        AccountManager.saveUser(user);
        handleLoginSuccess(user, loginType);
    }

    /**
     * 触发登录失败回调
     *
     * @param code
     * @param msg
     */
    public void onLoginFail(int code, String msg, int loginType) {
        // Public entry used by every failure path here; it adds the detection FAIL record before
        // notifying.
        handleLoginFail(code, msg, loginType);
    }

    /**
     * 处理登录成功回调
     *
     * @param user
     */
    private void handleLoginSuccess(final User user, final int loginType) {
        // The nickname check reads AccountManager's current user, not the user argument. If the
        // dialog is shown, real-name checking waits for its back action.
        if (NickNameManager.shouldShowNickNameDialog(AccountManager.getCurrentUser())) {
            NickNameManager.showUpdateDialog(loginType, new NickNameCallback() {
                @Override
                public void onBack() {
                    checkRealName(user, loginType);
                }
            });
        } else {
            checkRealName(user, loginType);
        }
    }

    /**
     * 实名检测
     */
    private void checkRealName(final User user, final int loginType) {
        // notifyLoginSuccess runs only from onDone, so the game hears of success only after
        // real-name verification ends.
        RealNameManager.getInstance().verify(new RealNameManager.DoneCallback() {
            @Override
            public void onDone() {
                notifyLoginSuccess(user, loginType);
            }
        });
    }

    /**
     * 通知登陆成功
     */
    private void notifyLoginSuccess(User user, int loginType) {
        // The splash toast is shown for login (1) and switch (3), never for bind (2), and only
        // while SplashGate is not blocking.
        if (loginType == 1 || loginType == 3) {
            if (!SplashGate.isBlocked()) {
                SplashToast.show(AppExitHelper.getTopActivity());
                Logger.log("SplashToast:show in northwind");
            } else {
                Logger.log("SplashToast:not show");
            }
        }

        // 自动上报统计
        if (loginType == 1) {
            // Any loginType other than 1, 2 or 3 makes no detection record but still reaches the
            // global callback.
            DetectionProvider.getFloatDetectionManager().record(DetectionType.ItemType.ACCOUNT, "登录成功回调，检测未通过，请尝试触发该功能或检查调用", DetectionType.ItemResult.PASS);
        } else if (loginType == 2) {
            DetectionProvider.getFloatDetectionManager().record(DetectionType.ItemType.ACCOUNT, "游客绑定成功回调，检测未通过，请尝试触发该功能或检查调用", DetectionType.ItemResult.PASS);
        } else if (loginType == 3) {
            DetectionProvider.getFloatDetectionManager().record(DetectionType.ItemType.ACCOUNT, "切换账号成功回调，检测未通过，请尝试触发该功能或检查调用", DetectionType.ItemResult.PASS);
        }

        // The callback gets the same user object passed through the nickname and real-name steps.
        if (globalLoginCallback != null) {
            globalLoginCallback.onSuccess(user, loginType);
        }
        // A null user logs an empty user part instead of throwing.
        Logger.log("loginSuccess(), user:" + (user != null ? user.open_id + ":" + user.login_type : "") + "，method：" + loginType);
    }

    /**
     * 处理登录失败回调
     *
     * @param code
     * @param msg
     */
    private void handleLoginFail(final int code, final String msg, final int loginType) {
        // Marks the same detection item that the entry method recorded as PASS; unknown loginType
        // values make no record.
        if (loginType == 1) {
            DetectionProvider.getFloatDetectionManager().record(DetectionType.ItemType.ACCOUNT, "登录接口调用，检测未通过，请尝试触发该功能或检查调用", DetectionType.ItemResult.FAIL);
        } else if (loginType == 2) {
            DetectionProvider.getFloatDetectionManager().record(DetectionType.ItemType.ACCOUNT, "游客绑定接口调用，检测未通过，请尝试触发该功能或检查调用", DetectionType.ItemResult.FAIL);
        } else if (loginType == 3) {
            DetectionProvider.getFloatDetectionManager().record(DetectionType.ItemType.ACCOUNT, "切换账号接口调用，检测未通过，请尝试触发该功能或检查调用", DetectionType.ItemResult.FAIL);
        }

        // Every failure reported through onLoginFail ends here.
        notifyLoginFailure(code, msg, loginType);
    }

    /**
     * 通知登陆失败
     */
    private void notifyLoginFailure(int code, String msg, int loginType) {
        // The code and message are wrapped in an LGSDKResult; a null global callback leaves only
        // the log line.
        if (globalLoginCallback != null) {
            globalLoginCallback.onFail(new LGSDKResult(code, msg), loginType);
        }
        Logger.log("loginFailure(), code: " + code + " msg: " + msg + " loginType: " + loginType);
    }

}
