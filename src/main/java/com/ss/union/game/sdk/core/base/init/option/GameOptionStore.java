/*
 * Stores a server-delivered GameSDKOption in one preferences file, "lg_game_option", and offers
 * typed static readers for each feature section. OptionApplier.apply passes each section to its
 * nested config class, and that class writes its keys only when its section is non-null, so a
 * missing section leaves the values stored earlier in place. Readers return fixed defaults for
 * keys that were never written. The shared config is kept only in a static field. Two readers also
 * write: shouldLoadSplashAd updates a per-day load counter, and consumeCrashPanic clears its flag.
 */
package com.ss.union.game.sdk.core.base.init.option;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.DateUtils;
import com.ss.union.game.sdk.common.util.SpUtils;
import com.ss.union.game.sdk.core.base.event.EventTracker;
import com.ss.union.game.sdk.core.base.init.bean.GameSDKOption;

public class GameOptionStore {
    /**
     * Entry point for the whole store; the public getters on the nested classes read whatever the
     * latest apply call persisted, or their defaults if apply has not run yet.
     */
    public static final class OptionApplier {

        /**
         * Every nested config class reads and writes through this one file name, so key strings
         * must stay unique across all of them.
         */
        private static SpUtils prefs() {
            return SpUtils.getInstance("lg_game_option");
        }

        /**
         * A null option is ignored entirely, so every stored value and the shared config keep
         * their previous state.
         */
        public static void apply(GameSDKOption option) {
            if (option == null) {
                return;
            }
            RecordScreenSwitchConfig.saveRecordScreenSwitch(option.recordScreenSwitch);
            MvSwitchConfig.saveMvSwitch(option.mvSwitch);
            VeConfig.saveVeConfig(option.ve);
            SplashAdConfig.saveSplashAd(option.splashAd);
            // Both real-name savers receive the same kind of AntiAddictionOption but write it
            // under separate account and device keys; the whole block is skipped when the
            // anti-addiction section is absent.
            if (option.antiAddiction != null) {
                AntiAddictionConfig.AccountRealNameConfig.saveAccountRealName(option.antiAddiction.accountRealName);
                AntiAddictionConfig.DeviceRealNameConfig.saveDeviceRealName(option.antiAddiction.deviceRealName);
                AntiAddictionConfig.PayAntiAddictionConfig.savePayAntiAddiction(option.antiAddiction.payAntiAddiction);
            }
            FloatBallConfig.saveFloatBall(option.floatBall);
            AgeTipsConfig.saveAgeTips(option.ageTips);
            // Unlike the other sections, this is assigned without a null check, so a null
            // sharedConfig replaces any earlier value; it lives only in memory and is not written
            // to preferences.
            SharedConfigHolder.config = option.sharedConfig;
            CrashPanicConfig.saveCrashPanic(option.crashPanic);
        }

        public static final class RecordScreenSwitchConfig {

            private static final String recordStatusKey = "sp_key_record_screen_switch_status";
            private static final String recordCodeKey = "sp_key_record_screen_switch_code";
            private static final String recordMessageKey = "sp_key_record_screen_switch_message";

            /**
             * Writes all three keys together, so status, code and message come from the same
             * delivered option; a null section writes nothing.
             */
            private static void saveRecordScreenSwitch(GameSDKOption.RecordScreenSwitchOption recordScreenSwitch) {
                if (recordScreenSwitch != null) {
                    prefs().put(recordStatusKey, recordScreenSwitch.isOn());
                    prefs().putInt(recordCodeKey, recordScreenSwitch.getCode());
                    prefs().put(recordMessageKey, recordScreenSwitch.getMessage());
                }
            }

            /**
             * Defaults to false when nothing was saved, so the feature counts as off until the
             * server turns it on.
             */
            public static boolean isRecordScreenSwitchOn() {
                return prefs().getBoolean(recordStatusKey, false);
            }

            public static int getRecordScreenSwitchCode() {
                return prefs().getInt(recordCodeKey, 0);
            }

            public static String getRecordScreenSwitchMessage() {
                return prefs().getString(recordMessageKey, "");
            }
        }

        public static final class MvSwitchConfig {

            private static final String mvStatusKey = "sp_key_mv_switch_status";
            private static final String mvCodeKey = "sp_key_mv_switch_code";
            private static final String mvMessageKey = "sp_key_mv_switch_message";

            /**
             * Same pattern as the record-screen switch: three keys written together, or none when
             * the section is null.
             */
            private static void saveMvSwitch(GameSDKOption.MvSwitchOption mvSwitch) {
                if (mvSwitch != null) {
                    prefs().put(mvStatusKey, mvSwitch.isOn());
                    prefs().putInt(mvCodeKey, mvSwitch.getCode());
                    prefs().put(mvMessageKey, mvSwitch.getMessage());
                }
            }

