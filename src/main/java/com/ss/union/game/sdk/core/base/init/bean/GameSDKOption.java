/*
 * Turns the JSON reply of the config request into a tree of option objects, one nested type per
 * part of "data". Only the static parse builds the tree. Each part is built only when its key
 * holds a JSON object; otherwise that field stays null. Within a part, missing keys fall back to
 * the org.json opt defaults: false, 0, or an explicit "" for strings. Two flags and one count
 * default differently (true, true, 1). Callers read the public fields directly or through the few
 * getters.
 */
package com.ss.union.game.sdk.core.base.init.bean;

import org.json.JSONObject;

/**
 * The game options of the config reply (POST /game_sdk/config). A part is null when the reply
 * lacks it.
 */
public class GameSDKOption {
    public RecordScreenSwitchOption recordScreenSwitch;
    public MvSwitchOption mvSwitch;
    public VeOption ve;
    public SplashAdOption splashAd;
    public AntiAddictionGroup antiAddiction;
    public FloatBallOption floatBall;
    public AgeTipsOption ageTips;
    public SharedConfig sharedConfig;
    public CrashPanicOption crashPanic;

    /**
     * Reads the "data" object of the whole reply body; null when there is none.
     */
    public static GameSDKOption parse(JSONObject body) {
        // A null body, or a "data" key that is missing or is not an object, gives null. Callers
        // must check for null before reading any part. A "data" of {} gives an option whose nine
        // parts are all null.
        JSONObject data = body == null ? null : body.optJSONObject("data");
        if (data == null) {
            return null;
        }
        GameSDKOption option = new GameSDKOption();
        // o is reused by every block, which assigns and tests it in one condition. A key that
        // holds a string or number instead of an object returns null from optJSONObject and counts
        // as absent.
        JSONObject o;
        if ((o = data.optJSONObject("record_screen_switch")) != null) {
            option.recordScreenSwitch = new RecordScreenSwitchOption(o);
        }
        if ((o = data.optJSONObject("mv_switch")) != null) {
            option.mvSwitch = new MvSwitchOption(o);
        }
        if ((o = data.optJSONObject("ve")) != null) {
            VeOption ve = option.ve = new VeOption();
            // Missing keys read as false here and as "" for the strings, never null, so the
            // download urls and checksums can be compared without null checks.
            ve.useHuaweiEncoding = o.optBoolean("use_huawei_encoding");
            ve.dyShareTopic = o.optString("dy_share_topic", "");
            ve.effectDownloadUrl = o.optString("effect_download_url", "");
            ve.effectChecksum = o.optString("effect_checksum", "");
            ve.bgmDownloadUrl = o.optString("bgm_download_url", "");
            ve.bgmChecksum = o.optString("bgm_checksum", "");
        }
        if ((o = data.optJSONObject("splash_ad")) != null) {
            SplashAdOption splash = option.splashAd = new SplashAdOption();
            splash.group = o.optString("group", "");
            splash.enable = o.optInt("enable");
            splash.frequency = o.optInt("frequency");
            JSONObject vapp = o.optJSONObject("vapp");
            if (vapp != null) {
                splash.vappOption = new SplashAdOption.SplashVappOption();
                // free_count falls back to 1, not 0. Example: "splash_ad":{"vapp":{}} gives enable
                // 0, frequency 0, group "" and a vappOption whose getFreeCount() is 1. Without a
                // "vapp" object, getVappOption() returns null.
                splash.vappOption.freeCount = vapp.optInt("free_count", 1);
            }
        }
        if ((o = data.optJSONObject("anti_addiction")) != null) {
            option.antiAddiction = new AntiAddictionGroup();
            // AntiAddictionOption.parse returns null for a missing sub-object, so antiAddiction
            // can exist while accountRealName or deviceRealName is null.
            option.antiAddiction.accountRealName = AntiAddictionOption.parse(o.optJSONObject("account_real_name"));
            option.antiAddiction.deviceRealName = AntiAddictionOption.parse(o.optJSONObject("device_real_name"));
            JSONObject pay = o.optJSONObject("pay_anti_addiction");
            if (pay != null) {
                option.antiAddiction.payAntiAddiction = new PayAntiAddictionOption();
                // If the "pay_anti_addiction" object is present but has no "enabled" key, enabled
                // reads true. If the object is absent, payAntiAddiction stays null.
                option.antiAddiction.payAntiAddiction.enabled = pay.optBoolean("enabled", true);
            }
        }
        if ((o = data.optJSONObject("float_ball")) != null) {
            FloatBallOption ball = option.floatBall = new FloatBallOption();
            ball.canShow = o.optBoolean("can_show");
            ball.icon = o.optString("icon", "");
            ball.clickUrl = o.optString("click_url", "");
        }
        if ((o = data.optJSONObject("age_tips")) != null) {
            option.ageTips = new AgeTipsOption();
            option.ageTips.content = o.optString("content", "");
        }
        if ((o = data.optJSONObject("shared_config")) != null) {
            SharedConfig shared = option.sharedConfig = new SharedConfig();
            shared.url = o.optString("url", "");
            shared.isForce = o.optBoolean("is_force");
            shared.content = o.optString("content", "");
            shared.type = o.optInt("type");
            shared.newVersion = o.optString("new_version", "");
        }
        if ((o = data.optJSONObject("crash_panic")) != null) {
            option.crashPanic = new CrashPanicOption();
            option.crashPanic.shouldPanic = o.optBoolean("should_panic");
        }
        return option;
    }

