/*
 * UI callbacks a presenter forwards: show and hide loading, and show a message.
 */
package com.ss.union.game.sdk.common.mvp;

public interface BaseView {

    void showLoading();

    void hideLoading();

    void toast(String msg);
}
