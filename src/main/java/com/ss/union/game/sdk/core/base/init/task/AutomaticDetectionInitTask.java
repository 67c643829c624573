/*
 * Starts the activity float detector only when both the debug switch and the environment-check
 * switch are on, then advances the chain either way.
 */
package com.ss.union.game.sdk.core.base.init.task;

import com.ss.union.game.sdk.common.util.task.BaseInitTask;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.ActivityFloatDetector;

public class AutomaticDetectionInitTask extends BaseInitTask {
    @Override
    public void execute() {
        //调试开关开启，才可用浮标
        if(ConfigManager.AppConfig.getDebugSwitch() & ConfigManager.AppConfig.getEnvCheckSwitch()){
            ActivityFloatDetector.start();
        }
        next();
    }

    @Override
    public String toString() {
        return "AutomaticDetectionInit";
    }
}