    /**
     * The three values are final and read once in the constructor. The constructor is
     * package-private, so only parse creates them.
     */
    public static class RecordScreenSwitchOption {
        private final boolean on;
        private final int code;
        private final String message;

        RecordScreenSwitchOption(JSONObject o) {
            on = o.optBoolean("is_on");
            code = o.optInt("code");
            message = o.optString("message", "");
        }

        public boolean isOn() {
            return on;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Reads the same "is_on", "code" and "message" keys, but from the "mv_switch" object.
     */
    public static class MvSwitchOption extends RecordScreenSwitchOption {
        MvSwitchOption(JSONObject o) {
            super(o);
        }
    }

    public static class VeOption {
        public boolean useHuaweiEncoding;
        public String dyShareTopic;
        public String effectDownloadUrl;
        public String effectChecksum;
        public String bgmDownloadUrl;
        public String bgmChecksum;
    }

    public static class SplashAdOption {
        public String group;
        // Only 1 means on.
        public int enable;
        public int frequency;
        SplashVappOption vappOption;

        public SplashVappOption getVappOption() {
            return vappOption;
        }

        /**
         * getGroupName returns the constant's name exactly as declared; for example, B1 gives
         * "B1".
         */
        public enum SplashGroup {
            A, B1, B2, B3;

            public String getGroupName() {
                return name();
            }
        }

        public static class SplashVappOption {
            /**
             * Package-private: only parse sets it, and the game reads it through getFreeCount().
             */
            int freeCount;

            public int getFreeCount() {
                return freeCount;
            }
        }
    }

    public static class AntiAddictionGroup {
        public AntiAddictionOption accountRealName;
        public AntiAddictionOption deviceRealName;
        public PayAntiAddictionOption payAntiAddiction;
    }

    public static class AntiAddictionOption {
        public boolean showRealNameWindowAuto;
        public boolean realNameWindowCanClose;

        static AntiAddictionOption parse(JSONObject o) {
            if (o == null) {
                return null;
            }
            AntiAddictionOption option = new AntiAddictionOption();
            // A real-name object without these keys opens the window automatically (true) and does
            // not let it be closed (false).
            option.showRealNameWindowAuto = o.optBoolean("show_real_name_window_auto", true);
            option.realNameWindowCanClose = o.optBoolean("real_name_window_can_close");
            return option;
        }
    }

    public static class PayAntiAddictionOption {
        public boolean enabled;
    }

    public static class FloatBallOption {
        public boolean canShow;
        public String icon;
        public String clickUrl;
    }

    public static class AgeTipsOption {
        public String content;
    }

    /**
     * The upgrade tip: shown when url is set; a forced one every launch.
     */
    public static class SharedConfig {
        public String url;
        public boolean isForce;
        public String content;
        public int type;
        public String newVersion;
    }

    public static class CrashPanicOption {
        public boolean shouldPanic;
    }
}
