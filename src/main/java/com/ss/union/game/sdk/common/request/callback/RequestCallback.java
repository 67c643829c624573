/*
 * Outcome callback that receives either a typed result on success, or an error code and message.
 */
package com.ss.union.game.sdk.common.request.callback;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onError(int code, String message);
}
