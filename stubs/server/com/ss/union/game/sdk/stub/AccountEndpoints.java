// Stand-in for the SDK backend's account part (with StubServer): users made by guest, phone,
// one-key or Douyin login, the tokens it issued, device uids, and the passport session that the
// passport stand-in opens (cookie "passport_session", naming a phone number or an authorisation code).
package com.ss.union.game.sdk.stub;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class AccountEndpoints {
    /** error_code of auto_login for a token it did not issue or has revoked. */
    public static final int TOKEN_INVALID = 10010;
    private static final String PATH = "/game_sdk/light_game/";

    private final AtomicLong nextId = new AtomicLong(1000);
    private final Map<String, Long> deviceUids = new ConcurrentHashMap<>();
    /** open_id to user; token to open_id; "device:"/"mobile:"/"douyin:" identity to open_id. */
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> identities = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    void register(StubServer server) {
        server.endpoints.put(PATH + "device_user", this::deviceUser);
        server.endpoints.put(PATH + "guest_login", this::guestLogin);
        server.endpoints.put(PATH + "auto_login", this::autoLogin);
        server.endpoints.put(PATH + "preauth_login", this::preauthLogin);
        server.endpoints.put(PATH + "passport_authorized_login", this::passportLogin);
        server.endpoints.put(PATH + "privacy/account/info", this::accountInfo);
        server.endpoints.put(PATH + "account/unbind", this::unbind);
        server.endpoints.put(PATH + "account/close", this::close);
        server.endpoints.put("/passport/mobile/sms_login/", call -> openSession(call, "mobile:" + phone(call.require("mobile"))));
        server.endpoints.put("/passport/mobile/one_login/", call -> openSession(call, "mobile:" + phone(call.require("mobile"))));
        server.endpoints.put("/passport/auth/login/", call -> openSession(call, "douyin:" + call.require("code")));
    }

    /** The user a token logs in, or null; a test or another endpoint may change its fields. */
    public JSONObject userByToken(String token) {
        String openId = token == null ? null : tokens.get(token);
        return openId == null ? null : users.get(openId);
    }

    private Object deviceUser(StubServer.Call call) throws Exception {
        call.require("app_id");
        return new JSONObject().put("uid", deviceUids.computeIfAbsent(call.require("device_id"), d -> nextId.incrementAndGet()));
    }

    private Object guestLogin(StubServer.Call call) throws Exception {
        call.require("app_id");
        return login("device:" + call.require("bd_did"), "GUEST", "");
    }

    private Object autoLogin(StubServer.Call call) throws Exception {
        JSONObject user = userByToken(call.require("login_token"));
        if (user == null) {
            throw new StubServer.Failure(TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return answer(user.put("first_login", false));
    }

    private Object preauthLogin(StubServer.Call call) throws Exception {
        call.require("app_id");
        if (!call.require("code").matches("\\d{4}")) {
            throw new StubServer.Failure(1202, "验证码错误");
        }
        String phone = call.require("telephone");
        return loginOrBind(call, "mobile:" + phone, "MOBILE_PHONE", phone);
    }

    private Object passportLogin(StubServer.Call call) throws Exception {
        call.require("app_id");
        String identity = sessions.get(String.valueOf(cookie(call, "passport_session")));
        if (identity == null) {
            throw new StubServer.Failure(10013, "passport 未登录");
        }
        String mobile = identity.startsWith("mobile:") ? identity.substring(7) : "";
        return loginOrBind(call, identity, call.require("login_type"), mobile);
    }

    private Object accountInfo(StubServer.Call call) throws Exception {
        call.require("app_id");
        JSONObject user = owner(call, "login_token");
        return new JSONObject().put("open_id", user.getString("open_id")).put("login_type", user.getString("login_type"))
                .put("nickname", user.getString("nickname")).put("mobile", user.getString("mobile"))
                .put("package", call.require("package"));
    }

    private Object unbind(StubServer.Call call) throws Exception {
        call.require("app_id");
        JSONObject user = owner(call, "login_token");
        if (user.getString("third_party_open_id").isEmpty()) {
            throw new StubServer.Failure(10014, "未绑定抖音账号");
        }
        String openId = user.getString("open_id");
        identities.entrySet().removeIf(e -> e.getKey().startsWith("douyin:") && e.getValue().equals(openId));
        user.put("third_party_open_id", "").put("login_type", user.getString("mobile").isEmpty() ? "GUEST" : "MOBILE_PHONE");
        return answer(user);
    }

    private Object close(StubServer.Call call) throws Exception {
        call.require("app_id");
        JSONObject user = owner(call, "login_token");
        String openId = user.getString("open_id");
        users.remove(openId);
        tokens.values().removeIf(openId::equals);
        identities.values().removeIf(openId::equals);
        return new JSONObject();
    }

    /** The logged-in user of the token in tokenParam, matching the open_id sent if any; else a failure. */
    JSONObject owner(StubServer.Call call, String tokenParam) throws Exception {
        JSONObject user = userByToken(call.require(tokenParam));
        String openId = call.param("open_id");
        if (user == null || openId != null && !user.getString("open_id").equals(openId)) {
            throw new StubServer.Failure(TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return user;
    }

    /** type=BIND attaches the identity to the guest named by token; else it logs in its own user. */
    private Object loginOrBind(StubServer.Call call, String identity, String loginType, String mobile) throws Exception {
        if (!"BIND".equals(call.param("type"))) {
            return login(identity, loginType, mobile);
        }
        JSONObject guest = userByToken(call.param("token"));
        if (guest == null || !"GUEST".equals(guest.getString("login_type"))) {
            throw new StubServer.Failure(10015, "当前不是游客账号");
        }
        if (identities.containsKey(identity)) {
            throw new StubServer.Failure(10016, "该账号已绑定其他游戏账号");
        }
        identities.put(identity, guest.getString("open_id"));
        guest.put("login_type", loginType).put("mobile", mobile.isEmpty() ? guest.getString("mobile") : mobile);
        if (identity.startsWith("douyin:")) {
            guest.put("third_party_open_id", "dy_" + identity.hashCode());
        }
        return answer(guest);
    }

    /** The user of that identity, made on first login; a test may make one (e.g. the game-center app's). */
    public synchronized JSONObject login(String identity, String loginType, String mobile) throws Exception {
        String openId = identities.get(identity);
        JSONObject user = openId == null ? null : users.get(openId);
        if (user != null) {
            return answer(user.put("first_login", false));
        }
        openId = "open_" + nextId.incrementAndGet();
        String token = UUID.randomUUID().toString();
        user = new JSONObject().put("open_id", openId).put("auto_login_token", token).put("login_type", loginType)
                .put("is_login", true).put("nickname", "").put("avatar", "").put("mobile", mobile)
                .put("is_adult", false).put("has_identify_validated", false).put("first_login", true)
                .put("galaxy_open_id", "galaxy_" + openId)
                .put("third_party_open_id", identity.startsWith("douyin:") ? "dy_" + identity.hashCode() : "");
        users.put(openId, user);
        tokens.put(token, openId);
        identities.put(identity, openId);
        return answer(user);
    }

    private static JSONObject answer(JSONObject user) throws Exception {
        return new JSONObject(user.toString());
    }

    /** Opens a passport session for identity and answers with its cookie. */
    private Object openSession(StubServer.Call call, String identity) throws Exception {
        String session = UUID.randomUUID().toString();
        sessions.put(session, identity);
        call.responseHeaders.add("Set-Cookie", "passport_session=" + session + "; Path=/");
        return new JSONObject();
    }

    private static String phone(String mobile) {
        return mobile.startsWith("86-") ? mobile.substring(3) : mobile;
    }

    private static String cookie(StubServer.Call call, String name) {
        for (String cookies : call.headers.getOrDefault("Cookie", java.util.Collections.emptyList())) {
            for (String pair : cookies.split(";\\s*")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }
}
