package com.ss.union.game.sdk.vcenter.account.listener;

import com.ss.union.game.sdk.vcenter.GameRole;

/**
 * Result of the game-center login page, which can also hand the login back to the SDK.
 */
public interface GameCenterLoginListener extends GameCenterAccountListener {
    /**
     * Called on the main thread with the role JSON as received, unparsed.
     */
    void onGuestNormalLogin(GameRole role);

    void onContinueAutoLogin(GameRole role);
}
