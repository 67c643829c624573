/*
 * Sends keep-alive messages to the shared Logger under one fixed tag.
 */
package com.ss.union.game.sdk.v.core.keepalive;

import com.ss.union.game.sdk.common.util.log.Logger;

public class KeepAliveLogger {
    public static void log(String msg) {
        Logger.log("KeepVAlive", msg);
    }
}
