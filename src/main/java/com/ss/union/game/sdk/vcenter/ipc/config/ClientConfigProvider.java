/*
 * Assembles the ClientConfig from this game's main app id, package name, SDK version name and the
 * did held by AppLogManager, in the constructor's argument order.
 */
package com.ss.union.game.sdk.vcenter.ipc.config;

import com.ss.union.game.sdk.common.util.AppUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config2.SdkInfo;
import com.ss.union.game.sdk.vcenter.ClientConfig;

/**
 * Builds the ClientConfig sent to the game-center app after connecting.
 */
public class ClientConfigProvider {

    /**
     * A new object is built on each call, so it reflects the values as they are at call time.
     */
    public static ClientConfig getConfig() {
        return new ClientConfig(AppIdManager.getMainAppId(), AppUtils.getPackageName(),
                SdkInfo.sdkVersionName, AppLogManager.getInstance().getDid());
    }
}
