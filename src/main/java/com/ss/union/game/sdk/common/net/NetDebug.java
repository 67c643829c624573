/*
 * Holds a flag, read once at class load, that says whether verbose logging is on for the
 * V_GAME_NET tag.
 */
package com.ss.union.game.sdk.common.net;

import android.util.Log;

class NetDebug {

    static class DebugFlags {
        static boolean enabled;

        static {
            try {
                enabled = Log.isLoggable("V_GAME_NET", Log.VERBOSE);
            } catch (Throwable e) {
                enabled = false;
            }
        }
    }
}
