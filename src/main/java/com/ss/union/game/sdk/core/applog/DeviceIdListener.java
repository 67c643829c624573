package com.ss.union.game.sdk.core.applog;

/**
 * Called with the AppLog device id and install id when they are known, and again when they change.
 */
public interface DeviceIdListener {
    /**
     * May be called more than once, so keep only the latest pair.
     */
    void onDeviceIdLoaded(String did, String iid);
}
