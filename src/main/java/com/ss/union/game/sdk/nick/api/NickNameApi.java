/*
 * Sends the two nickname requests to the server and turns their results into RequestCallback
 * calls. Both POST the same identity query parameters: main app id, package name, token and open
 * id. setNickName also adds the chosen nickname. On success it writes that name into the locally
 * saved user before reporting it. generateNickName reads a server-made name from the response's
 * "data" object. In both requests the listener's onComplete is handled as the failure path and
 * onResponse as the success path.
 */
package com.ss.union.game.sdk.nick.api;

import com.ss.union.game.sdk.common.net.NetworkManager;
import com.ss.union.game.sdk.common.request.callback.RequestCallback;
import com.ss.union.game.sdk.common.request.model.PostRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.response.RequestResult;
import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.nick.NickNameManager;

import org.json.JSONObject;

public class NickNameApi {

    /**
     * The name handed to onSuccess is the one that was sent, not a value read from the response
     * body.
     */
    public static void setNickName(final String nickName, final RequestCallback<String> callback) {
        NetworkManager.post(NickNameUrls.SET_NICKNAME_PATH)
                .addQuery("app_id", AppIdManager.getMainAppId())
                .addQuery("package", AppContextHolder.getContext().getPackageName())
                .addQuery("token", AccountManager.getToken())
                .addQuery("open_id", AccountManager.getOpenId())
                .addQuery("nickname", nickName)
                .setObjectListener(new RequestListener<JSONObject, PostRequest>() {
                    @Override
                    public void onComplete(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                        // error
                        super.onComplete(request, result);
                        NickNameManager.log("randomNickName error code = " + result.getCode() + " msg = " + result.getMessage());
                        callback.onError(result.getCode(),  result.getMessage());
                    }

                    @Override
                    public void onResponse(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                        // success
                        super.onResponse(request, result);
                        NickNameManager.log("randomNickName success");
                        // Updates the cached user so later reads, such as the edit dialog's
                        // prefill, see the new name. If there is no current user, nothing is saved
                        // but success is still reported.
                        User curUser = AccountManager.getCurrentUser();
                        if (curUser != null) {
                            curUser.nick_name = nickName;
                            AccountManager.saveUser(curUser);
                        }
                        callback.onSuccess(nickName);
                    }
                });
    }

    /**
     * Sends no nickname parameter; the server supplies the name.
     */
    public static void generateNickName(final RequestCallback<String> callback) {
        NetworkManager.post(NickNameUrls.GEN_NICKNAME_PATH)
                .addQuery("app_id", AppIdManager.getMainAppId())
                .addQuery("package", AppContextHolder.getContext().getPackageName())
                .addQuery("token", AccountManager.getToken())
                .addQuery("open_id", AccountManager.getOpenId())
                .setObjectListener(new RequestListener<JSONObject, PostRequest>() {
                    @Override
                    public void onComplete(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                        // error
                        super.onComplete(request, result);
                        NickNameManager.log("randomNickName error code = " + result.getCode() + " msg = " + result.getMessage());
                        callback.onError(result.getCode(),  result.getMessage());
                    }

                    @Override
                    public void onResponse(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                        // success
                        super.onResponse(request, result);
                        NickNameManager.log("randomNickName success");
                        // If "data" is absent, optJSONObject returns null and optString throws.
                        // The catch turns that, or a null result.data, into error 10007. If only
                        // "nickname" is missing, optString gives "" and success is reported with
                        // an empty name.
                        try {
                            JSONObject data = result.data.optJSONObject("data");
                            String nickName = data.optString("nickname");
                            callback.onSuccess(nickName);
                        } catch (Throwable e) {
                            callback.onError(RequestListener.ERROR_CODE_10007, RequestListener.ERROR_MESSAGE_10007);
                        }
                    }
                });
    }
}
