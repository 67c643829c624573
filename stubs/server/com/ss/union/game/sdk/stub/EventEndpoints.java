// Stand-in for the SDK backend's event log (with StubServer): POST /game_sdk/log/ takes a batch
// {"magic_tag":"ss_app_log","header":{..},"event":[..]} (StubServer has gunzipped it), keeps it for
// the test to read, and answers success with the magic tag echoed.
package com.ss.union.game.sdk.stub;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventEndpoints {
    /** The batches received, in order. */
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();

    void register(StubServer server) {
        server.endpoints.put("/game_sdk/log/", this::log);
    }

    private Object log(StubServer.Call call) throws Exception {
        JSONObject batch = call.json instanceof JSONObject ? (JSONObject) call.json : null;
        if (batch == null || !"ss_app_log".equals(batch.optString("magic_tag"))
                || batch.optJSONObject("header") == null || batch.optJSONArray("event") == null) {
            throw new StubServer.Failure(4, "not an event batch");
        }
        received.add(batch);
        return new JSONObject().put("count", batch.getJSONArray("event").length());
    }
}
