package com.ss.union.game.sdk.core.base.init.task;

import com.ss.union.game.sdk.common.util.task.BaseInitTask;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.applog.DeviceIdListener;
import com.ss.union.game.sdk.core.base.service.AppLogBootstrap;

public class AppLogInitTask extends BaseInitTask {

    @Override
    public void execute() {
        AppLogBootstrap.init();
        // next() is called from this listener, so initialization waits for a device id. The
        // listener is not removed, so if it fires more than once, next() is called more than once.
        AppLogManager.getInstance().addDeviceIdListener(new DeviceIdListener() {
            @Override
            public void onDeviceIdUpdated(String did, String iid) {
                next();
            }
        });
    }

    @Override
    public String toString() {
        return "AppLogInit";
    }
}
