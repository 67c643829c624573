package com.ss.union.game.sdk.core.presenter;

/**
 * AttachableBase implements this, and each attach replaces any earlier bound object.
 */
public interface Attachable<T> {
    /**
     * 绑定对象
     * @param t 被绑定对象
     */
    void attach(T t);

    /**
     * 解绑定对象
     * @param t 被解绑定对象
     */
    void detach(T t);
}
