/*
 * Reports the player as logged in through the game center when the SDK has initialised and the
 * game center service could be bound.
 */
package com.ss.union.game.sdk.vcenter.login;

import com.ss.union.game.sdk.v.core.VGameCore;
import com.ss.union.game.sdk.vcenter.GameCenterIpc;

public class GameCenterLoginChecker implements ILoginChecker {

    private GameCenterLoginChecker() {
    }

    private static class InstanceHolder {
        private static final GameCenterLoginChecker INSTANCE = new GameCenterLoginChecker();
    }

    public static GameCenterLoginChecker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public boolean isLoggedIn() {
        // The && keeps ensureMMYExist and its one-time bind from running before init succeeds, so
        // an early check does not lock the cached answer to false.
        return isSdkReady() && GameCenterIpc.getInstance().ensureMMYExist();
    }

    @Override
    public boolean isSdkReady() {
        return VGameCore.isSdkInitSuccess();
    }
}
