/*
 * Holds EventItems in insertion order as one upload unit. addAll appends another batch's items to
 * the end, and toJsonArray turns the batch into a JSON array of each item's payload object, in the
 * same order.
 */
package com.ss.union.game.sdk.core.base.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

class EventBatch {
    private List<EventItem> items;

    EventBatch() {
        this.items = new ArrayList();
    }

    EventBatch(EventItem item) {
        this.items = new ArrayList();
        this.addItem(item);
    }

    public void addItem(EventItem item) {
        this.items.add(item);
    }

    public synchronized int size() {
        return this.items.size();
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it alter the batch.
     */
    public List<EventItem> getItems() {
        return this.items;
    }

    /**
     * Each element is the item's data JSONObject itself, so a batch of three items yields a
     * three-element array.
     */
    public JSONArray toJsonArray() {
        JSONArray jsonArray = new JSONArray();
        Iterator iterator = this.items.iterator();

        while (iterator.hasNext()) {
            EventItem item = (EventItem) iterator.next();
            jsonArray.put(item.getData());
        }

        return jsonArray;
    }

    public void addAll(EventBatch batch) {
        List<EventItem> batchItems = batch.getItems();
        if (batchItems != null) {
            Iterator iterator = batchItems.iterator();

            while (iterator.hasNext()) {
                EventItem item = (EventItem) iterator.next();
                this.addItem(item);
            }
        }

    }

}
