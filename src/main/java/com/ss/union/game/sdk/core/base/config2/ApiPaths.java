/*
 * Holds the full HTTPS endpoint URLs the SDK calls, grouped into nested holder classes for general
 * config, user, privacy, device privacy and identity or anti-addiction requests. Each URL is built
 * by UrlBuilder.buildUrl when its holder class is first initialized, so the host is fixed at that
 * moment. A later change of the debug switch does not alter strings already built, and each nested
 * class may capture the host at a different time from the outer one.
 */
package com.ss.union.game.sdk.core.base.config2;

/**
 * 接口路径
 */
public final class ApiPaths {

    /***
     * 通用
     */
    public final static String configPath = UrlBuilder.buildUrl("/game_sdk/config");
    public final static String appIdPath = UrlBuilder.buildUrl("/game_sdk/app_id");

    /**
     * 用户相关
     */
    public final static class UserPaths {

        public final static String lightGameInitParamPath = UrlBuilder.buildUrl("/game_sdk/light_game_init_param");
        public final static String deviceUserPath = UrlBuilder.buildUrl("/game_sdk/light_game/device_user");
    }

    /**
     * 隐私信息
     */
    public final static class PrivacyPaths {
        public final static String privacyPath =  UrlBuilder.buildUrl("/game_sdk/light_game/privacy");
    }

    /** 分发隐私相关*/
    public final static class DevicePrivacyPaths {
        /**查询分发隐私*/
        public final static String devicePrivacyInfoPath =  UrlBuilder.buildUrl("/game_sdk/light_game/privacy/device/info");
        public final static String deviceClosePath =  UrlBuilder.buildUrl("/game_sdk/light_game/device/close");
    }

    /**
     * 实名认证与防沉迷
     */
    public final static class IdentifyPaths {

        public final static String identifyValidatePath =  UrlBuilder.buildUrl("/game_sdk/light_game/identify_validate");
        // 获取分发层实名认证信息
        public final static String identifyValidateInfoDevicePath =  UrlBuilder.buildUrl("/game_sdk/light_game/identify_validate_info/device");
        // 设备实名认证
        public final static String identifyValidateDevicePath =  UrlBuilder.buildUrl("/game_sdk/light_game/identify_validate/device");
        // 防沉迷查询
        public final static String antiAddictionInfoPath =  UrlBuilder.buildUrl("/game_sdk/light_game/anti_addiction_info");
    }

}
