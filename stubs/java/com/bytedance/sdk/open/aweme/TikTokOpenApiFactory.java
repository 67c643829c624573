// Stand-in for the maker's open-platform (Douyin) SDK. The Douyin app is not there: authorize()
// approves at once and starts the caller's entry activity (request.callerLocalEntry) with a new
// authorisation code in the extras, the way the app answers; handleIntent() reads that answer back.
// Before init, authorize() returns false and starts nothing.
package com.bytedance.sdk.open.aweme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.api.TikTokApiEventHandler;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;

import java.util.UUID;

public class TikTokOpenApiFactory {
    private static final String EXTRA_TYPE = "open_auth.type";
    private static final String EXTRA_AUTH_CODE = "open_auth.code";
    private static final String EXTRA_STATE = "open_auth.state";
    private static final String EXTRA_ERROR_CODE = "open_auth.error_code";
    private static volatile TikTokOpenConfig config;

    public static boolean init(TikTokOpenConfig openConfig) {
        config = openConfig;
        return true;
    }

    public static TiktokOpenApi create(final Context context, int type) {
        return new TiktokOpenApi() {
            @Override
            public boolean authorize(Authorization.Request request) {
                if (config == null) {
                    return false;
                }
                Intent intent = new Intent().setClassName(context.getPackageName(), request.callerLocalEntry)
                        .putExtra(EXTRA_TYPE, 2)
                        .putExtra(EXTRA_ERROR_CODE, 0)
                        .putExtra(EXTRA_STATE, request.state)
                        .putExtra(EXTRA_AUTH_CODE, config.clientKey + "." + UUID.randomUUID());
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, TikTokApiEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != 2) {
                    handler.onErrorIntent(intent);
                    return false;
                }
                Authorization.Response response = new Authorization.Response();
                response.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, -1);
                response.state = intent.getStringExtra(EXTRA_STATE);
                response.authCode = intent.getStringExtra(EXTRA_AUTH_CODE);
                handler.onResp(response);
                return true;
            }
        };
    }
}
