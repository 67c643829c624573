package com.ss.union.game.sdk.core.base.debug.automatic_detection.report;

import com.ss.union.game.sdk.core.base.debug.automatic_detection.DetectionProvider;

/**
 * Makes sure the item store has recorded its facts before a detect call sends them.
 */
public class DetectionReporter {
    public static void init() {
        // Called only so the item store gets created; the returned manager is dropped.
        DetectionProvider.getFloatViewManager();
    }
}
