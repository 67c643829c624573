package com.ss.union.game.sdk.vcenter;

import android.content.Context;

/**
 * The host app's context when the SDK runs as a plug-in of the game-center app; null otherwise.
 */
public class Entry {
    /**
     * Static and shared across the process; every reader must handle null.
     */
    public static Context sHostContext;
}
