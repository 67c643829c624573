// StubServer endpoints of the debug area: the integration self-check and the buyout SDK's config.
package com.ss.union.game.sdk.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class DebugEndpoints {
    /** The state the buyout config hands out: 1 enabled, 2 disabled; set by the test. */
    public volatile int buyoutState = 1;

    void register(StubServer server) {
        server.endpoints.put("/game_sdk/light_game/auto_detect", this::detect);
        server.endpoints.put("/vapp/buyout/sdk_config", this::buyoutConfig);
    }

    /** POST (DetectionImpl.detect): per check sent, its passed row count and the rows that failed. */
    private Object detect(StubServer.Call call) throws Exception {
        call.require("init_param");
        new JSONObject(call.require("ad_rit"));
        JSONArray checks = new JSONArray(call.require("detect_items"));
        JSONArray verdict = new JSONArray();
        boolean allPassed = true;
        for (int i = 0; i < checks.length(); i++) {
            JSONObject check = checks.getJSONObject(i);
            JSONArray items = check.optJSONArray("items");
            JSONArray failed = new JSONArray();
            for (int j = 0; items != null && j < items.length(); j++) {
                JSONObject item = items.getJSONObject(j);
                if (!"PASS".equals(item.optString("result"))) {
                    failed.put(item.optString("name"));
                }
            }
            int total = items == null ? 0 : items.length();
            allPassed &= failed.length() == 0;
            verdict.put(new JSONObject().put("name", check.optString("name"))
                    .put("passed", total - failed.length()).put("total", total).put("failed", failed));
        }
        return new JSONObject().put("all_passed", allPassed).put("checks", verdict);
    }

    /**
     * GET (BuyoutManager.init), in the buyout platform's own reply ({"code":100,"data":{...}}, code 400
     * without pkg_name): the web url, safe config and scheme made for the package asked for.
     */
    private Object buyoutConfig(StubServer.Call call) throws Exception {
        String pkg = call.param("pkg_name");
        JSONObject reply = pkg == null || pkg.isEmpty()
                ? new JSONObject().put("code", 400).put("message", "missing parameter pkg_name")
                : new JSONObject().put("code", 100).put("data", new JSONObject()
                .put("web_url", "https://www.buyout-platform.example/game/" + pkg)
                .put("sdk_config", ServiceEndpoints.md5(pkg))
                .put("sdk_scheme", "havefun://game?pkg_name=" + pkg)
                .put("state", buyoutState));
        // Bytes are sent as they are, outside the game backend's envelope.
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }
}
