/*
 * Keeps a process-wide cache of the web URL, safe config and jump protocol in front of PrefsStore.
 * Setters update the field and persist it at once. Getters read from PrefsStore, or its defaults,
 * only while the field is null or empty.
 */
package com.beltaren.buyoutsdk.common;

import android.text.TextUtils;

public class SdkSettings {

    private String webUrl = "";
    private String safeConfig = "";
    private String jumpProtocol = "";

    private SdkSettings() {
    }

    public static SdkSettings getInstance() {
        return SettingsHolder.instance;
    }

    public void setWebUrl(String url) {
        this.webUrl = url;
        PrefsStore.setWebUrl(url);
        BuyoutLog.log("保存下发官网地址：" + url);
    }

    public String getWebUrl() {
        // A null or empty field triggers a reload on every call; after setWebUrl(""), the reload
        // returns the stored empty string, not the default.
        if (TextUtils.isEmpty(webUrl)) {
            this.webUrl = PrefsStore.getWebUrl();
        }
        return this.webUrl;
    }

    public void setSafeConfig(String safeConfig) {
        this.safeConfig = safeConfig;
        PrefsStore.setSafeConfig(safeConfig);
        BuyoutLog.log("保存下发安全配置策略：" + safeConfig);
    }

    public String getSafeConfig() {
        if (TextUtils.isEmpty(safeConfig)) {
            this.safeConfig = PrefsStore.getSafeConfig();
        }
        return this.safeConfig;
    }

    public void setJumpProtocol(String jumpProtocol) {
        this.jumpProtocol = jumpProtocol;
        PrefsStore.setJumpProtocol(jumpProtocol);
        BuyoutLog.log("保存下发的示例平台跳转协议：" + jumpProtocol);
    }

    public String getJumpProtocol() {
        if (TextUtils.isEmpty(jumpProtocol)) {
            this.jumpProtocol = PrefsStore.getJumpProtocol();
        }
        return this.jumpProtocol;
    }

    /**
     * The holder defers creating the instance until getInstance first runs, and class
     * initialization ensures it is created only once.
     */
    private static class SettingsHolder {

        static final SdkSettings instance = new SdkSettings();
    }
}
