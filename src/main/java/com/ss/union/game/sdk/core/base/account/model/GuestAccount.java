/*
 * Saves a guest user together with an auto-login flag as JSON under two keys, and reads it back.
 */
package com.ss.union.game.sdk.core.base.account.model;

import org.json.JSONObject;

/**
 * 本地保存的游客账号，用于再次以同一游客自动登录
 */
public class GuestAccount {
    private static final String KEY_USER = "user";
    private static final String KEY_AUTO_LOGIN_ENABLED = "auto_login_enabled";

    public User user;
    /**
     * Turned off once the server refuses the saved token, so it is not replayed.
     */
    public boolean autoLoginEnabled;

    public GuestAccount(User user, boolean autoLoginEnabled) {
        this.user = user;
        this.autoLoginEnabled = autoLoginEnabled;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            // If user is null, the NullPointerException is caught and an empty object results,
            // which parse reads back as null.
            object.put(KEY_USER, user.toJson());
            object.put(KEY_AUTO_LOGIN_ENABLED, autoLoginEnabled);
        } catch (Exception ignore) {
        }
        return object;
    }

    public static GuestAccount parse(JSONObject object) {
        JSONObject user = object.optJSONObject(KEY_USER);
        // A missing user object gives null; a missing flag reads as false, so auto-login stays
        // off.
        return user == null ? null : new GuestAccount(User.parseUser(user), object.optBoolean(KEY_AUTO_LOGIN_ENABLED));
    }
}
