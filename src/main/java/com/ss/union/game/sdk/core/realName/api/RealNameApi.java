/*
 * Sends the three real-name requests as POSTs through NetworkManager and turns each JSON reply
 * into a LGRealNameCallback result. queryStatus and verify work per device, and verify signs its
 * query with createSign using a seconds timestamp that it also sends as a query field.
 * verifyLoggedIn sends the account's open id and token instead of a signature, and stores the
 * outcome in AccountManager before reporting it. Each reply handler reads has_identify_validated
 * and is_adult from the reply's data object and reports the fixed code 10007 when that object is
 * absent.
 */
package com.ss.union.game.sdk.core.realName.api;

import com.ss.union.game.sdk.common.util.AppUtils;
import com.ss.union.game.sdk.common.util.HashUtils;
import com.ss.union.game.sdk.common.net.NetworkManager;
import com.ss.union.game.sdk.common.request.model.HttpRequest;
import com.ss.union.game.sdk.common.request.model.PostRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.response.RequestResult;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config2.ApiPaths;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

import org.json.JSONObject;

public class RealNameApi {
    /**
     * Adds no query fields of its own, unlike the two verify methods.
     */
    public static void queryStatus(final LGRealNameCallback callback) {
        PostRequest request = NetworkManager.post(ApiPaths.IdentifyPaths.identifyValidateInfoDevicePath);

        request.setObjectListener(new RequestListener<JSONObject, PostRequest>() {
            @Override
            public void onResponse(PostRequest request, RequestResult<JSONObject, PostRequest> res) {
                super.onResponse(request, res);
                if (callback != null) {
                    // optJSONObject gives null when data is missing or is not an object, which
                    // leads to the fixed 10007 failure. optBoolean gives false for a missing key,
                    // so a reply without the flags reads as not verified and not adult.
                    JSONObject data = res.data.optJSONObject("data");
                    if (data != null) {
                        callback.onSuccess(data.optBoolean("has_identify_validated"), data.optBoolean("is_adult"));
                    } else {
                        callback.onFail(10007, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5(100017)");
                    }
                }
            }

            @Override
            public void onComplete(PostRequest request, RequestResult<JSONObject, PostRequest> res) {
                super.onComplete(request, res);
                if (callback != null) {
                    // Passes the request result's own code and message through unchanged.
                    callback.onFail(res.getCode(), res.getMessage());
                }
            }
        });
    }

    public static void verify(String cardNumber, String userName, final LGRealNameCallback callback) {
        // Whole seconds, so 12345678 ms becomes 12345. This one value feeds both the signature and
        // the timestamp query field, so both describe the same instant.
        long timeStamp = System.currentTimeMillis() / 1000;
        // The signature covers the name and card number, so changing either after this line would
        // leave the token out of step with the fields that are sent.
        String token = createSign(cardNumber, userName, timeStamp);
        PostRequest request = NetworkManager.post(ApiPaths.IdentifyPaths.identifyValidateDevicePath)
                .addQuery("app_id", AppIdManager.getMainAppId())
                .addQuery("identify_code", cardNumber)
                .addQuery("identify_name", userName)
                .addQuery("timestamp", "" + timeStamp)
                .addQuery("token", token);

        request.setObjectListener(new RequestListener<JSONObject, PostRequest>() {
            @Override
            public void onResponse(PostRequest request, RequestResult<JSONObject, PostRequest> res) {
                super.onResponse(request, res);
                if (callback != null) {
                    JSONObject data = res.data.optJSONObject("data");
                    if (data != null) {
                        callback.onSuccess(data.optBoolean("has_identify_validated"), data.optBoolean("is_adult"));
                    } else {
                        callback.onFail(10007, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5(100017)");
                    }
                }
            }

            @Override
            public void onComplete(PostRequest request, RequestResult<JSONObject, PostRequest> res) {
                super.onComplete(request, res);
                if (callback != null) {
                    callback.onFail(res.getCode(), res.getMessage());
                }
            }
        });
    }

    public static void verifyLoggedIn(String cardNumber, String userName, final LGRealNameCallback callback) {
        // No signature or timestamp is used here. The account's open id and login token from
        // AccountManager identify the caller instead.
        PostRequest request = NetworkManager.post(ApiPaths.IdentifyPaths.identifyValidatePath)
                .addQuery("app_id", AppIdManager.getMainAppId())
                .addQuery("identify_code", cardNumber)
                .addQuery("identify_name", userName)
                .addQuery("user_id", AccountManager.getOpenId())
                .addQuery("token", AccountManager.getToken());
        request.setObjectListener(new RequestListener<JSONObject, PostRequest>() {
            @Override
            public void onResponse(PostRequest request, RequestResult<JSONObject, PostRequest> res) {
                super.onResponse(request, res);

                JSONObject data = res.data.optJSONObject("data");
                if (data != null) {
                    boolean verified = data.optBoolean("has_identify_validated");
                    boolean adult = data.optBoolean("is_adult");
                    // The account status is stored before the callback check, so the result is
                    // recorded even when callback is null.
                    AccountManager.updateRealNameStatus(verified, adult);
                    if (callback != null) {
                        callback.onSuccess(verified, adult);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(10007, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5(100017)");
                    }
                }
            }

            @Override
            public void onComplete(PostRequest request, RequestResult<JSONObject, PostRequest> res) {
                super.onComplete(request, res);
                if (callback != null) {
                    callback.onFail(res.getCode(), res.getMessage());
                }
            }
        });
    }

    // MD5 over the salted request fields, device id, app version and timestamp
    private static String createSign(String cardNumber, String userName, long timeStamp) {
        // Fields are joined with no separator, in this exact order, between two copies of the
        // salt. Reordering, adding or dropping a field changes the hash.
        String signFrom = "SIGN_SALT_PLACEHOLDER" + userName + cardNumber + AppIdManager.getMainAppId() + AppLogManager.getInstance().getDid() + AppUtils.getVersionName() + timeStamp + "SIGN_SALT_PLACEHOLDER";
        return HashUtils.hash(signFrom);
    }
}
