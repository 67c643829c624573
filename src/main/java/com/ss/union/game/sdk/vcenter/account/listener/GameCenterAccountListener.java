package com.ss.union.game.sdk.vcenter.account.listener;

import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * Result of a game-center account page (login, bind or switch), on the main thread.
 */
public interface GameCenterAccountListener {
    void onSuccess(int windowStatus, User user);

    /**
     * windowStatus is 0 for errors the app reports, and the received value when the user JSON
     * fails to parse.
     */
    void onFail(int windowStatus, int errorCode, String errorMsg, String detail);
}
