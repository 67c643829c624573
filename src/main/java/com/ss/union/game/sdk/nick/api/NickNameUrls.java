/*
 * Holds the two full endpoint URLs, built once from relative paths, that NickNameApi posts to.
 */
package com.ss.union.game.sdk.nick.api;

import com.ss.union.game.sdk.core.base.config2.UrlBuilder;

public class NickNameUrls {

    static final String SET_NICKNAME_PATH = UrlBuilder.buildUrl("/game_sdk/light_game/set_nickname");
    static final String GEN_NICKNAME_PATH = UrlBuilder.buildUrl("/game_sdk/light_game/gen_nickname");
}
