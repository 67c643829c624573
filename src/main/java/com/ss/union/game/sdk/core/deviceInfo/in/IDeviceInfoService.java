/*
 * Two asynchronous device-level calls. Each reports through its own callback: the query returns
 * JSON text, the close returns a message, and both report failures through IFailCallback.
 */
package com.ss.union.game.sdk.core.deviceInfo.in;

import com.ss.union.game.sdk.core.deviceInfo.callback.ICloseDeviceInfoCallback;
import com.ss.union.game.sdk.core.deviceInfo.callback.IQueryDevicePrivacyInfoCallback;

/**
 * Device-level privacy calls for games without accounts.
 */
public interface IDeviceInfoService {
    void queryDevicePrivacyInfo(IQueryDevicePrivacyInfoCallback callback);

    void closeDeviceInfo(ICloseDeviceInfoCallback callback);
}