            /**
             * Defaults to off when no MV switch section has ever been saved.
             */
            public static boolean isMvSwitchOn() {
                return prefs().getBoolean(mvStatusKey, false);
            }

            public static int getMvSwitchCode() {
                return prefs().getInt(mvCodeKey, 0);
            }

            public static String getMvSwitchMessage() {
                return prefs().getString(mvMessageKey, "");
            }
        }

        public static final class VeConfig {

            private static final String veHuaweiEncodingKey = "sp_key_ve_use_huawei_encoding";
            private static final String veShareTopicKey = "sp_key_ve_dy_share_topic";
            private static final String effectUrlKey = "sp_key_effect_download_url";
            private static final String effectChecksumKey = "sp_key_effect_checksum";
            private static final String bgmUrlKey = "sp_key_bgm_download_url";
            private static final String bgmChecksumKey = "sp_key_bgm_checksum";

            /**
             * A null ve section leaves all six stored values untouched, so URLs and checksums from
             * an earlier apply stay readable.
             */
            private static void saveVeConfig(GameSDKOption.VeOption ve) {
                if (ve != null) {
                    prefs().put(veHuaweiEncodingKey, ve.useHuaweiEncoding);
                    prefs().put(veShareTopicKey, ve.dyShareTopic);
                    prefs().put(effectUrlKey, ve.effectDownloadUrl);
                    prefs().put(effectChecksumKey, ve.effectChecksum);
                    prefs().put(bgmUrlKey, ve.bgmDownloadUrl);
                    prefs().put(bgmChecksumKey, ve.bgmChecksum);
                }
            }

            /**
             * Each reader below falls back to false or an empty string when its key was never
             * written.
             */
            public static boolean useHuaweiEncoding() {
                return prefs().getBoolean(veHuaweiEncodingKey, false);
            }

            public static String getVeShareTopic() {
                return prefs().getString(veShareTopicKey, "");
            }

            public static String getEffectDownloadUrl() {
                return prefs().getString(effectUrlKey, "");
            }

            public static String getEffectChecksum() {
                return prefs().getString(effectChecksumKey, "");
            }

            public static String getBgmDownloadUrl() {
                return prefs().getString(bgmUrlKey, "");
            }

            public static String getBgmChecksum() {
                return prefs().getString(bgmChecksumKey, "");
            }
        }

        public static final class SplashAdConfig {

            private static final String splashGroupKey = "sp_key_splash_ad_config_group";
            private static final String splashEnableKey = "sp_key_splash_ad_config_enable";
            private static final String splashFrequencyKey = "sp_key_splash_ad_config_frequency";
            private static final String splashLastTimeKey = "sp_key_splash_ad_config_load_last_time";
            private static final String splashLoadTimesKey = "sp_key_splash_ad_config_load_times_on_day";

            /**
             * The group, enable and frequency values are written before the analytics event,
             * because hasSplashGroup and getSplashGroup read the group back from preferences.
             */
            private static void saveSplashAd(GameSDKOption.SplashAdOption splashAd) {
                if (splashAd != null) {
                    prefs().put(splashGroupKey, splashAd.group);
                    prefs().putInt(splashEnableKey, splashAd.enable);
                    prefs().putInt(splashFrequencyKey, splashAd.frequency);
                    // The event fires only for a group name that parseSplashGroup recognises; an
                    // unknown or empty group is stored but not reported.
                    if (hasSplashGroup()) {
                        EventTracker.EventBuilder.onEvent("Splash_ads", "group", getSplashGroup().getGroupName());
                    }
                    // The vapp free count is saved only inside a non-null splash section; a null
                    // vapp option keeps the previous count.
                    SplashVappConfig.saveSplashVappFreeCount(splashAd.getVappOption());
                }
            }

            /**
             * Enable is stored as an int, and only the exact value 1 counts as enabled; 0, 2 or a
             * missing key all read as disabled.
             */
            public static boolean isSplashAdEnabled() {
                return prefs().getInt(splashEnableKey, 0) == 1;
            }

            public static boolean hasSplashGroup() {
                return parseSplashGroup() != null;
            }

