/*
 * Holds the self-check vocabulary: check areas with a display name and description, pass or fail
 * results, and the detect endpoint.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.model;

import com.ss.union.game.sdk.core.base.config2.UrlBuilder;

public class DetectionType {
    /**
     * Each area carries a short Chinese display name and a longer description.
     */
    public enum ItemType {
        INIT("初始化", "SDK初始化检测"),
        AD("广告", "广告接入检测"),
        APP_LOG("深度转化", "深度转化接入检测"),
        PRIVACY("隐私", "隐私弹窗检测"),
        ACCOUNT("账号", "账号接入检测");

        private final String name;
        private final String description;

        ItemType(String name, String description) {
            this.name = name;
            this.description = description;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }

    public enum ItemResult {
        PASS, FAIL
    }

    public static class Scene {
        /**
         * Built through UrlBuilder when Scene is first used, not when DetectionType loads, and
         * fixed for the rest of the process.
         */
        public static final String DETECT_SCENE = UrlBuilder.buildUrl("/game_sdk/light_game/auto_detect");
    }
}
