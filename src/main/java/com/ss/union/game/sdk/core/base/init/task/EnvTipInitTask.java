/*
 * When the debug switch is on, shows the sandbox warning dialog and pauses the chain until its
 * enhance button is clicked; with the switch off the chain continues at once.
 */
package com.ss.union.game.sdk.core.base.init.task;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.task.BaseInitTask;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.dialog.listener.NoOpDialogListener;
import com.ss.union.game.sdk.core.debug.sandbox.SandboxWarningDialog;

public class EnvTipInitTask extends BaseInitTask {
    @Override
    public void execute() {
        if (!ConfigManager.AppConfig.getDebugSwitch()) {
            next();
            return;
        }
        SandboxWarningDialog.show(new NoOpDialogListener() {
            @Override
            public boolean onEnhanceClick(BaseFragment fragment) {
                // Only the enhance click resumes the chain; every other dialog action falls back
                // to NoOpDialogListener.
                next();
                return super.onEnhanceClick(fragment);
            }
        });
    }

    @Override
    public String toString() {
        return "EnvTipInit";
    }
}
