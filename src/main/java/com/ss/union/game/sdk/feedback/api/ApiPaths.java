/*
 * Holds the full URLs of the feedback endpoints. Each one is built once by UrlBuilder.buildUrl
 * from a fixed path when the class is first initialized. FeedbackApi reads these constants when it
 * creates each GET or POST request.
 */
package com.ss.union.game.sdk.feedback.api;

import com.ss.union.game.sdk.core.base.config2.UrlBuilder;

/**
 * The class is package-private, so only classes in com.ss.union.game.sdk.feedback.api can read
 * these URLs.
 */
class ApiPaths {
    // 获取反馈类型
    public static final String feedbackTypeUrl = UrlBuilder.buildUrl("/game_sdk/light_game/feedback/feedback_type");

    // 创建新的反馈
    public static final String createThreadUrl = UrlBuilder.buildUrl("/game_sdk/light_game/feedback/create_thread");

    // 上传图片
    public static final String uploadImageUrl = UrlBuilder.buildUrl("/game_sdk/light_game/upload/image");

    // 获取反馈状态
    public static final String statusUrl = UrlBuilder.buildUrl("/game_sdk/light_game/feedback/status");

    // 获取反馈列表
    public static final String getThreadsUrl = UrlBuilder.buildUrl("/game_sdk/light_game/feedback/get_threads");

    // 获取反馈详情
    public static final String threadDetailUrl = UrlBuilder.buildUrl("/game_sdk/light_game/feedback/thread/detail");

    // 举报有用性
    public static final String reportHelpfulUrl = UrlBuilder.buildUrl("/game_sdk/light_game/feedback/report_helpful");

    // 发表帖子
    public static final String createPostUrl = UrlBuilder.buildUrl("/game_sdk/light_game/feedback/create_post");
}
