// Stand-in for the maker's passport SDK. Plain: a sent code succeeds (resend after 60 s), a
// 4-digit code logs in. A login (SMS code, authorisation code, one-key number) is sent through the
// host's INetWork (TTAccountInit) to the passport path of the SDK host, whose answer sets the
// passport session cookie that the SDK's later requests carry.
package com.bytedance.sdk.account.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.api.IBDAccountPlatformAPI;
import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;
import com.bytedance.sdk.account.platform.api.IAccountSettingsService;
import com.ss.android.TTAccountConfig;
import com.ss.android.account.TTAccountInit;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BDAccountDelegate {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Stand-in plumbing: the answer of a passport request, on the main thread. */
    public interface Answer {
        void onAnswer(boolean success, int error, String errorMsg);
    }

    public static IAccountSettingsService getSettingsInstance(Context context) {
        return new IAccountSettingsService() {
            @Override
            public void updateSettings(JSONObject settings) {
            }
        };
    }

    public static IBDAccountPlatformAPI createPlatformAPI(Context context) {
        return new IBDAccountPlatformAPI() {
            @Override
            public void ssoWithAuthCodeLogin(String platformAppId, String platform, String authCode, long expiresIn,
                                             Map<String, String> extra, final AbsApiCall<UserApiResponse> call) {
                Map<String, String> params = new HashMap<>();
                params.put("platform_app_id", String.valueOf(platformAppId));
                params.put("platform", platform);
                params.put("code", authCode);
                post("/passport/auth/login/", params, new Answer() {
                    @Override
                    public void onAnswer(boolean success, int error, String errorMsg) {
                        call.onResponse(new UserApiResponse(success, error, errorMsg));
                    }
                });
            }
        };
    }

    public static IBDAccountAPI createBDAccountApi(Context context) {
        return new IBDAccountAPI() {
            @Override
            public void sendCode(String mobile, String captcha, int type, final SendCodeCallback callback) {
                final SendCodeQueryObj query = new SendCodeQueryObj();
                query.mResendTime = 60;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(new MobileApiResponse<>(true, 0, "", query));
                    }
                });
            }

            @Override
            public void quickLogin(String mobile, String code, String captcha, final QuickLoginCallback callback) {
                final QuickLoginQueryObj query = new QuickLoginQueryObj();
                query.mMobile = mobile;
                if (code == null || !code.matches("\\d{4}")) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(new MobileApiResponse<>(false, 1202, "验证码错误", query), 1202);
                        }
                    });
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("code", code);
                post("/passport/mobile/sms_login/", params, new Answer() {
                    @Override
                    public void onAnswer(boolean success, int error, String errorMsg) {
                        MobileApiResponse<QuickLoginQueryObj> response = new MobileApiResponse<>(success, error, errorMsg, query);
                        if (success) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError(response, error);
                        }
                    }
                });
            }
        };
    }

    /**
     * Stand-in plumbing: POSTs params to path on the passport host through the host's INetWork on a
     * worker thread; fails with -1 before TTAccountInit.init.
     */
    public static void post(final String path, final Map<String, String> params, final Answer answer) {
        final TTAccountConfig config = TTAccountInit.getConfig();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                int error = -1;
                String errorMsg = "passport not initialised";
                if (config != null) {
                    try {
                        JSONObject json = new JSONObject(config.getNetwork().executePost(10, "https://" + config.host() + path, params));
                        JSONObject data = json.optJSONObject("data");
                        success = "success".equals(json.optString("message"));
                        error = success ? 0 : data != null ? data.optInt("error_code", -1) : -1;
                        errorMsg = success ? "" : data != null ? data.optString("error_msg") : "";
                    } catch (Exception e) {
                        errorMsg = String.valueOf(e);
                    }
                }
                final boolean ok = success;
                final int code = error;
                final String msg = errorMsg;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.onAnswer(ok, code, msg);
                    }
                });
            }
        }).start();
    }
}
