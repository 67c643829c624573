// Stand-in for the SDK backend's nickname part (with StubServer): gen_nickname makes a free name,
// set_nickname gives the user of the token a name no other user holds.
package com.ss.union.game.sdk.stub;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class NickNameEndpoints {
    /** error_code of set_nickname for a name another user holds. */
    public static final int NICKNAME_TAKEN = 10017;
    private static final String PATH = "/game_sdk/light_game/";

    private StubServer server;
    private final AtomicInteger next = new AtomicInteger(1);
    /** nickname to the open_id holding it. */
    private final Map<String, String> holders = new ConcurrentHashMap<>();

    void register(StubServer server) {
        this.server = server;
        server.endpoints.put(PATH + "gen_nickname", call -> {
            owner(call);
            String name;
            do {
                name = "玩家" + next.getAndIncrement();
            } while (holders.containsKey(name));
            return new JSONObject().put("nickname", name);
        });
        server.endpoints.put(PATH + "set_nickname", this::setNickname);
    }

    private Object setNickname(StubServer.Call call) throws Exception {
        JSONObject user = owner(call);
        String name = call.require("nickname");
        String openId = user.getString("open_id");
        if (!openId.equals(holders.getOrDefault(name, openId))) {
            throw new StubServer.Failure(NICKNAME_TAKEN, "昵称已被占用");
        }
        holders.values().remove(openId);
        holders.put(name, openId);
        user.put("nickname", name);
        return new JSONObject();
    }

    /** The user of the token sent with the app and package, else a failure. */
    private JSONObject owner(StubServer.Call call) throws Exception {
        call.require("app_id");
        call.require("package");
        return server.accounts.owner(call, "token");
    }
}
