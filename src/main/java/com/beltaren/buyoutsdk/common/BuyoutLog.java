package com.beltaren.buyoutsdk.common;

import com.ss.union.game.sdk.common.e.b.b_2;

public final class BuyoutLog {

    private static final String TAG = "BuyoutSDK";

    /**
     * Every SDK message goes out under the single "BuyoutSDK" tag.
     */
    public static void log(String log) {
        b_2.a(TAG, log);
    }
}
