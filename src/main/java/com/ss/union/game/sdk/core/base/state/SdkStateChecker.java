package com.ss.union.game.sdk.core.base.state;

/**
 * Whether the SDK is busy with a screen of its own; nothing in this SDK marks itself busy.
 */
public class SdkStateChecker {
    public static boolean isBusy() {
        // Constant false, so checks gated on it never wait.
        return false;
    }
}
