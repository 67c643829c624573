/*
 * Forwards a real-name check straight to RealNameApi.queryStatus, passing the caller's callback
 * through unchanged.
 */
package com.ss.union.game.sdk.core.realName;

import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.api.RealNameApi;

class RealNameDelegate {

    public static void checkRealName(LGRealNameCallback callback) {
        RealNameApi.queryStatus(callback);
    }

}
