/*
 * Delivers device privacy info as JSON text; failures come through IFailCallback.
 */
package com.ss.union.game.sdk.core.deviceInfo.callback;

import com.ss.union.game.sdk.common.callback.IFailCallback;

public interface IQueryDevicePrivacyInfoCallback extends IFailCallback {
    void onQuerySuccess(String json);
}
