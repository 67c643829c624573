/*
 * Show, hide and destroy callbacks that the activity lifecycle listener calls on a float view.
 */
package com.ss.union.game.sdk.common.ui.floatview;

public interface FloatViewLifecycle {

    /**
     * 显示时调用
     */
    void onShow();

    /**
     * 隐藏时调用
     */
    void onHide();

    void onDestroy();
}
