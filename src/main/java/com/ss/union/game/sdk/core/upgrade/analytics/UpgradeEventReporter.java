package com.ss.union.game.sdk.core.upgrade.analytics;

import com.ss.union.game.sdk.core.base.event.EventTracker;

public class UpgradeEventReporter {
    /**
     * The upgrade tip is about to show.
     */
    public static void reportUpdateRequest() {
        // Changing either string changes the event as it is recorded.
        EventTracker.EventBuilder.onEvent("app_upgrade", "update_request");
    }
}
