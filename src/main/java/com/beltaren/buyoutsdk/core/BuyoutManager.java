/*
 * Fetches the game's buyout config by package name from sdkConfigUrl. On a successful reply it
 * copies web_url, sdk_config and sdk_scheme into the shared SdkSettings, then reports activation
 * with the reply's state. EventTracker gets the package and app name before the request goes out.
 * A reply whose code is not CODE_SUCCESS is logged and reported with state 0.
 */
package com.beltaren.buyoutsdk.core;

import com.beltaren.buyoutsdk.common.BuyoutLog;
import com.beltaren.buyoutsdk.common.Constants;
import com.beltaren.buyoutsdk.common.EventTracker;
import com.beltaren.buyoutsdk.common.SdkSettings;
import com.ss.union.game.sdk.common.net.NetworkManager;
import com.ss.union.game.sdk.common.request.model.GetRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.response.RequestResult;
import com.ss.union.game.sdk.common.util.AppUtils;

import org.json.JSONObject;

/**
 * Starts the buyout SDK for a game: fetches its config, keeps the web url, safe config and jump
 * scheme in SdkSettings, then reports the activation with the config's state (0 when the fetch
 * failed or the platform's reply code is not CODE_SUCCESS).
 */
public class BuyoutManager {
    /**
     * Computed once when the class loads: the activation report says test only when apiBaseUrl
     * equals testBaseUrl, and release otherwise.
     */
    private static final String ENVIRONMENT = Constants.apiBaseUrl.equals(Constants.testBaseUrl) ? "test" : "release";

    public static void init(String pkgName) {
        EventTracker.setAppInfo(pkgName, AppUtils.getAppName());
        NetworkManager.get(Constants.sdkConfigUrl + pkgName)
                .setJsonListener(new RequestListener<JSONObject, GetRequest>() {
                    @Override
                    public void onResponse(GetRequest request, RequestResult<JSONObject, GetRequest> result) {
                        super.onResponse(request, result);
                        // optInt turns a missing or non-numeric code into 0, so such a reply
                        // counts as failure unless CODE_SUCCESS is itself 0.
                        if (result.data.optInt("code") != Constants.CODE_SUCCESS) {
                            BuyoutLog.log("sdk config fail: " + result.data);
                            EventTracker.reportActivate(ENVIRONMENT, 0);
                            return;
                        }
                        JSONObject data = result.data.optJSONObject("data");
                        // A success reply without a data object is read as empty, so every setting
                        // keeps its saved value and activation is reported with state 0.
                        if (data == null) {
                            data = new JSONObject();
                        }
                        // A value the config leaves out keeps the saved one.
                        SdkSettings settings = SdkSettings.getInstance();
                        settings.setWebUrl(data.optString("web_url", settings.getWebUrl()));
                        settings.setSafeConfig(data.optString("sdk_config", settings.getSafeConfig()));
                        settings.setJumpProtocol(data.optString("sdk_scheme", settings.getJumpProtocol()));
                        EventTracker.reportActivate(ENVIRONMENT, data.optInt("state", 0));
                    }

                    @Override
                    public void onComplete(GetRequest request, RequestResult<JSONObject, GetRequest> result) {
                        super.onComplete(request, result);
                        // Whatever onResponse did, this callback logs the result's message as a
                        // config failure and reports activation with state 0.
                        BuyoutLog.log("sdk config fail: " + result.getMessage());
                        EventTracker.reportActivate(ENVIRONMENT, 0);
                    }
                });
    }
}
