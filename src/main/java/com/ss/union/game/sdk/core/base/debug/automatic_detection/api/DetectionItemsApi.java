package com.ss.union.game.sdk.core.base.debug.automatic_detection.api;

import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionItem;

import java.util.List;

/**
 * The named facts shown in the self-check view.
 */
public interface DetectionItemsApi {
    List<DetectionItem> getItems();

    /**
     * Stores itemContent as the value of the fact named item.
     */
    void record(String item, String itemContent);

    /**
     * Looks a fact up by its name.
     */
    DetectionItem getItem(String item);
}
