/*
 * Sends the mail fetch and acknowledge requests and checks each server reply against a signature
 * before reporting success. fetchMail sends a GET with app, OS, version, open id and token
 * headers, pulls the mail text out of the reply, and verifies it with the sign field. ackMail
 * POSTs the ids as a JSON array in the query and verifies the mail_ids string echoed back. In
 * both, onResponse runs the success handling and every onComplete call reports a failure with the
 * reply's code and message.
 */
package com.ss.union.game.sdk.mail.api;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.AppUtils;
import com.ss.union.game.sdk.common.net.NetworkManager;
import com.ss.union.game.sdk.common.request.model.GetRequest;
import com.ss.union.game.sdk.common.request.model.PostRequest;
import com.ss.union.game.sdk.common.request.model.HttpRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.response.RequestResult;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.sign.SignVerifier;
import com.ss.union.game.sdk.mail.callback.LGMailAckCallBack;
import com.ss.union.game.sdk.mail.callback.LGMailFetchCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class MailApi {
    public static void fetchMail(LGMailFetchCallBack callback) {
        String appId = AppIdManager.getMainAppId();
        // Concatenating with "" turns a null version name into the text "null", so the header
        // never gets a null value.
        String version = "" + AppUtils.getVersionName();
        String openId = AccountManager.getOpenId();
        String loginToken = AccountManager.getToken();
        NetworkManager.get(MailUrls.mailUrl)
                .addHeader("app_id", appId)
                .addHeader("os", "android")
                .addHeader("version", version)
                .addHeader("open_id", openId)
                .addHeader("login_token", loginToken)


                .setObjectListener(new RequestListener() {
                    @Override
                    public void onResponse(HttpRequest request, RequestResult response) {
                        handleSuccess((GetRequest) request, response);
                    }

                    @Override
                    public void onComplete(HttpRequest request, RequestResult response) {
                        handleFailure((GetRequest) request, response);
                    }

                    public void handleFailure(
                            GetRequest request, RequestResult<JSONObject, GetRequest> response) {
                        // Runs the base listener's completion handling before reporting the
                        // failure code and message to the caller.
                        super.onComplete(request, response);
                        if (callback != null) {
                            callback.onFail(response.getCode(), response.getMessage());
                        }

                    }

                    public void handleSuccess(
                            GetRequest request, RequestResult<JSONObject, GetRequest> response) {

                        super.onResponse(request, response);

                        if (callback != null) {
                            /**
                             * 两次解析：先直接截取原始内容中的 mails 字段，失败再从 data 中读取
                             */
                            String mailData = null;

                            //尝试解析body
                            try {
                                String mailsKey = "mails";
                                // First try cuts the raw mails text out of response.body. If it
                                // holds ...mails":[..],"sign..., then +2 skips the quote and colon
                                // after "mails" and -2 drops the comma and quote before "sign".
                                int startIndex = response.body.indexOf(mailsKey);

                                String signKey = "sign";
                                // Worked example: for the body {"mails":[1],"sign":"x"}, "mails"
                                // starts at 2, so the start is 2+5+2=9 at '['; the last "sign" is
                                // at 14, so the end is 12, and substring(9,12) gives "[1]". A
                                // missing key yields an index of -1, which makes the cut throw or
                                // produce text that fails the JSONArray check.
                                int endIndex = response.body.lastIndexOf(signKey);

                                mailData = response.body.substring(startIndex + mailsKey.length() + 2,
                                        endIndex - 2);

                                // Parsed only to validate. An invalid cut is dropped, so the
                                // data.mails fallback below is used.
                                new JSONArray(mailData);
                            } catch (Throwable ex) {
                                // Clearing mailData on any failure is what sends control to the
                                // data.mails fallback.
                                mailData = null;
                            }

                            if (TextUtils.isEmpty(mailData)) {
                                try {
                                    // If data is absent optJSONObject returns null and the call
                                    // throws, leaving mailData null; a missing mails key gives "",
                                    // which also counts as empty below. Escaped slashes are turned
                                    // back into plain slashes.
                                    mailData = response.data.optJSONObject("data")
                                                    .optString("mails")
                                                    .replace("\\/", "/");
                                } catch (Throwable ex) {
                                    //do nothing
                                }
                            }

                            //返回的sign
                            String sign = "";
                            try {
                                // Left as the empty string when data.sign is missing; the check
                                // below still runs with it.
                                sign = response.data.getJSONObject("data")
                                               .getString("sign");
                            } catch (Throwable ex) {
                                //do nothing
                            }

                            // No usable mail text is reported as code 10007; text that fails
                            // verification is reported as code 2.
                            if (TextUtils.isEmpty(mailData)) {
                                callback.onFail(10007,
                                        "网络请求失败，请重试(100017)");
                            } else {
                                boolean verifySuccess = SignVerifier.verifySign(mailData, sign);
                                if (verifySuccess) {
                                    callback.onSuccess(mailData);
                                } else {
                                    callback.onFail(2, "签名校验不合法");
                                }
                            }

                        }
                    }
                });
    }

    public static void ackMail(int[] mailIds, LGMailAckCallBack callback) {
        // The callback is called here without a null check, so callers must pass one;
        // MailServiceImpl already returns early on null.
        if (mailIds == null || mailIds.length <= 0) {
            callback.onFail(5, "参数错误，确认的邮件数量需要大于0");
            return;
        }
        // For mailIds {3, 7} this builds [3,7], which is sent as the text of the mail_ids query
        // parameter.
        JSONArray ids = new JSONArray();
        for (int i = 0; i < mailIds.length; i++) {
            ids.put(mailIds[i]);
        }

        String appId = AppIdManager.getMainAppId();
        String openId = AccountManager.getOpenId();
        String loginToken = AccountManager.getToken();
        // Unlike fetchMail, the values go as query parameters rather than headers, and no version
        // is sent.
        NetworkManager.post(MailUrls.mailAckUrl)
                .addQuery("app_id", appId)
                .addQuery("os", "android")
                .addQuery("open_id", openId)
                .addQuery("login_token", loginToken)
                .addQuery("mail_ids", ids.toString())
                .setObjectListener(new RequestListener() {
                    @Override
                    public void onResponse(HttpRequest request, RequestResult result) {
                        handleSuccess((PostRequest) request, result);
                    }

                    @Override
                    public void onComplete(HttpRequest request, RequestResult result) {
                        handleFailure((PostRequest) request, result);
                    }

                    public void handleFailure(
                            PostRequest request, RequestResult<JSONObject, PostRequest> response) {
                        super.onComplete(request, response);
                        if (callback != null) {
                            callback.onFail(response.getCode(), response.getMessage());
                        }
                    }

                    public void handleSuccess(
                            PostRequest request, RequestResult<JSONObject, PostRequest> response) {

                        super.onResponse(request, response);

                        if (callback != null) {
                            //返回的 data 中包含 mail_ids 与 sign
                            try {
                                // The mail_ids string the server returns in data, with escaped
                                // slashes restored, is the text checked against the sign. A
                                // missing data, mail_ids or sign field throws and is reported as
                                // code 10007.
                                String mailIds = response.data.getJSONObject("data")
                                                         .getString("mail_ids")
                                                         .replace("\\/", "/");
                                String sign = response.data.getJSONObject("data")
                                                      .getString("sign");
                                boolean verifySuccess = SignVerifier.verifySign(mailIds, sign);
                                if (verifySuccess) {
                                    callback.onSuccess();
                                } else {
                                    callback.onFail(2, "签名校验不合法");
                                }
                            } catch (Throwable ex) {
                                callback.onFail(10007,
                                        "网络请求失败，请重试(100017)");
                            }
                        }
                    }
                });
    }
}
