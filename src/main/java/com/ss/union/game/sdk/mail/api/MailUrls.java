/*
 * Holds the mail fetch and acknowledge endpoint URLs, each built once by UrlBuilder from its path.
 */
package com.ss.union.game.sdk.mail.api;

import com.ss.union.game.sdk.core.base.config2.UrlBuilder;

class MailUrls {
  public static final String mailUrl = UrlBuilder.buildUrl("/game_sdk/light_game/mail");

  public static final String mailAckUrl = UrlBuilder.buildUrl("/game_sdk/light_game/mail/ack");
}
