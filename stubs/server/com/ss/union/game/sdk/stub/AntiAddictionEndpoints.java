// Stand-in for the SDK backend's anti-addiction and device-privacy part (with StubServer). Each
// account (by token) or device (by the common param lg_sdk_platform_uid) may play playMinutes a day,
// counted from its first query that day; while the test sets curfew, whoever is not a verified adult
// is in the minor limit. privacy/device/info answers what the server holds of a device (by bd_did);
// device/close forgets it.
package com.ss.union.game.sdk.stub;

import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AntiAddictionEndpoints {
    private static final String PATH = "/game_sdk/light_game/";

    /** Play time a day in minutes, set by the test. */
    public volatile int playMinutes = 60;
    /** The minors' curfew, set by the test. */
    public volatile boolean curfew;

    private StubServer server;
    /** "<id>_<date>" to the time (ms) of that day's first query. */
    private final Map<String, Long> firstQuery = new ConcurrentHashMap<>();
    /** bd_did to the time (s) the server first saw the device. */
    private final Map<String, Long> devices = new ConcurrentHashMap<>();

    void register(StubServer server) {
        this.server = server;
        server.endpoints.put(PATH + "anti_addiction_info", this::antiAddictionInfo);
        server.endpoints.put(PATH + "privacy/device/info", this::deviceInfo);
        server.endpoints.put(PATH + "device/close", this::deviceClose);
    }

    private Object antiAddictionInfo(StubServer.Call call) throws Exception {
        call.require("app_id");
        String id = "device:" + call.param("lg_sdk_platform_uid");
        boolean adult = false;
        if ("ACCOUNT".equals(call.require("type"))) {
            JSONObject user = server.accounts.owner(call, "token");
            id = user.getString("open_id");
            adult = user.optBoolean("has_identify_validated") && user.optBoolean("is_adult");
        }
        LocalDate today = LocalDate.now();
        long start = firstQuery.computeIfAbsent(id + "_" + today, k -> System.currentTimeMillis());
        long played = (System.currentTimeMillis() - start) / 60_000;
        return new JSONObject().put("remain_time", adult ? playMinutes : Math.max(0, playMinutes - played))
                .put("is_holiday", today.getDayOfWeek().compareTo(DayOfWeek.SATURDAY) >= 0)
                .put("is_in_minor_limit", curfew && !adult).put("closable", false);
    }

    private Object deviceInfo(StubServer.Call call) throws Exception {
        String did = call.require("bd_did");
        return new JSONObject().put("app_id", call.require("app_id")).put("package", call.require("package"))
                .put("device_id", did)
                .put("first_active_time", devices.computeIfAbsent(did, d -> System.currentTimeMillis() / 1000));
    }

    private Object deviceClose(StubServer.Call call) throws Exception {
        call.require("app_id");
        call.require("package");
        devices.remove(call.require("bd_did"));
        return new JSONObject();
    }
}
