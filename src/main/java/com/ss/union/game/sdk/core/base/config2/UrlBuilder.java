package com.ss.union.game.sdk.core.base.config2;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.config.ConfigManager.AppConfig;

public final class UrlBuilder {

    private static final String releaseHost = "gamesdk.example";
    private static final String boeHost = "test.gamesdk.example";
    private static final String sandboxHost = "sandbox.gamesdk.example";
    public final static String previewHost = "preview.gamesdk.example";

    private final static String httpsPrefix = "https://";

    @SuppressWarnings("unused")
    private final static String httpPrefix = "http://";

    /**
     * While this is null, currentHost follows the debug switch: the sandbox host when it is on,
     * the release host when it is off.
     */
    private static ServerEnv currentEnv;


    /**
     * 组装url
     *
     * @param path 路径
     * @return https://当前host/path
     */
    public static String buildUrl(String path) {
        return httpsPrefix + currentHost() + path;
    }

    /**
     * 获取当前Host
     */
    public static String currentHost() {
        if (currentEnv == null) {
            return AppConfig.getDebugSwitch() ? sandboxHost : releaseHost;
        }
        // ONLINE has no case of its own and falls through to the release host.
        switch (currentEnv) {
            case SEND_BOX:
                return sandboxHost;
            case BOE:
                return boeHost;
            case PREVIEW_ONLINE:
                return previewHost;
            default:
                return releaseHost;
        }
    }

    /**
     * Every host currentHost can return maps to one of the four labels. The raw-host and "unknown"
     * branches apply only to a host outside these constants or to an empty one.
     */
    public static String hostName() {
        String host = UrlBuilder.currentHost();
        if (!TextUtils.isEmpty(host)) {
            if (boeHost.equals(host)) {
                return "BOE";
            } else if (sandboxHost.equals(host)) {
                return "SANDBOX";
            } else if (previewHost.equals(host)) {
                return "PREVIEW";
            } else if (releaseHost.equals(host)) {
                return "RELEASE";
            } else {
                return host;
            }
        }

        return "unknown";
    }

    /**
     * This is always the release host, whatever the environment or debug switch.
     */
    public static String baseUrl() {
        return "https://" + releaseHost;
    }

    private enum ServerEnv {
        /**
         * 线上环境
         */
        ONLINE,

        /**
         * 预览环境
         */
        PREVIEW_ONLINE,

        /**
         * 内部线下环境
         */
        BOE,

        /**
         * 沙箱环境
         */
        SEND_BOX
    }
}
