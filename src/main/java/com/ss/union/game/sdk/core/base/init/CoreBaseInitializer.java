package com.ss.union.game.sdk.core.base.init;

import android.app.Application;
import android.content.Context;

import com.ss.union.game.sdk.common.net.NetworkManager;
import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.common.util.AppExitHelper;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.EventTracker;

/**
 * The first init step: context, resources config, app id, network client and event queue.
 */
public class CoreBaseInitializer {

    public static void init(Context context) {
        // Runs first because every later step reads the context from AppContextHolder.
        AppContextHolder.init(context);
        Context appContext = AppContextHolder.getContext();
        // The exit helper is set up only when the held context is an Application.
        if (appContext instanceof Application) {
            AppExitHelper.init((Application) appContext);
        }
        // Before the first use of UrlBuilder/ApiPaths, whose urls take the host at class-load.
        ConfigManager.loadAll();
        // Must run before NetworkManager.init, which takes the default app id.
        AppIdManager.init();
        NetworkManager.init(appContext, AppIdManager.getDefaultAppId());
        // Runs after the network client exists.
        EventTracker.init(appContext, null);
    }
}
