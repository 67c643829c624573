package com.ss.union.game.sdk.core.base.debug.automatic_detection.api;

import com.ss.union.game.sdk.core.base.debug.automatic_detection.callback.DetectionCallback;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionResult;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionType;

/**
 * Records the integration checks and sends them to the server for a verdict.
 */
public interface DetectionApi {
    /**
     * The verdict arrives later through onSuccess; a failure comes through onError with a code.
     */
    void detect(DetectionCallback<DetectionResult> callback);

    /**
     * Sets the result of one row in the check group of itemType.
     */
    void record(DetectionType.ItemType itemType, String itemName, DetectionType.ItemResult result);
}
