package com.ss.union.game.sdk.core.base.service;

import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

/**
 * Starts AppLog with the deep-conversion (AppLog) app id and the channel.
 */
public class AppLogBootstrap {
    /**
     * Takes the context from AppContextHolder, so it must run after SdkInitProvider has attached
     * one.
     */
    public static void init() {
        AppLogManager.getInstance().init(AppContextHolder.getContext(), AppIdManager.getApAppId(),
                ConfigManager.AppConfig.getAppChannel(), true);
    }
}
