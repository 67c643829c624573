/*
 * Holds one attached object for subclasses. attach replaces it, and detach clears it whatever
 * argument is passed.
 */
package com.ss.union.game.sdk.core.presenter;

public abstract class AttachableBase<T> implements Attachable<T> {
    protected T attached;
    @Override
    public void attach(T t) {
        this.attached = t;
    }

    @Override
    public void detach(T t) {
        this.attached = null;
    }
}
