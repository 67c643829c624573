/*
 * Forwards dialog requests to the DialogHandler most recently attached, through one lazily created
 * instance. With no handler attached, each call logs an error; showDialog then does nothing and
 * shouldShowDialog answers false.
 */
package com.ss.union.game.sdk.core.accountRouter.impl;

import com.ss.union.game.sdk.core.accountRouter.DialogManager;
import com.ss.union.game.sdk.core.accountRouter.api.DialogHandler;
import com.ss.union.game.sdk.core.presenter.AttachableBase;
import com.ss.union.game.sdk.core.base.dialog.listener.NoOpDialogListener;

public class AccountRouterImpl extends AttachableBase<DialogHandler> implements DialogHandler {
    public static AccountRouterImpl getInstance() {
        return AccountRouterImpl.SingletonHolder.INSTANCE;
    }

    private AccountRouterImpl() {
    }

    @Override
    public void showDialog(int type , NoOpDialogListener listener) {
        // With no handler attached, the listener is never invoked, so callers waiting on it get no
        // callback.
        if (attached != null) {
            attached.showDialog(type , listener);
        } else {
            DialogManager.logError("router == null ,please register router");
        }
    }

    @Override
    public boolean shouldShowDialog(int type) {
        if (attached != null) {
            return attached.shouldShowDialog(type);
        } else {
            DialogManager.logError("router == null ,please register router");
            return false;
        }
    }

    /**
     * The holder class is loaded on the first getInstance call, so the JVM creates the instance
     * once, lazily, without explicit locking.
     */
    private static class SingletonHolder {
        static AccountRouterImpl INSTANCE = new AccountRouterImpl();
    }
}
