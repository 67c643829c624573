/*
 * Parses a thread's detail response string. The top-level object feeds both the thread fields and
 * helpful, and its posts array becomes FeedbackPost objects in order.
 */
package com.ss.union.game.sdk.feedback.module;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈详情：反馈本身与其下的帖子
 */
public class ThreadDetail {
    public FeedbackThread thread = new FeedbackThread();
    public List<FeedbackPost> posts = new ArrayList<>();
    /** 0 未评价，1 有帮助，2 没帮助 */
    public int helpful;

    public void parse(String data) {
        try {
            JSONObject json = new JSONObject(data);
            thread.parse(json);
            helpful = json.optInt("helpful");
            JSONArray array = json.optJSONArray("posts");
            for (int i = 0; array != null && i < array.length(); i++) {
                FeedbackPost post = new FeedbackPost();
                post.parse(array.optJSONObject(i));
                posts.add(post);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
