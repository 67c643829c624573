/*
 * Holds the full query and acknowledgment endpoint URLs, built once by UrlBuilder when the class
 * loads.
 */
package com.ss.union.game.sdk.redemptionCode.request;

import com.ss.union.game.sdk.core.base.config2.UrlBuilder;

/**
 * Description：兑换的接口类
 */

class RedemptionCodeUrls {
  public static final String GET_CODE_PATH = UrlBuilder.buildUrl("/game_sdk/light_game/redemption/get_code");
  public static final String ACK_PATH = UrlBuilder.buildUrl("/game_sdk/light_game/redemption/ack");

}
