package com.ss.union.game.sdk.core.base.env;

import com.ss.union.game.sdk.vcenter.Entry;

/**
 * True when the game runs as a plug-in inside the V app, which sets the host context.
 */
public class VAppChecker {
    public static boolean isVApp() {
        // Read on every call, so the answer changes once the host context is set.
        return Entry.sHostContext != null;
    }
}
