/*
 * Initialization step that runs AccountManager.init() synchronously and then hands control
 * straight to the next task in the chain.
 */
package com.ss.union.game.sdk.core.base.init.task;

import com.ss.union.game.sdk.common.util.task.BaseInitTask;
import com.ss.union.game.sdk.core.base.account.AccountManager;

public class AccountInitTask extends BaseInitTask {

    @Override
    public void execute() {
        AccountManager.init();
        next();
    }

    @Override
    public String toString() {
        return "AccountInit";
    }
}
