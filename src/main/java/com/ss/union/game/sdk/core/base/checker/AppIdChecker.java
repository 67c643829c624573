package com.ss.union.game.sdk.core.base.checker;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.core.base.config.AppIdManager;

/**
 * Checks at start that the game has configured its app id (lg_app_id).
 */
public class AppIdChecker {
    /**
     * Only logs; init goes on with an empty id. isDebug is not read.
     */
    public void start(boolean isDebug) {
        if (TextUtils.isEmpty(AppIdManager.getMainAppId())) {
            Logger.logError("app id is empty, please check lg_app_id in strings.xml");
        }
    }
}
