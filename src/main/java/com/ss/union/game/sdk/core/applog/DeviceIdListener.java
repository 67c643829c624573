package com.ss.union.game.sdk.core.applog;

/**
 * Called once with the AppLog device id and install id, as soon as both are known.
 */
public interface DeviceIdListener {
    void onDeviceIdLoaded(String did, String iid);
}
