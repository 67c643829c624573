/*
 * Holds the SDK's version constants, which HeaderManager copies into the event header sent with
 * each upload.
 */
package com.ss.union.game.sdk.core.base.config2;

/**
 * SDK 版本信息
 */
public class SdkInfo {
    // sdk类型，发布包该字段为lg_sdk
    public final static String sdkType = "lg_sdk";

    // SDK_VERSION_CODE
    public final static int sdkVersionCode = 1431;

    // SDK_VERSION_NAME
    public final static String sdkVersionName = "1.4.3.1";

    // applog sdk版本
    public final static String applogVersion = "6.3.0";

    // 广告sdk(ttsdk)版本
    public final static String ttVersion = "1.4.0";

    // 广告sdk版本
    public final static String adSdkVersion = "null";

    /**
     * Like adSdkVersion above, this is the four-character text "null", not a null reference, so
     * readers get a non-empty string.
     */
    public final static String placeholderVersionA = "null";

    // placeholder 版本号
    public final static String placeholderVersionB = "null";

    // 抖音SDK 最新版本号
    public final static String dyVersionLatest = "0.0.1.4";

    // 抖音SDK 版本号
    public final static String dyVersion = "0.0.1.3";



    // 内部版本
    public final static String alphaVersion = "1.1.1-alpha." + 0;




}
