/*
 * Shows a crash tips dialog when CrashPanicConfig.consumeCrashPanic() returns true and holds the
 * chain until the dialog's cancel callback; otherwise the chain continues immediately.
 */
package com.ss.union.game.sdk.core.base.init.task;

import com.ss.union.game.sdk.common.util.task.BaseInitTask;
import com.ss.union.game.sdk.core.base.init.option.GameOptionStore;
import com.ss.union.game.sdk.v.core.triggerCrashVTips.fragment.TriggerCrashTipsFragment;

public class AutoCrashInitTask extends BaseInitTask {
    @Override
    public void execute() {
        if (GameOptionStore.OptionApplier.CrashPanicConfig.consumeCrashPanic()) {
            TriggerCrashTipsFragment.show(new TriggerCrashTipsFragment.OnCrashTipsCallback() {
                @Override
                public void onCancel() {
                    // Cancel is the only callback handled here, so it is the sole way this path
                    // resumes initialization.
                    next();
                }
            });
        } else {
            next();
        }
    }

    @Override
    public String toString() {
        return "AutoCrashInit";
    }
}
