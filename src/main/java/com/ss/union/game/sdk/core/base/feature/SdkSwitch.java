package com.ss.union.game.sdk.core.base.feature;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.config.AppIdManager;

/**
 * Which optional SDKs this game's app id switches on.
 */
public class SdkSwitch {
    /**
     * On whenever getDyAppId returns a non-empty id; null or empty means off.
     */
    public static boolean isDouyinEnabled() {
        return !TextUtils.isEmpty(AppIdManager.getDyAppId());
    }
}
