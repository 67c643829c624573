package com.ss.union.game.sdk.core.accountRouter.api;

import com.ss.union.game.sdk.core.base.dialog.listener.NoOpDialogListener;

/**
 * Type values pass through the router unchanged, so their meaning belongs to the attached handler.
 */
public interface DialogHandler {
    /**
     * 按类型显示弹窗
     */
    void showDialog(int type , NoOpDialogListener listener);

    /**
     * Whether a dialog of this type is to be shown
     */
    boolean shouldShowDialog(int type);

}
