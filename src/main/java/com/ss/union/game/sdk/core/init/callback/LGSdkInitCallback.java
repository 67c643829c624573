package com.ss.union.game.sdk.core.init.callback;

/**
 * Result of VGameCore.init, called on the main thread.
 */
public interface LGSdkInitCallback {
    /**
     * deviceId and installId are AppLog's did and iid, read when success is delivered.
     */
    void onInitSuccess(String deviceId, String installId);

    /**
     * SdkInitProvider reports -1 when the context is null.
     */
    void onInitFail(int code, String message);
}
