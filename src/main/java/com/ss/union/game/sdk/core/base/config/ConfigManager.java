/*
 * Copies SDK settings from named "lg_" resources, read through ResourceUtils, into static fields
 * grouped by feature: app details, account options, the float ball switch and a pay key. loadAll
 * runs each group's private load in turn. Until loadAll is called, the getters return the field
 * initializers. Most reads pass the field's current value as the default argument, so the
 * initializer acts as the fallback on the first load and the previously loaded value on later
 * loads.
 */
package com.ss.union.game.sdk.core.base.config;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.log.Logger;

public class ConfigManager {
    /**
     * General app settings. The fields are static, so the whole process shares one copy, and they
     * are written only by load.
     */
    public static final class AppConfig {
        private static String appChannel = "";
        private static String appName = "";
        private static String appCompanyName = "";
        private static String appCompanyRegisterAddress = "";
        private static String privacyTimeUpdate = "";
        private static String privacyTimeValid = "";
        private static boolean appIsOhayooProduct;
        private static boolean debugSwitch;
        private static String applogScheme = "";
        /**
         * -1 is the starting value for the age-tips type and stays in place unless
         * lg_age_tips_type supplies another int.
         */
        private static int ageTipsType = -1;
        /**
         * envCheckSwitch and adFunctionSwitch start as true and are switched off only by a
         * resource. The other booleans in this group start as false.
         */
        private static boolean envCheckSwitch = true;
        private static boolean adFunctionSwitch = true;
        /**
         * The logger prefix starts from Logger.DEFAULT_PREFIX instead of an empty string.
         */
        private static String loggerPrefix = Logger.DEFAULT_PREFIX;
        private static boolean isGamePlatformSdk = false;

        /**
         * Each line reads one resource key. Its default argument is the current field value, so
         * repeated loads never reset a field to its initializer.
         */
        private static void load() {
            appChannel = ResourceUtils.optString("lg_app_channel", appChannel);
            appName = ResourceUtils.optString("lg_app_name", appName);
            appCompanyName = ResourceUtils.optString("lg_app_company_name", appCompanyName);
            appCompanyRegisterAddress = ResourceUtils.optString("lg_app_company_register_address", appCompanyRegisterAddress);
            privacyTimeUpdate = ResourceUtils.optString("lg_privacy_time_update", privacyTimeUpdate);
            privacyTimeValid = ResourceUtils.optString("lg_privacy_time_valid", privacyTimeValid);
            appIsOhayooProduct = ResourceUtils.optBoolean("lg_app_is_ohayoo_product", appIsOhayooProduct);
            debugSwitch = ResourceUtils.optBoolean("lg_debug_switch", debugSwitch);
            applogScheme = ResourceUtils.optString("lg_applog_scheme", applogScheme);
            ageTipsType = ResourceUtils.optInt("lg_age_tips_type", ageTipsType);
            adFunctionSwitch = ResourceUtils.optBoolean("lg_ad_function_switch", adFunctionSwitch);
            envCheckSwitch = ResourceUtils.optBoolean("lg_env_check_switch", envCheckSwitch);
            loggerPrefix = ResourceUtils.optString("lg_logger_prefix", loggerPrefix);
            isGamePlatformSdk = ResourceUtils.optBoolean("lg_is_game_platform_sdk", isGamePlatformSdk);
        }

        public static boolean getAppIsOhayooProduct() {
            return appIsOhayooProduct;
        }

        public static String getAppName() {
            return appName;
        }

        public static String getAppChannel() {
            return appChannel;
        }

        public static String getAppCompanyName() {
            return appCompanyName;
        }

        public static String getAppCompanyRegisterAddress() {
            return appCompanyRegisterAddress;
        }

        public static String getPrivacyTimeUpdate() {
            return privacyTimeUpdate;
        }

        public static String getPrivacyTimeValid() {
            return privacyTimeValid;
        }

        public static boolean getDebugSwitch() {
            return debugSwitch;
        }

        public static String getApplogScheme() {
            return applogScheme;
        }

        public static int getAgeTipsType() {
            return ageTipsType;
        }

        public static boolean getEnvCheckSwitch() {
            return envCheckSwitch;
        }

        public static boolean getAdFunctionSwitch() {
            return adFunctionSwitch;
        }

        public static String getLoggerPrefix() {
            return loggerPrefix;
        }

        public static boolean getIsGamePlatformSdk() {
            return isGamePlatformSdk;
        }
    }

    /**
     * The float ball is off by default and turns on only through lg_dan_juan_float_ball_switch.
     */
    public static final class FloatBallConfig {
        private static boolean floatBallEnabled = false;

        private static void load() {
            floatBallEnabled = ResourceUtils.optBoolean("lg_dan_juan_float_ball_switch", floatBallEnabled);
        }

        public static boolean getFloatBallEnabled() {
            return floatBallEnabled;
        }

    }

    public static final class AccountConfig {
        /**
         * The only login-mode values kept are -1 (unset), 1 and 2.
         */
        private interface LoginModeConstants {
            int loginModeUnset = -1;
            int loginModeOne = 1;
            int loginModeTwo = 2;
        }

