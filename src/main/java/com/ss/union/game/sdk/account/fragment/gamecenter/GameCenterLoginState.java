package com.ss.union.game.sdk.account.fragment.gamecenter;

import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.vcenter.GameRole;

/**
 * The role chosen on the game-center login page; game-center login results are logged.
 */
public class GameCenterLoginState {
    /**
     * A single static field, so the last page that sets it wins and nothing synchronizes access.
     */
    public static GameRole role;

    /**
     * Only logs the result; no state changes here.
     */
    public static void notifyLoginResult(boolean success, int code, String msg) {
        Logger.log("V_ACCOUNT", "game center login result " + success + " " + code + ":" + msg);
    }
}
