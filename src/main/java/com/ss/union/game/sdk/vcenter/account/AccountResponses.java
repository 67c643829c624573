package com.ss.union.game.sdk.vcenter.account;

import org.json.JSONObject;

/**
 * The account answer of the game-center app: {"code":0,"data":{user}} or {"code":..,"msg":..,"detail":..}.
 */
public class AccountResponses {

    /**
     * org.json drops a key whose value is null, so a null msg or detail is left out. The fallback
     * keeps at least the code.
     */
    public static String error(int code, String msg, String detail) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).put("detail", detail).toString();
        } catch (Exception e) {
            return "{\"code\":" + code + "}";
        }
    }

    /** The user object of a successful answer, else null. */
    public static JSONObject parseUser(String answer) {
        try {
            JSONObject json = new JSONObject(answer);
            // A missing code counts as -1, so only an explicit 0 with a data object gives a user.
            // Null or malformed text gives null.
            return json.optInt("code", -1) == 0 ? json.optJSONObject("data") : null;
        } catch (Exception e) {
            return null;
        }
    }
}
