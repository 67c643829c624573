package com.ss.union.game.sdk.vcenter.account.login;

/**
 * Whether an auto login with the saved account should give way to the login box.
 */
public class AutoLoginHelper {

    public interface AutoLoginInterceptor {
        /**
         * Runs on the caller's thread when there is no game-center login, and otherwise later on
         * the main thread.
         */
        void onIntercept(boolean isIntercept);
    }
}
