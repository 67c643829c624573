package com.ss.union.game.sdk.core.base.debug.automatic_detection.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One check group with its rows in order; a row is FAIL until a result is set. passed turns true
 * once the rows have been added.
 */
public class DetectionCheck {
    private final String name;
    private final String description;
    /**
     * LinkedHashMap keeps rows in insertion order, which becomes the order of the JSON items
     * array.
     */
    private final Map<String, DetectionType.ItemResult> rows = new LinkedHashMap<>();
    public boolean passed;

    public DetectionCheck(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public void addItem(String itemName) {
        // Adding a name again keeps its current result rather than resetting it to FAIL.
        if (!rows.containsKey(itemName)) {
            rows.put(itemName, DetectionType.ItemResult.FAIL);
        }
        // Set on every add, whatever the row results are.
        passed = true;
    }

    /**
     * Only rows already added take a result.
     */
    public void setResult(String itemName, DetectionType.ItemResult result) {
        // An unknown name is ignored, not added, so rows must be added first.
        if (rows.containsKey(itemName)) {
            rows.put(itemName, result);
        }
    }

    /**
     * Example: {"name":..,"description":..,"items":[{"name":"a","result":"FAIL"}]}. A
     * JSONException is swallowed, leaving later keys out.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("description", description);
            JSONArray items = new JSONArray();
            for (Map.Entry<String, DetectionType.ItemResult> row : rows.entrySet()) {
                items.put(new JSONObject().put("name", row.getKey()).put("result", row.getValue().name()));
            }
            json.put("items", items);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
