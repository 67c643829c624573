package com.ss.union.game.sdk.vcenter.account.callback;

/**
 * Told when the account changed on the game-center side.
 */
public interface IGameCenterAccountChangeListener {
    void onAccountChange();
}
