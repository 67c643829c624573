/*
 * Gives callers the detection item store and the detection implementation through their API
 * interfaces, so callers use only those interfaces.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection;

import com.ss.union.game.sdk.core.base.debug.automatic_detection.api.DetectionApi;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.api.DetectionItemsApi;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.impl.DetectionImpl;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.impl.DetectionItemStore;

public class DetectionProvider {
    /**
     * Despite its name, this method returns the DetectionItemStore instance, typed as
     * DetectionItemsApi.
     */
    public static DetectionItemsApi getFloatViewManager() {
        return DetectionItemStore.getInstance();
    }

    public static DetectionApi getFloatDetectionManager() {
        return DetectionImpl.getInstance();
    }
}
