/*
 * Opens the user, privacy and identify protocol pages in BrowserFragment. Each open method first
 * passes a shared one-second click throttle and then picks a URL. It uses the built-in constants
 * when ConfigManager reports the game-platform SDK, and otherwise the value the matching setter
 * stored in the lg_init_config preferences. An empty or missing URL shows a toast instead.
 * Otherwise the page is navigated to from the given fragment or, with no fragment, opened through
 * BrowserFragment.open. All state is static, so the throttle is shared by every caller.
 */
package com.ss.union.game.sdk.core.protocol;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SpUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.browser.BrowserFragment;

public class ProtocolManager {

    // 点击防抖动阈值(毫秒)
    private static final int CLICK_INTERVAL_MS = 1000;

    private static boolean enabled = false;
    /**
     * Epoch milliseconds of the last accepted click. Starting at 0, the first click always passes,
     * and because all three open methods share it, opening one page blocks the other two for a
     * second.
     */
    private static long lastClickTime = 0;

    public static void setEnabled(boolean enabled) {
        ProtocolManager.enabled = enabled;
    }

    public static boolean getEnabled() {
        return enabled;
    }

    public static void openUserProtocol(BaseFragment<?, ?> baseFragment) {
        // Throttled calls return silently, with no toast.
        if (isClickThrottled()) {
            return;
        }
        String url = ConfigManager.AppConfig.getIsGamePlatformSdk()
            // 游戏平台使用内置地址
            ? ProtocolUrlConfig.getUserProtocolUrl()
            // 其他平台通过sdk设置的配置来控制
            : getUserProtocolUrl();

        // The stored-URL getter defaults to null, so a non-platform build with no URL set ends up
        // at this toast.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.getInstance().show(ResourceUtils.getString("lg_no_net_work_tips"));
        } else {
            // A non-null host navigates to a new BrowserFragment; null falls back to
            // BrowserFragment.open.
            if (baseFragment != null) {
                baseFragment.navigation(BrowserFragment.newInstance(url, "", false));
            } else {
                BrowserFragment.open(url);
            }
        }
    }

    public static void openPrivacyProtocol(BaseFragment<?, ?> baseFragment) {
        // Same flow as openUserProtocol, using the privacy URL from either source.
        if (isClickThrottled()) {
            return;
        }
        String url = ConfigManager.AppConfig.getIsGamePlatformSdk()
            // 游戏平台使用内置地址
            ? ProtocolUrlConfig.getPrivacyProtocolUrl()
            // 其他平台通过sdk设置的配置来控制
            : getPrivacyProtocolUrl();

        if (TextUtils.isEmpty(url)) {
            ToastUtils.getInstance().show(ResourceUtils.getString("lg_no_net_work_tips"));
        } else {
            if (baseFragment != null) {
                baseFragment.navigation(BrowserFragment.newInstance(url, "", false));
            } else {
                BrowserFragment.open(url);
            }
        }
    }

    public static void openIdentifyProtocol(BaseFragment<?, ?> baseFragment) {
        // Same flow as openUserProtocol, using the identify URL from either source.
        if (isClickThrottled()) {
            return;
        }
        String url = ConfigManager.AppConfig.getIsGamePlatformSdk()
            // 游戏平台使用内置地址
            ? ProtocolUrlConfig.getIdentifyProtocolUrl()
            // 其他平台通过sdk设置的配置来控制
            : getIdentifyProtocolUrl();

        if (TextUtils.isEmpty(url)) {
            ToastUtils.getInstance().show(ResourceUtils.getString("lg_no_net_work_tips"));
        } else {
            if (baseFragment != null) {
                baseFragment.navigation(BrowserFragment.newInstance(url, "", false));
            } else {
                BrowserFragment.open(url);
            }
        }
    }

    /**
     * Preference file holding the three URLs; they are read back only on the non-platform branch
     * of the open methods.
     */
    private static final String PREF_NAME = "lg_init_config";
    private static final String KEY_USER_PROTOCOL_URL = "lg_key_user_protocol_url";
    private static final String KEY_PRIVACY_PROTOCOL_URL = "lg_key_privacy_protocol_url";
    private static final String KEY_IDENTIFY_PROTOCOL_URL = "lg_key_identify_protocol_url";

    /**
     * Stores the value through SpUtils under its own key; setting null or empty makes
     * openUserProtocol show the toast on non-platform builds.
     */
    public static void setUserProtocolUrl(String userProtocolUrl) {
        SpUtils.getInstance(PREF_NAME).put(KEY_USER_PROTOCOL_URL, userProtocolUrl);
    }

    public static void setPrivacyProtocolUrl(String privacyProtocolUrl) {
        SpUtils.getInstance(PREF_NAME).put(KEY_PRIVACY_PROTOCOL_URL, privacyProtocolUrl);
    }

    public static void setIdentifyProtocolUrl(String identifyProtocolUrl) {
        SpUtils.getInstance(PREF_NAME).put(KEY_IDENTIFY_PROTOCOL_URL, identifyProtocolUrl);
    }

    /**
     * Returns null when nothing was ever stored, which the open methods treat like an empty URL.
     */
    public static String getUserProtocolUrl() {
        return SpUtils.getInstance(PREF_NAME).getString(KEY_USER_PROTOCOL_URL, null);
    }

    public static String getPrivacyProtocolUrl() {
        return SpUtils.getInstance(PREF_NAME).getString(KEY_PRIVACY_PROTOCOL_URL, null);
    }

    public static String getIdentifyProtocolUrl() {
        return SpUtils.getInstance(PREF_NAME).getString(KEY_IDENTIFY_PROTOCOL_URL, null);
    }

    // 点击防抖动方法
    private static boolean isClickThrottled() {
        // For example, if a click is accepted at 5000, a click at 5600 is throttled (600 < 1000)
        // and leaves lastClickTime at 5000, so a click at 6000 passes. A clock set backwards gives
        // a negative gap, which throttles until the stored time plus one second.
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime < CLICK_INTERVAL_MS) {
            return true;
        } else {
            lastClickTime = curTime;
            return false;
        }
    }

    // 游戏平台内置的协议地址
    private static final class ProtocolUrlConfig {
        // 用户使用协议
        private static final String USER_PROTOCOL_URL = "https://api.protocol.example/magic/eco/runtime/release/6169494b22b44403b7907d8b?appType=demo";
        // 隐私保护协议
        private static final String PRIVACY_PROTOCOL_URL = "https://api.protocol.example/magic/eco/runtime/release/61694822cf6a36032da01076?appType=demo";
        // 防沉迷认证界面
        private static final String IDENTIFY_PROTOCOL_URL = "https://cdn.protocol.example/obj/demo/certification.html";

        private static String formatUrl(String url) {
            final String appName = ConfigManager.AppConfig.getAppName();
            final String appCompanyName = ConfigManager.AppConfig.getAppCompanyName();
            final String appCompanyRegisterAddress = ConfigManager.AppConfig.getAppCompanyRegisterAddress();
            final String privacyProtocolTimeUpdate = ConfigManager.AppConfig.getPrivacyTimeUpdate();
            final String privacyProtocolTimeValid = ConfigManager.AppConfig.getPrivacyTimeValid();
            return String.format(
                url,
                appName,
                appCompanyName,
                privacyProtocolTimeUpdate,
                privacyProtocolTimeValid,
                appCompanyRegisterAddress
            );
        }

        private static String getUserProtocolUrl() {
            return USER_PROTOCOL_URL;
        }

        private static String getPrivacyProtocolUrl() {
            return PRIVACY_PROTOCOL_URL;
        }

        private static String getIdentifyProtocolUrl() {
            return IDENTIFY_PROTOCOL_URL;
        }

    }
}
