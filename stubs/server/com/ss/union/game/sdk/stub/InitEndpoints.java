// StubServer endpoints of the init area: the app id refresh and the game config (GameSDKOption).
package com.ss.union.game.sdk.stub;

import org.json.JSONObject;

public class InitEndpoints {
    /** The app id record /game_sdk/app_id hands out (Base64 of its JSON), set by the test; null keeps the SDK's. */
    public volatile String appId;
    /** The game options /game_sdk/config answers with (GameSDKOption's "data"), set by the test or example. */
    public volatile JSONObject gameOption = new JSONObject();

    void register(StubServer server) {
        server.endpoints.put("/game_sdk/app_id", this::appId);
        server.endpoints.put("/game_sdk/config", this::config);
    }

    /** GET (AppIdInitTask): the record set here, else the one the SDK sent as "old". */
    private Object appId(StubServer.Call call) throws Exception {
        call.require("uuid");
        String old = call.require("old");
        return appId != null ? appId : old;
    }

    /** POST (AppConfigInitTask): the game options for the app id sent. */
    private Object config(StubServer.Call call) throws Exception {
        call.require("appID");
        return gameOption;
    }
}
