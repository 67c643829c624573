/*
 * Gives static access to the single AccountRouterImpl instance. It is handed out as an Attachable,
 * for registering a dialog handler, and as a DialogHandler, for callers who want dialogs shown.
 */
package com.ss.union.game.sdk.core.accountRouter;

import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.core.accountRouter.api.DialogHandler;
import com.ss.union.game.sdk.core.accountRouter.impl.AccountRouterImpl;
import com.ss.union.game.sdk.core.presenter.Attachable;

public class DialogManager {

    private static final String TAG = "Core-AccountRouterManager";

    public static Attachable<DialogHandler> getRouterAttachable() {
        return AccountRouterImpl.getInstance();
    }

    public static DialogHandler getRouter() {
        return AccountRouterImpl.getInstance();
    }

    /**
     * AccountRouterImpl calls this when no handler is attached.
     */
    public static void logError(String msg) {
        Logger.log(TAG , msg);
    }
}
