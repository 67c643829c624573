/*
 * Sends the SDK's account requests as POST requests built with NetworkManager against the paths in
 * AccountApiPaths: guest, auto, phone, Douyin and authorized logins, account-info lookup,
 * unbinding and account closure. The login flows share one listener from buildResponseHandler,
 * which turns the response's "data" object into a User for a LoginCallback. The Douyin flow first
 * runs an SSO auth-code exchange and only then calls requestPassportLogin. Identity values come
 * from shared state: the main app id, the AppLog device id, and the current user's open id and
 * token held by AccountManager. Unbinding and closing also write to that state and report
 * analytics events through AccountEventReporter.
 */
package com.ss.union.game.sdk.account.api;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.ss.union.game.sdk.account.callback.ICloseAccountCallback;
import com.ss.union.game.sdk.account.callback.IQueryAccountInfoCallback;
import com.ss.union.game.sdk.account.callback.IUnbindAccountCallback;
import com.ss.union.game.sdk.account.event.AccountEventReporter;
import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.common.util.AppUtils;
import com.ss.union.game.sdk.common.net.NetworkManager;
import com.ss.union.game.sdk.common.request.model.PostRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.response.RequestResult;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.account.config.LoginConfig.LoginType;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.deviceInfo.common.AppInfoHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountApi {

    // 小游客登录
    public static void requestGuestLogin(LoginCallback callback) {
        // Guest login sends only the main app id and the device id; no current-user token is
        // attached, unlike the phone and passport flows.
        final PostRequest httpPostRequest = NetworkManager.post(AccountApiPaths.GUEST_LOGIN_URL)
                .addParam("app_id", AppIdManager.getMainAppId())
                .addParam("bd_did", AppLogManager.getInstance().getDid());

        httpPostRequest.setObjectListener(buildResponseHandler(callback));
    }

    // 自动登录
    public static void requestAutoLogin(String loginToken, LoginCallback callback) {
        // The stored login token is sent with the device id, and the result goes through the
        // shared login listener, so a response without a "data" object ends in error 10007.
        final PostRequest httpPostRequest = NetworkManager.post(AccountApiPaths.AUTO_LOGIN_URL)
                .addParam("login_token", loginToken)
                .addParam("bd_did", AppLogManager.getInstance().getDid());

        httpPostRequest.setObjectListener(buildResponseHandler(callback));
    }

    // 抖音登录
    public static void requestDouyinLogin(String authCode, int currentScene, LoginCallback callback) {

        // First step of Douyin login: the auth code is exchanged through the account library's
        // platform API, under the Douyin platform app id and the platform name "aweme_v2". The SDK
        // server is contacted only after this exchange succeeds.
        BDAccountDelegate.createPlatformAPI(AppContextHolder.getContext()).ssoWithAuthCodeLogin(AppIdManager.getDouyinPlatformAppId(), "aweme_v2", authCode, 0L, null, new AbsApiCall() {
            @Override
            public void onResponse(BaseApiResponse baseApiResponse) {
                // The base response is cast to UserApiResponse so that its success flag, error
                // code and message can be read.
                handleResponse((UserApiResponse) baseApiResponse);
            }

            public void handleResponse(UserApiResponse response) {
                if (response != null && response.success) {
                    // On success the chain continues to the passport-authorized login with
                    // LOGIN_TYPE_DY, passing the scene on, so a guest-binding scene sends type
                    // BIND.
                    requestPassportLogin(currentScene, LoginType.LOGIN_TYPE_DY, callback);
                } else {
                    if (callback != null) {
                        // A null response is reported as code -1 with an empty message; otherwise
                        // the library's own error and errorMsg are forwarded.
                        callback.onFail(response == null ? -1 : response.error, response == null ? "" : response.errorMsg);
                    }
                }

            }
        });
    }

    // 授权登录
    public static void requestPassportLogin(int currentScene, LoginType loginType, LoginCallback callback) {
        PostRequest httpPostRequest = NetworkManager.post(AccountApiPaths.PASSPORT_AUTHORIZED_LOGIN_URL);
        // Parameters come from buildLoginParams, so the current user's token and open id are sent,
        // as empty strings when no user is stored.
        Map<String, String> loginParams = buildLoginParams(getAccountTypeParam(currentScene), loginType);
        httpPostRequest.getParams().putAll(loginParams);
        httpPostRequest.setObjectListener(buildResponseHandler(callback));
    }

    // 云手机登录
    public static void requestCloudPhoneLogin(int currentScene, LoginCallback callback) {
        // Uses the same endpoint and parameter builder as requestPassportLogin, with the login
        // type fixed to LOGIN_TYPE_CLOUD_PHONE.
        Map<String, String> loginParams = buildLoginParams(getAccountTypeParam(currentScene), LoginType.LOGIN_TYPE_CLOUD_PHONE);
        PostRequest httpPostRequest = NetworkManager.post(AccountApiPaths.PASSPORT_AUTHORIZED_LOGIN_URL);
        httpPostRequest.getParams().putAll(loginParams);
        httpPostRequest.setObjectListener(buildResponseHandler(callback));
    }

    // 手机号登录
    public static void requestPhoneLogin(String phone, String code, int currentScene, LoginCallback callback) {
        // Sends the phone number and verification code with the scene-derived type, for example
        // BIND when called from the guest-binding scene.
        PostRequest httpPostRequest = NetworkManager.post(AccountApiPaths.PRE_AUTH_LOGIN_URL)
                .addParam("app_id", AppIdManager.getMainAppId())
                .addParam("device_id", AppLogManager.getInstance().getDid())
                .addParam("telephone", phone)
                .addParam("code", code)
                .addParam("type", getAccountTypeParam(currentScene));
        User currentUser = AccountManager.getCurrentUser();
        // The current user's open id and token are added only when a user exists; with no user
        // these keys are left out of the request rather than sent empty.
        if (currentUser != null) {
            httpPostRequest.addParam("open_id", currentUser.open_id);
            httpPostRequest.addParam("token", currentUser.token);
        }
        httpPostRequest.setObjectListener(buildResponseHandler(callback));
    }

    // 查询账号信息
    public static void queryAccountInfo(IQueryAccountInfoCallback callback) {

        // The lookup is identified by the app id, the package name, and the stored open id and
        // login token.
        final PostRequest httpPostRequest = NetworkManager.post(AccountApiPaths.PRIVACY_ACCOUNT_INFO_URL)
                .addParam("app_id", AppIdManager.getMainAppId())
                .addParam("package", AppUtils.getPackageName())
                .addParam("open_id", AccountManager.getOpenId())
                .addParam("login_token", AccountManager.getToken());

        httpPostRequest.setObjectListener(new RequestListener<JSONObject, PostRequest>() {
            @Override
            public void onResponse(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                super.onResponse(request, result);
                if (callback != null) {
                    // The response's "data" object is passed through
                    // AppInfoHelper.insertAppInfoToJsonObject, and the combined object reaches the
                    // callback as a JSON string.
                    JSONObject jsonObject = result.data.optJSONObject("data");
                    JSONObject accountInfo = AppInfoHelper.insertAppInfoToJsonObject(jsonObject);
                    callback.onQuerySuccess(accountInfo.toString());
                }
            }

            @Override
            public void onComplete(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                // This path hands the request result's code and message to onFail.
                super.onComplete(request, result);
                if (callback != null) {
                    callback.onFail(result.getCode(), result.getMessage());
                }
            }
        });
    }

    // 解绑
    public static void unbindAccount(IUnbindAccountCallback callback) {
        // The request event is reported before the request is built, so it is recorded whatever
        // the outcome.
        AccountEventReporter.reportDouyinUnbindRequest();
        final PostRequest httpPostRequest = NetworkManager.post(AccountApiPaths.UNBIND_ACCOUNT_URL)
                .addParam("app_id", AppIdManager.getMainAppId())
                .addParam("open_id", AccountManager.getOpenId())
                .addParam("login_token", AccountManager.getToken());

        httpPostRequest.setObjectListener(new RequestListener<JSONObject, PostRequest>() {
            @Override
            public void onResponse(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                super.onResponse(request, result);
                // The success event is reported even when no callback was given or the response
                // carries no data.
                AccountEventReporter.reportDouyinUnbindSuccess();
                if (callback != null) {
                    JSONObject jsonObject = result.data.optJSONObject("data");
                    if (jsonObject != null) {
                        // The returned account replaces the stored user through
                        // AccountManager.saveUser before the callback sees it, so code inside
                        // onUnbindSuccess already reads the updated account.
                        User user = User.parseUser(jsonObject);
                        AccountManager.saveUser(user);
                        callback.onUnbindSuccess(user);
                    } else {
                        callback.onFail(RequestListener.ERROR_CODE_10007, RequestListener.ERROR_MESSAGE_10007);
                    }
                }
            }

            @Override
            public void onComplete(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                super.onComplete(request, result);
                AccountEventReporter.reportDouyinUnbindFail();
                if (callback != null) {
                    callback.onFail(result.getCode(), result.getMessage());
                }
            }
        });
    }

    // 关闭账号
    public static void closeAccount(ICloseAccountCallback callback) {

        // Logoff is reported with the login type of the account being closed, read from
        // AccountManager before the request is sent.
        AccountEventReporter.reportLogoff(AccountManager.getLoginType());
        final PostRequest httpPostRequest = NetworkManager.post(AccountApiPaths.CLOSE_ACCOUNT_URL)
                .addParam("app_id", AppIdManager.getMainAppId())
                .addParam("open_id", AccountManager.getOpenId())
                .addParam("login_token", AccountManager.getToken());

        httpPostRequest.setObjectListener(new RequestListener<JSONObject, PostRequest>() {
            @Override
            public void onResponse(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                super.onResponse(request, result);
                // The success event reads the login type before clearUser runs, while the closed
                // account is still stored.
                AccountEventReporter.reportLogoffSuccess(AccountManager.getLoginType());
                AccountManager.clearUser();
                if (callback != null) {
                    // The message is read from the top level of the response, not from "data";
                    // optString yields an empty string when the key is absent.
                    String message = result.data.optString("message");
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onComplete(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                super.onComplete(request, result);
                AccountEventReporter.reportLogoffFail(AccountManager.getLoginType());
                if (callback != null) {
                    callback.onFail(result.getCode(), result.getMessage());
                }
            }
        });
    }

    /**
     * Builds the listener shared by every login request. On a response it parses the "data" object
     * into a User and passes it to onSuccess without storing it; a missing "data" object is
     * reported as error 10007. onComplete forwards the result's code and message to onFail. A null
     * callback turns both paths into no-ops.
     */
    public static RequestListener<JSONObject, PostRequest> buildResponseHandler(LoginCallback callback) {
        return new RequestListener<JSONObject, PostRequest>() {
            @Override
            public void onResponse(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                super.onResponse(request, result);
                if (callback != null) {
                    JSONObject jsonObject = result.data.optJSONObject("data");
                    if (jsonObject != null) {
                        User user = User.parseUser(jsonObject);
                        callback.onSuccess(user);
                    } else {
                        callback.onFail(RequestListener.ERROR_CODE_10007, RequestListener.ERROR_MESSAGE_10007);
                    }
                }
            }

            @Override
            public void onComplete(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                super.onComplete(request, result);
                if (callback != null) {
                    callback.onFail(result.getCode(), result.getMessage());
                }
            }
        };
    }

    /**
     * Builds the body of a passport-authorized login: the account type (BIND or NORMAL), the login
     * type's value, app id, device id, the current user's token and open id, and two config
     * switches. With no current user the token and open id are sent as empty strings, so every key
     * is present.
     */
    public static Map<String, String> buildLoginParams(String accountType, LoginType loginType) {
        String token = "";
        String openId = "";
        User currentUser = AccountManager.getCurrentUser();
        if (currentUser != null) {
            token = currentUser.token;
            openId = currentUser.open_id;
        }

        Map<String, String> params = new HashMap<>();
        params.put("type", accountType);
        params.put("login_type", loginType.getValue());
        params.put("app_id", AppIdManager.getMainAppId());
        params.put("device_id", AppLogManager.getInstance().getDid());
        params.put("token", token);
        params.put("open_id", openId);
        // Both config switches are sent as their String.valueOf text.
        params.put("need_ohayoo_logo", String.valueOf(ConfigManager.AppConfig.getAppIsOhayooProduct()));
        params.put("need_ohayoo_nickname", String.valueOf(ConfigManager.AccountConfig.getNickNameSystemSwitch()));
        return params;
    }


    /**
     * Maps a scene to the request type: SCENE_GUEST_BINDING (2) gives "BIND", and any other scene,
     * such as 1 or 3, gives "NORMAL".
     */
    private static String getAccountTypeParam(int currentScene) {
        return currentScene == AccountEventReporter.SCENE_GUEST_BINDING ? "BIND" : "NORMAL";
    }

}
