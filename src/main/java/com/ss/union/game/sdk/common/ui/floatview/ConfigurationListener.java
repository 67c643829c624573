/*
 * Callback that NoScrollFrameLayout calls with each new configuration it receives.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import android.content.res.Configuration;

/**
 * 配置变更监听器
 */
public interface ConfigurationListener {
    void onConfigChanged(Configuration newConfig);
}
