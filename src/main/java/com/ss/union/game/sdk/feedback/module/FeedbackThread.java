/*
 * Holds one feedback thread read from JSON. parseList turns a JSON array into a list, and
 * ThreadDetail reuses the package-private parse on its own thread object.
 */
package com.ss.union.game.sdk.feedback.module;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条反馈（会话）
 */
public class FeedbackThread {
    public long threadId;
    public String typeName;
    public String content;
    public long createTime;
    /** 0 待处理，1 已回复 */
    public int status;
    public boolean hasUnread;

    /**
     * The opt getters give defaults for missing keys: 0 for id, time and status, an empty string
     * for text, and false for hasUnread.
     */
    void parse(JSONObject json) {
        threadId = json.optLong("thread_id");
        typeName = json.optString("feedback_type_name");
        content = json.optString("content");
        createTime = json.optLong("create_time");
        status = json.optInt("status");
        hasUnread = json.optBoolean("has_unread");
    }

    /**
     * A null array yields an empty list, never null; each element gets a new thread, kept in array
     * order.
     */
    public static List<FeedbackThread> parseList(JSONArray threads) {
        List<FeedbackThread> list = new ArrayList<>();
        for (int i = 0; threads != null && i < threads.length(); i++) {
            FeedbackThread thread = new FeedbackThread();
            thread.parse(threads.optJSONObject(i));
            list.add(thread);
        }
        return list;
    }
}
