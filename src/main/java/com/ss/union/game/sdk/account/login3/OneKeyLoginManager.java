/*
 * Wraps the platform one-key login service in a process-wide singleton. It offers a phone-number
 * prefetch with a three-second timeout, and a token login whose results are dropped once the
 * calling activity is gone. The constructor obtains the service once; if it is null, both requests
 * fail at once with code 10002. A successful prefetch stores the phone string and network type on
 * the instance for the getters. release cancels the service and drops the singleton, and static
 * helpers parse codes, map error codes to string resources, mask phone numbers and toast errors.
 */
package com.ss.union.game.sdk.account.login3;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.account.api.response.LoginByTicketResponse;
import com.bytedance.sdk.account.platform.OnekeyLoginAdapter;
import com.bytedance.sdk.account.platform.api.IOnekeyLoginService;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.ss.union.game.sdk.account.callback.IAuthorizeCallBack;
import com.ss.union.game.sdk.account.callback.IOneKeyLoginCallBack;
import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.log.Logger;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class OneKeyLoginManager {
    private static final String serviceErrorCode = "10002";
    /**
     * Created lazily in getInstance and cleared by release.
     */
    private static OneKeyLoginManager instance;
    private static final int TIMEOUT_MS = 3000;
    /**
     * Set to null by release; from then on the old instance answers every request with code 10002.
     */
    private IOnekeyLoginService loginService;
    private String phoneNumber;
    private String netType;

    private OneKeyLoginManager() {
        loginService = AuthorizeFramework.getService(IOnekeyLoginService.class);
    }

    public static OneKeyLoginManager getInstance() {
        if (instance == null) {
            synchronized (OneKeyLoginManager.class) {
                if (instance == null) {
                    instance = new OneKeyLoginManager();
                }
            }
        }
        return instance;
    }


    /**
     * 预取手机号
     */
    public void fetchPhoneInfo(final IAuthorizeCallBack callback) {
        // Each fetch has its own flag, so a timeout left from an earlier fetch does not swallow
        // this fetch's results, nor does this fetch let the earlier one's late result through.
        final AtomicBoolean timedOut = new AtomicBoolean(false);
        // A new main-thread handler is made per call, so removeCallbacksAndMessages(null) below
        // clears only this fetch's timeout runnable.
        final Handler handler = new Handler(Looper.getMainLooper());
        if (loginService == null) {
            callback.onFail(serviceErrorCode, "一键登录service没有成功初始化");
            return;
        }
        // If no result arrives within TIMEOUT_MS, the caller gets onTimeout, the pending request
        // is cancelled, and the flag makes any later result be ignored. Throwables from cancel are
        // swallowed so they cannot escape the timeout runnable.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                timedOut.set(true);
                callback.onTimeout();
                try {
                    loginService.cancel();
                } catch (Throwable ignore) {
                }
            }
        }, TIMEOUT_MS);

        AuthorizeCallback callbackWrapper = new AuthorizeCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                if (timedOut.get()) return;
                handler.removeCallbacksAndMessages(null);
                // Stored on the shared instance, so each successful fetch overwrites them.
                // getPhoneNumber returns the last fetched value, or null before any fetch
                // succeeds.
                OneKeyLoginManager.this.phoneNumber = bundle.getString("security_phone");
                OneKeyLoginManager.this.netType = bundle.getString("net_type");
                callback.onSuccess(phoneNumber, netType);
            }

            @Override
            public void onError(AuthorizeErrorResponse authorizeErrorResponse) {
                if (timedOut.get()) return;
                handler.removeCallbacksAndMessages(null);
                callback.onFail(authorizeErrorResponse.platformErrorCode, authorizeErrorResponse.platformErrorMsg);
            }
        };
        loginService.getPhoneInfo(callbackWrapper);
    }

    /**
     * 一键登录
     */
    public void requestOneKeyLogin(Activity activity, final IOneKeyLoginCallBack callback) {
        if (loginService == null) {
            callback.onFail(serviceErrorCode, "一键登录service没有成功初始化");
            return;
        }
        // Held weakly so this reference does not keep a closed activity alive; isActivityGone
        // reads it on each result.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        OnekeyLoginAdapter onekeyLoginAdapter = new OnekeyLoginAdapter(activity) {
            @Override
            public void onLoginSuccess(LoginByTicketResponse loginByMobileResponse) {
                Logger.log("fun_account 帐号", "一键登录成功: ");
                // Results for an activity that was collected or is finishing are dropped, so the
                // caller gets no callback at all in that case.
                if (isActivityGone()) return;
                callback.onSuccess(loginByMobileResponse);

            }

            @Override
            public void onLoginError(AuthorizeErrorResponse authorizeErrorResponse) {
                // Logged before the activity check, so an error is recorded even when its callback
                // is dropped.
                logLoginError(authorizeErrorResponse);
                if (isActivityGone()) return;
                callback.onFail(authorizeErrorResponse.platformErrorCode, authorizeErrorResponse.platformErrorMsg);
            }

            boolean isActivityGone() {
                return activityRef.get() == null || activityRef.get().isFinishing();
            }
        };
        loginService.getAuthToken(onekeyLoginAdapter);
    }

    private void logLoginError(AuthorizeErrorResponse authorizeErrorResponse) {
        try {
            Logger.log("fun_account 帐号", "=============一键登录失败=================>");
            Logger.log("fun_account 帐号", "code=" + authorizeErrorResponse.platformErrorCode + ",msg=" + authorizeErrorResponse.platformErrorMsg);
            Logger.log("fun_account 帐号", "<============一键登录失败==================");
        } catch (Throwable ignore) {
        }
    }


    public void release() {
        if (loginService != null) {
            loginService.cancel();
            loginService = null;
        }
        // Clearing the singleton makes the next getInstance build a new manager, which asks
        // AuthorizeFramework for the service again.
        instance = null;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getNetType() {
        return this.netType;
    }

    /**
     * Returns 0 for null or non-numeric input. For example, "-13" gives -13, but "abc" or null
     * gives 0, so a failed parse looks the same as a real zero.
     */
    public static int parseIntSafe(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String nullToEmpty(String value) {
        // TextUtils.isEmpty treats null and "" alike, so both come back as "" and any other string
        // is returned unchanged.
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * 获取错误码对应的文案 id
     */
    public static int getErrorStringId(int errorCode) {
        int stringId;
        // Only the listed negative codes have their own texts. Any other value, such as 0 from
        // parseIntSafe on bad input, maps to the unknown-error string.
        switch (errorCode) {
            case -12:
                stringId = ResourceUtils.getStringId("game_sdk_network_error_tips");
                break;
            case -13:
                stringId = ResourceUtils.getStringId("ss_error_connect_timeout");
                break;
            case -14:
                stringId = ResourceUtils.getStringId("ss_error_network_timeout");
                break;
            case -15:
                stringId = ResourceUtils.getStringId("ss_error_network_error");
                break;
            case -17:
                stringId = ResourceUtils.getStringId("ss_error_api_error");
                break;
            case -19:
                stringId = ResourceUtils.getStringId("ss_error_service_unavailable");
                break;
            case -16:
                stringId = ResourceUtils.getStringId("ss_error_server_error");
                break;
            default:
                stringId = ResourceUtils.getStringId("ss_error_unknown");
        }
        return stringId;
    }

    /**
     * 脱敏
     */
    public static String maskPhone(String phone) {
        String result = phone;
        try {
            // In each run of eleven digits, keeps the first three and last four, so 12345678901
            // becomes 123****8901. Strings without such a run come back unchanged, and a null
            // phone throws inside the try and is returned as null.
            result = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        } catch (Exception ignore) {
        }
        return result;
    }


    /**
     * 自定义错误toast
     */
    public static void showError(int errorCode, String platformErrorMsg) {
        // A non-empty platform message is shown as is. Otherwise the mapped resource text is
        // followed by the code, so -14 shows the network-timeout text and then (-14).
        if (!TextUtils.isEmpty(platformErrorMsg))
            ToastUtils.getInstance().show(platformErrorMsg);
        else
            ToastUtils.getInstance().show(AppContextHolder.getContext().getResources().getString(getErrorStringId(errorCode)) + "(" + errorCode + ")");
    }

}
