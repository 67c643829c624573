/*
 * Carries out the DialogHandler contract by passing each result code to RealNameDialogs, which
 * decides whether the code needs a real-name dialog and shows it with the given listener.
 */
package com.ss.union.game.sdk.bridge;

import com.ss.union.game.sdk.core.base.dialog.listener.NoOpDialogListener;
import com.ss.union.game.sdk.core.accountRouter.api.DialogHandler;
import com.ss.union.game.sdk.realname.RealNameDialogs;

/** 处理 需要打开【对话框】 的逻辑
 * */
public class DialogHandlerImpl implements DialogHandler {
    @Override
    public void showDialog(int code, NoOpDialogListener listener) {
        RealNameDialogs.show(code, listener);
    }

    @Override
    public boolean shouldShowDialog(int code) {
        return RealNameDialogs.needsRealNameDialog(code);
    }
}