            /**
             * Decides by the stored group whether a splash ad is loaded now: B1 only on the first
             * load of a day, B2 every "frequency" loads, B3 always, A never. Each call counts as a load.
             */
            public static boolean shouldLoadSplashAd() {
                // Returning here skips the counter update below, so calls made while disabled or
                // with an unknown group are not counted as loads.
                if (!isSplashAdEnabled() || !hasSplashGroup()) {
                    return false;
                }

                boolean loadSplashAd = false;
                // The count is reset in memory when the last recorded call fell on a different
                // day; the stored value is overwritten at the end either way.
                int loadTimesToday = getSplashLoadTimesToday();
                if (DateUtils.isDifferentDay(System.currentTimeMillis(), (prefs().getLong(splashLastTimeKey, 0L)))) {
                    loadTimesToday = 0;
                }

                switch (getSplashGroup()) {
                    case A:
                        loadSplashAd = false;
                        break;
                    case B1:
                        // True only for the first counted call of the day, when the counter is
                        // still 0.
                        loadSplashAd = loadTimesToday == 0;
                        break;
                    case B2:
                        int frequency = getSplashFrequency();
                        // A frequency of 0 or less means every call loads, which also avoids a
                        // modulo by zero. With frequency 3, counts 0, 1, 2, 3 give true, false,
                        // false, true, so the first and fourth calls of the day load.
                        loadSplashAd = frequency <= 0 || loadTimesToday % frequency == 0;
                        break;
                    case B3:
                        loadSplashAd = true;
                        break;
                }
                // Timestamp and incremented count are saved for every recognised group, including
                // A, so the counter tracks calls, not ads actually shown.
                prefs().putLong(splashLastTimeKey, System.currentTimeMillis());
                saveSplashLoadTimesToday(++loadTimesToday);
                return loadSplashAd;
            }

            /**
             * Falls back to A, the group that never loads, when the stored name is missing or
             * unrecognised.
             */
            public static GameSDKOption.SplashAdOption.SplashGroup getSplashGroup() {
                GameSDKOption.SplashAdOption.SplashGroup splashGroup = parseSplashGroup();
                if (splashGroup == null) {
                    splashGroup = GameSDKOption.SplashAdOption.SplashGroup.A;
                }
                return splashGroup;
            }

            /**
             * Returns 0 when unset, which shouldLoadSplashAd treats as loading on every call in
             * group B2.
             */
            public static int getSplashFrequency() {
                return prefs().getInt(splashFrequencyKey, 0);
            }

            private static GameSDKOption.SplashAdOption.SplashGroup parseSplashGroup() {
                String group = prefs().getString(splashGroupKey);
                if (!TextUtils.isEmpty(group)) {
                    // Names are checked against the four known constants first because
                    // Enum.valueOf throws IllegalArgumentException for any other string.
                    if (group.equals("A") || group.equals("B1") || group.equals("B2") || group.equals("B3")) {
                        return GameSDKOption.SplashAdOption.SplashGroup.valueOf(group);
                    }
                }
                return null;
            }

            private static int getSplashLoadTimesToday() {
                return prefs().getInt(splashLoadTimesKey, 0);
            }

            /**
             * Stored as an int; only shouldLoadSplashAd calls this, always with the previous count
             * plus one.
             */
            private static void saveSplashLoadTimesToday(int times) {
                prefs().putInt(splashLoadTimesKey, times);
            }

            public static final class SplashVappConfig {

                private static final String splashVappFreeCountKey = "sp_key_splash_ad_config_vapp_free_count";

                /**
                 * Stores the free count only when the vapp sub-option is present.
                 */
                private static void saveSplashVappFreeCount(GameSDKOption.SplashAdOption.SplashVappOption splashVapp) {
                    if (splashVapp != null) {
                        prefs().putInt(splashVappFreeCountKey, splashVapp.getFreeCount());
                    }
                }

                public static int getSplashVappFreeCount() {
                    // Defaults to 1 when the server has never sent a free count.
                    return prefs().getInt(splashVappFreeCountKey, 1);
                }
            }
        }

        public static final class AntiAddictionConfig {

            public static final String userTypeGuest = "GUEST";
            public static final String userTypeMinor = "MINOR";

            public static final class AccountRealNameConfig {

                private static final String accountRealNameAutoKey = "sp_key_anti_addiction_account_show_real_name_window_auto";
                private static final String accountRealNameCloseKey = "sp_key_anti_addiction_account_real_name_window_can_close";

                /**
                 * Writes the two window flags under account-specific keys; a null option leaves
                 * both unchanged.
                 */
                private static void saveAccountRealName(GameSDKOption.AntiAddictionOption antiAddiction) {
                    if (antiAddiction != null) {
                        prefs().put(accountRealNameAutoKey, antiAddiction.showRealNameWindowAuto);
                        prefs().put(accountRealNameCloseKey, antiAddiction.realNameWindowCanClose);
                    }
                }

                public static boolean shouldAutoShowAccountRealName() {
                    // Defaults to true, so the account real-name window shows automatically until
                    // the server turns that off.
                    return prefs().getBoolean(accountRealNameAutoKey, true);
                }

                public static boolean canCloseAccountRealName() {
                    // Defaults to false, so the window cannot be closed unless the server allows
                    // it.
                    return prefs().getBoolean(accountRealNameCloseKey, false);
                }
            }

