package com.ss.union.game.sdk.core.accountRouter.api;

import com.ss.union.game.sdk.core.base.dialog.listener.NoOpDialogListener;

public interface DialogHandler {
    /**
     * 按类型显示弹窗
     */
    void showDialog(int type , NoOpDialogListener listener);

    /**
     * routerUI 是否已经显示
     */
    boolean isDialogShown(int type);

}
