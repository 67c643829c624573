/*
 * Receives the TikTok authorization result and hands it to the callback held by TikTokAuthManager.
 * onCreate passes the launching intent to the open API, which calls back onResp with a response or
 * onErrorIntent when the intent cannot be handled. Both paths end in onAuthSuccess or
 * onAuthFailure, which report to the stored callback, clear it and finish the activity.
 */
package com.ss.union.game.sdk.account.third.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.api.TikTokApiEventHandler;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.ss.union.game.sdk.account.third.TikTokAuthManager;
import com.ss.union.game.sdk.common.util.log.Logger;

/** tiktok 登录中转页面*/
public class TikTokLoginEntryActivity extends Activity implements TikTokApiEventHandler {
    TiktokOpenApi api;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same factory argument as in TikTokAuthManager.authorize, so the result intent is
        // parsed by a matching API instance.
        api = TikTokOpenApiFactory.create(this, 1);
        api.handleIntent(getIntent(), this);
    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        log("dyOauth onResp() type:" + resp.getType());
        // Only responses of type 2 are cast to Authorization.Response and reported; for any other
        // type the result is just logged, and the activity neither finishes nor clears the
        // callback.
        if (resp.getType() == 2) {
            Authorization.Response response = (Authorization.Response) resp;
            if (resp.isSuccess()) {
                onAuthSuccess(response.authCode);
            } else {
                onAuthFailure(response.errorCode, response.errorMsg);
            }
        }
    }

    @Override
    public void onErrorIntent(@Nullable Intent intent) {
        // An intent the API cannot handle is reported as an authorization failure with a fixed
        // code and message.
        onAuthFailure(-202, "系统错误，请稍后再试");
    }


    private void onAuthSuccess(final String authCode) {
        log("dyOauth onSuc() authCode:" + authCode);
        TikTokAuthManager.AuthCallback callback = TikTokAuthManager.getInstance().getCallback();
        // With no stored callback, the result is dropped and this activity still finishes.
        if (callback != null) {
            callback.onSuccess(authCode);
        }
        finishAuth();
    }

    private void onAuthFailure(int errCode, String errMsg) {
        log("dyOauth onFail() code:" + errCode + ",msg:" + errMsg);
        TikTokAuthManager.AuthCallback callback = TikTokAuthManager.getInstance().getCallback();
        if (callback != null) {
            callback.onError(errCode, errMsg);
        }
        finishAuth();
    }

    private void finishAuth() {
        // Clearing before finish means any later result finds no callback and only finishes its
        // own activity.
        TikTokAuthManager.getInstance().clearCallback();
        finish();
    }

    public void log(String msg) {
        Logger.log("fun_account 帐号", msg);
    }
}