            public static final class DeviceRealNameConfig {

                private static final String deviceRealNameAutoKey = "sp_key_anti_addiction_device_show_real_name_window_auto";
                private static final String deviceRealNameCloseKey = "sp_key_anti_addiction_device_real_name_window_can_close";

                /**
                 * Mirrors the account saver with device-specific keys, so the two settings can be
                 * read separately.
                 */
                private static void saveDeviceRealName(GameSDKOption.AntiAddictionOption antiAddiction) {
                    if (antiAddiction != null) {
                        prefs().put(deviceRealNameAutoKey, antiAddiction.showRealNameWindowAuto);
                        prefs().put(deviceRealNameCloseKey, antiAddiction.realNameWindowCanClose);
                    }
                }

                /**
                 * Same defaults as the account settings: auto-show true, closable false.
                 */
                public static boolean shouldAutoShowDeviceRealName() {
                    return prefs().getBoolean(deviceRealNameAutoKey, true);
                }

                public static boolean canCloseDeviceRealName() {
                    return prefs().getBoolean(deviceRealNameCloseKey, false);
                }
            }

            public static final class PayAntiAddictionConfig {

                private static final String payAntiAddictionKey = "sp_key_pay_anti_addiction";

                /**
                 * Only the enabled flag is persisted; a null section keeps the earlier value.
                 */
                private static void savePayAntiAddiction(GameSDKOption.PayAntiAddictionOption payAntiAddiction) {
                    if (payAntiAddiction != null) {
                        prefs().put(payAntiAddictionKey, payAntiAddiction.enabled);
                    }
                }

                public static boolean isPayAntiAddictionEnabled() {
                    // Defaults to true, so pay anti-addiction applies until a delivered option
                    // disables it.
                    return prefs().getBoolean(payAntiAddictionKey, true);
                }
            }
        }

        public static final class FloatBallConfig {

            private static final String floatBallCanShowKey = "sp_key_vapp_float_ball_can_show";
            private static final String floatBallIconKey = "sp_key_vapp_float_ball_icon";
            private static final String floatBallClickUrlKey = "sp_key_vapp_float_ball_click_url";

            /**
             * Writes the visibility flag, icon and click URL together, or nothing when the section
             * is null.
             */
            private static void saveFloatBall(GameSDKOption.FloatBallOption floatBall) {
                if (floatBall != null) {
                    prefs().put(floatBallCanShowKey, floatBall.canShow);
                    prefs().put(floatBallIconKey, floatBall.icon);
                    prefs().put(floatBallClickUrlKey, floatBall.clickUrl);
                }
            }

            /**
             * Defaults to hidden when never saved.
             */
            public static boolean canShowFloatBall() {
                return prefs().getBoolean(floatBallCanShowKey, false);
            }

            public static String getFloatBallIcon() {
                return prefs().getString(floatBallIconKey, "");
            }

            public static String getFloatBallClickUrl() {
                // This fixed URL is returned only when no click URL has been stored.
                return prefs().getString(floatBallClickUrlKey, "https://u.game-portal.example/v/front/community");
            }
        }

        public static class AgeTipsConfig {

            private static final String ageTipsKey = "SP_KEY_AGE_TIPS_CONTENT";

            /**
             * Stores the tips text only when the section is present; note the key uses a different
             * casing from the other keys in this file.
             */
            private static void saveAgeTips(GameSDKOption.AgeTipsOption ageTips) {
                if (ageTips != null) {
                    prefs().put(ageTipsKey, ageTips.content);
                }
            }

            public static String getAgeTips() {
                return prefs().getString(ageTipsKey, "");
            }
        }

        /**
         * Holds the last sharedConfig passed through apply; it is null before apply runs or when
         * the delivered option had none, so readers must check for null.
         */
        public static class SharedConfigHolder {
            public static GameSDKOption.SharedConfig config;
        }

        public static final class CrashPanicConfig {

            private static final String crashPanicKey = "sp_key_other_crash_should_panic";

            /**
             * Only a non-null section writes the flag, so a later option without this section
             * leaves a pending true in place.
             */
            private static void saveCrashPanic(GameSDKOption.CrashPanicOption crashPanic) {
                if (crashPanic != null) {
                    prefs().put(crashPanicKey, crashPanic.shouldPanic);
                }
            }

            /**
             * Returns the stored flag and clears it, so it takes effect only once.
             */
            public static boolean consumeCrashPanic() {
                boolean shouldPanic = prefs().getBoolean(crashPanicKey, false);
                // Clearing right after the read makes a second call return false until apply
                // stores true again.
                prefs().put(crashPanicKey, false);
                return shouldPanic;
            }
        }
    }
}
