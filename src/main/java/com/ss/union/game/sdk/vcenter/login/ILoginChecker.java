package com.ss.union.game.sdk.vcenter.login;

/**
 * Whether the game-center login can be used.
 */
public interface ILoginChecker {
    /**
     * When false, addAutoLoginInterceptor never queries the game-center app.
     */
    boolean isLoggedIn();

    boolean isSdkReady();
}
