/*
 * Holds the endpoint URLs used by AccountApi, each made by passing a relative path to
 * UrlBuilder.buildUrl. The fields are static finals, so buildUrl runs once per field when the
 * class is first initialized, and each result stays fixed for the rest of the process.
 */
package com.ss.union.game.sdk.account.api;

import com.ss.union.game.sdk.core.base.config2.UrlBuilder;

public class AccountApiPaths {

    public static final String PRE_AUTH_LOGIN_URL = UrlBuilder.buildUrl("/game_sdk/light_game/preauth_login");
    public static final String GUEST_LOGIN_URL = UrlBuilder.buildUrl("/game_sdk/light_game/guest_login");
    public static final String AUTO_LOGIN_URL = UrlBuilder.buildUrl("/game_sdk/light_game/auto_login");

    public static final String PASSPORT_AUTHORIZED_LOGIN_URL = UrlBuilder.buildUrl("/game_sdk/light_game/passport_authorized_login");

    // 查询账号信息
    public static final String PRIVACY_ACCOUNT_INFO_URL = UrlBuilder.buildUrl("/game_sdk/light_game/privacy/account/info");
    // 解绑
    public static final String UNBIND_ACCOUNT_URL = UrlBuilder.buildUrl("/game_sdk/light_game/account/unbind");
    // 注销账户
    public static final String CLOSE_ACCOUNT_URL = UrlBuilder.buildUrl("/game_sdk/light_game/account/close");

}
