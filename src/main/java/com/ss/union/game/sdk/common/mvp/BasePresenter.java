/*
 * Keeps a view reference that is null until attachView and after detachView, and forwards loading
 * and toast requests to the view only while one is attached.
 */
package com.ss.union.game.sdk.common.mvp;

public abstract class BasePresenter<T extends BaseView> implements Presenter<T> {

    protected T view;

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Clearing the reference makes later showLoading, hideLoading and toast calls do nothing
        // instead of reaching a detached view.
        view = null;
    }

    /**
     * 显示加载弹窗
     */
    protected void showLoading() {
        if (null != view) {
            view.showLoading();
        }
    }

    /**
     * 隐藏加载弹窗
     */
    protected void hideLoading() {
        if (null != view) {
            view.hideLoading();
        }
    }

    /**
     * 提示文案
     *
     * @param msg 要传递显示的文案
     */
    protected void toast(String msg) {
        if (null != view) {
            view.toast(msg);
        }
    }

}
