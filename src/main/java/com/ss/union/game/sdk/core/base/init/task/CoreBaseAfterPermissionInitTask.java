/*
 * Runs core setup after the permission step. It starts the asynchronous DebugSwitch load and
 * initializes the DNS and TNC helpers with the default app id. It then advances the chain without
 * waiting for the async load.
 */
package com.ss.union.game.sdk.core.base.init.task;

import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.common.util.task.BaseInitTask;
import com.ss.union.game.sdk.common.net.dns.AdDnsHelper;
import com.ss.union.game.sdk.common.tnc.TncUtils;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.DebugSwitch;

public class CoreBaseAfterPermissionInitTask extends BaseInitTask {
    @Override
    public void execute() {
        DebugSwitch.loadAsync();
        AdDnsHelper.init(AppContextHolder.getContext(), AppIdManager.getDefaultAppId());
        TncUtils.init(AppContextHolder.getContext(), AppIdManager.getDefaultAppId());
        next();
    }

    @Override
    public String toString() {
        return "CoreBaseAfterPermissionInit";
    }
}
