package com.ss.union.game.sdk.core.applog;

/**
 * Called on the UI thread with each A/B config AppLog delivers, as a JSON string.
 */
public interface AppLogAbConfigGetListener {
    void onRemoteAbConfigGet(boolean changed, String abConfig);
}
