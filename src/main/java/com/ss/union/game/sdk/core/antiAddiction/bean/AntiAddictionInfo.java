package com.ss.union.game.sdk.core.antiAddiction.bean;

import org.json.JSONObject;

/**
 * The server's play-time record for one account or device.
 */
public class AntiAddictionInfo {
    public String id = "";
    /**
     * Remaining play time in minutes.
     */
    public int remainTime;
    public boolean isHoliday;
    public boolean isInMinorLimit;
    /**
     * Seconds.
     */
    public long serverTime;
    public boolean closable;

    /**
     * Reads the record from the response body's "data" object.
     */
    public void update(JSONObject body, long serverTime, String id) {
        JSONObject data = body == null ? null : body.optJSONObject("data");
        if (data != null) {
            remainTime = data.optInt("remain_time", remainTime);
            isHoliday = data.optBoolean("is_holiday", isHoliday);
            isInMinorLimit = data.optBoolean("is_in_minor_limit", isInMinorLimit);
            closable = data.optBoolean("closable", closable);
        }
        this.serverTime = serverTime;
        this.id = id;
    }
}
