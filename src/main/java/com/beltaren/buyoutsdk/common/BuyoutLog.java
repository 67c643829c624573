/*
 * Routes every SDK log message through the shared Logger under one fixed tag.
 */
package com.beltaren.buyoutsdk.common;

import com.ss.union.game.sdk.common.util.log.Logger;

public final class BuyoutLog {

    private static final String TAG = "BuyoutSDK";

    public static void log(String log) {
        Logger.log(TAG, log);
    }
}