        private static int loginMode = LoginModeConstants.loginModeUnset;
        private static boolean silentLoginFailShowToast = true;
        private static boolean nickNameSystemSwitch = true;
        private static boolean guestLoginSwitch = true;
        private static boolean canShowGuestLoginButton = true;
        /**
         * The one-key id and key values come in three pairs, grouped by suffix, and each stays ""
         * until a resource supplies it.
         */
        private static String oneKeyAppIdCm = "";
        private static String oneKeyAppKeyCm = "";
        private static String oneKeyAppIdCu = "";
        private static String oneKeyAppKeyCu = "";
        private static String oneKeyAppIdCt = "";
        private static String oneKeyAppKeyCt = "";

        private static void load() {
            // Unlike the other fields, loginMode is read with the unset constant as its default. A
            // reload that lacks the key therefore returns it to -1 instead of keeping the earlier
            // value.
            loginMode = ResourceUtils.optInt("lg_account_login_mode", LoginModeConstants.loginModeUnset);
            // Any int outside the three known modes, such as 0 or 3, is forced back to -1. As a
            // result exactly one of isLoginModeUnset, isLoginModeOne and isLoginModeTwo is true.
            if (loginMode != LoginModeConstants.loginModeUnset
                    && loginMode != LoginModeConstants.loginModeTwo
                    && loginMode != LoginModeConstants.loginModeOne) {
                loginMode = LoginModeConstants.loginModeUnset;
            }
            silentLoginFailShowToast = ResourceUtils.optBoolean("lg_account_silent_login_fail_show_toast_switch", silentLoginFailShowToast);
            nickNameSystemSwitch = ResourceUtils.optBoolean("lg_account_nick_name_system_switch", nickNameSystemSwitch);
            guestLoginSwitch = ResourceUtils.optBoolean("lg_account_guest_login_switch", guestLoginSwitch);
            canShowGuestLoginButton = ResourceUtils.optBoolean("lg_account_can_show_guest_login_button", canShowGuestLoginButton);
            oneKeyAppIdCm = ResourceUtils.optString("lg_account_one_key_app_id_cm", oneKeyAppIdCm);
            oneKeyAppKeyCm = ResourceUtils.optString("lg_account_one_key_app_key_cm", oneKeyAppKeyCm);
            oneKeyAppIdCu = ResourceUtils.optString("lg_account_one_key_app_id_cu", oneKeyAppIdCu);
            oneKeyAppKeyCu = ResourceUtils.optString("lg_account_one_key_app_key_cu", oneKeyAppKeyCu);
            oneKeyAppIdCt = ResourceUtils.optString("lg_account_one_key_app_id_ct", oneKeyAppIdCt);
            oneKeyAppKeyCt = ResourceUtils.optString("lg_account_one_key_app_key_ct", oneKeyAppKeyCt);
        }

        /**
         * These three checks compare against the validated loginMode, so after any load only one
         * of them returns true.
         */
        public static boolean isLoginModeUnset() {
            return loginMode == LoginModeConstants.loginModeUnset;
        }

        public static boolean isLoginModeOne() {
            return loginMode == LoginModeConstants.loginModeOne;
        }

        public static boolean isLoginModeTwo() {
            return loginMode == LoginModeConstants.loginModeTwo;
        }

        public static int getLoginMode() {
            return loginMode;
        }

        public static boolean getSilentLoginFailShowToast() {
            return silentLoginFailShowToast;
        }

        public static boolean getNickNameSystemSwitch() {
            return nickNameSystemSwitch;
        }

        public static boolean getGuestLoginSwitch() {
            return guestLoginSwitch;
        }

        public static boolean getCanShowGuestLoginButton() {
            return canShowGuestLoginButton;
        }

        public static String getOneKeyAppIdCm() {
            return oneKeyAppIdCm;
        }

        public static String getOneKeyAppKeyCm() {
            return oneKeyAppKeyCm;
        }

        public static String getOneKeyAppIdCu() {
            return oneKeyAppIdCu;
        }

        public static String getOneKeyAppKeyCu() {
            return oneKeyAppKeyCu;
        }

        public static String getOneKeyAppIdCt() {
            return oneKeyAppIdCt;
        }

        public static String getOneKeyAppKeyCt() {
            return oneKeyAppKeyCt;
        }
    }

    /**
     * The pay key stays "" until lg_pay_key is loaded.
     */
    public static final class PayKeyConfig {
        private static String payKey = "";

        private static void load() {
            payKey = ResourceUtils.optString("lg_pay_key", payKey);
        }

        public static String getPayKey() {
            return payKey;
        }
    }

    /**
     * 加载所有配置类配置的资源文件信息
     */
    public synchronized static void loadAll() {
        // The groups read separate resources and do not depend on each other. The synchronized
        // modifier keeps two loadAll calls from interleaving their field writes.
        AppConfig.load();
        AccountConfig.load();
        FloatBallConfig.load();
        PayKeyConfig.load();
    }

}
