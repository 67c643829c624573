package com.ss.union.game.sdk.nick.callback;

/**
 * Told when the nickname dialog is left.
 */
public interface NickNameCallback {
    /**
     * The only event, and it carries no result.
     */
    void onBack();
}
