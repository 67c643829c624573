/*
 * Starts the anti-addiction device check and advances the chain at once, so later tasks do not
 * wait for that check to finish.
 */
package com.ss.union.game.sdk.core.base.init.task;

import com.ss.union.game.sdk.common.util.task.BaseInitTask;
import com.ss.union.game.sdk.core.antiAddiction.AntiAddictionManager;

public class AntiAddictionInitTask extends BaseInitTask {
    @Override
    public void execute() {
        AntiAddictionManager.getInstance().startDeviceCheck();
        next();
    }

    @Override
    public String toString() {
        return "AntiAddictionInit";
    }

}
