/*
 * Declares the contract for event uploaders, a priority and an upload call returning a status
 * code, plus the shared keys, codes and log endpoint they use.
 */
package com.ss.union.game.sdk.core.base.event;

import com.ss.union.game.sdk.core.base.config2.UrlBuilder;

public interface EventSink {
    String headerKey = "header";
    String eventKey = "event";
    String magicTagKey = "magic_tag";

    int successCode = 200;

    int maxRetry = 5;

    int retryDelayVersion = 1;

    int errorNoEvents = -201;

    int errorNoNetwork = -200;

    int errorHeaderNotReady = -199;

    int noError = 0;

    String logUrl = UrlBuilder.buildUrl("/game_sdk/log/");

    int getPriority();

    int uploadEvents();
}
