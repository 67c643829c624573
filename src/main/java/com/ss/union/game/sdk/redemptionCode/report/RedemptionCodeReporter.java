/*
 * Builds analytics events for the redemption flow. Each method puts one or two string fields in a
 * fresh map and sends it under the same event name through EventTracker, so the fields, not the
 * event name, tell request, success, query failure and delivery failure apart.
 */
package com.ss.union.game.sdk.redemptionCode.report;

import com.ss.union.game.sdk.core.base.config.ConfigManager.AppConfig;
import com.ss.union.game.sdk.core.base.event.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class RedemptionCodeReporter {
  public static final String PARAM_REQUEST = "code_request";
  public static final String PARAM_RESULT = "code_result";
  public static final String RESULT_SUCCESS = "code_success";
  public static final String RESULT_FAIL = "code_fail";
  public static final String RESULT_RECEIVE_FAIL = "receive_fail";
  public static final String RESULT_ERROR = "code_error";
  private static final String EVENT_NAME = "ohayoo_sdk_code";

  /**
   * The request field carries the app name, not the code.
   */
  public static void reportRequest() {
    String gameName = AppConfig.getAppName();
    Map<String, String> map = new HashMap<>();
    map.put(PARAM_REQUEST, gameName);
    EventTracker.trackEventMap(EVENT_NAME, map);
  }

  public static void reportFail(int code) {
    Map<String, String> map = new HashMap<>();
    map.put(PARAM_RESULT, RESULT_FAIL);
    // The error code becomes a string, so -204 is stored as "-204" under the key held in
    // RESULT_ERROR.
    map.put(RESULT_ERROR, code + "");
    EventTracker.trackEventMap(EVENT_NAME, map);
  }

  public static void reportSuccess() {
    Map<String, String> map = new HashMap<>();
    map.put(PARAM_RESULT, RESULT_SUCCESS);
    EventTracker.trackEventMap(EVENT_NAME, map);
  }

  public static void reportReceiveFail(int code) {
    Map<String, String> map = new HashMap<>();
    map.put(PARAM_RESULT, RESULT_RECEIVE_FAIL);
    map.put(RESULT_ERROR, code + "");
    EventTracker.trackEventMap(EVENT_NAME, map);
  }


}
