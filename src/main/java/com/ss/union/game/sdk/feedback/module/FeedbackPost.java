/*
 * Fills its public fields from one JSON object via parse. Missing keys become an empty string, 0
 * or false through the opt getters.
 */
package com.ss.union.game.sdk.feedback.module;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈中的一条帖子；上传图片的结果也用它，图片地址在 url 中
 */
public class FeedbackPost {
    public String url;
    public String content;
    public List<String> images = new ArrayList<>();
    public long createTime;
    /** 客服的回复 */
    public boolean isReply;

    public void parse(JSONObject json) {
        url = json.optString("url");
        content = json.optString("content");
        createTime = json.optLong("create_time");
        isReply = json.optBoolean("is_reply");
        // Entries are appended to the existing list; a missing or non-array images key adds
        // nothing.
        JSONArray array = json.optJSONArray("images");
        for (int i = 0; array != null && i < array.length(); i++) {
            images.add(array.optString(i));
        }
    }
}
