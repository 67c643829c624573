/*
 * Collects the display names of the feedback types from a JSON array; each parse replaces any
 * earlier names.
 */
package com.ss.union.game.sdk.feedback.module;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈类型列表：data 中每项为 {"id":..,"name":".."}
 */
public class FeedbackTypeList {
    private final List<String> names = new ArrayList<>();

    public void parse(JSONArray data) {
        names.clear();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            // Items that are not objects, or that have no name or an empty one, are skipped, e.g.
            // [{"name":"Bug"},{}] gives just ["Bug"].
            String name = item == null ? "" : item.optString("name");
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
    }

    /**
     * Returns the list itself, not a copy.
     */
    public List<String> getNames() {
        return names;
    }
}
