/*
 * Contract for binding a presenter to a view and releasing it.
 */
package com.ss.union.game.sdk.common.mvp;

public interface Presenter<T extends BaseView> {

    void attachView(T view);

    void detachView();
}
