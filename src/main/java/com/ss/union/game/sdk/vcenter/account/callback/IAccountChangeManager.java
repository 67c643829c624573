/*
 * Contract for reacting to account changes made on the game-center side: a default listener plus
 * listeners that can be added or removed, and reset and account-switch events.
 */
package com.ss.union.game.sdk.vcenter.account.callback;

/**
 * Handles account changes made on the game-center side.
 */
public interface IAccountChangeManager {
    void setDefaultListener(IGameCenterAccountChangeListener listener);

    void addListener(IGameCenterAccountChangeListener listener);

    void removeListener(IGameCenterAccountChangeListener listener);

    void onReset();

    void onAccountSwitch(boolean notifyGamePlugin);
}
