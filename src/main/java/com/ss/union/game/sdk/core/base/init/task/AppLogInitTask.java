package com.ss.union.game.sdk.core.base.init.task;

import com.ss.union.game.sdk.common.util.task.BaseInitTask;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.applog.DeviceIdListener;
import com.ss.union.game.sdk.core.base.service.AppLogBootstrap;

public class AppLogInitTask extends BaseInitTask {

    @Override
    public void execute() {
        AppLogBootstrap.init();
        // next() is called from this listener, so initialization waits for a device id. next()
        // acts only once, should the listener fire again.
        AppLogManager.getInstance().addDeviceIdListener(new DeviceIdListener() {
            @Override
            public void onDeviceIdLoaded(String did, String iid) {
                next();
            }
        });
    }

    @Override
    public String toString() {
        return "AppLogInit";
    }
}
