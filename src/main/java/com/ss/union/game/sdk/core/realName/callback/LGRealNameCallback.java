package com.ss.union.game.sdk.core.realName.callback;

/**
 * Result of a real-name verification or query.
 */
public interface LGRealNameCallback {
    /**
     * A successful call reports both flags; a failed one reports only a code and message.
     */
    void onSuccess(boolean isRealNameValid, boolean isAdult);

    void onFail(int code, String msg);
}
