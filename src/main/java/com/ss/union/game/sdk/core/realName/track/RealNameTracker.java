/*
 * Reports real-name events through EventTracker in two styles. reportShow, reportSuccess and
 * reportFail build string maps keyed by the public event constants and send them under the
 * ohayoo_sdk_realname group. reportWindowShow, reportClickClose and reportVerifyResult send
 * action, tag, value, code and extra through EventTracker.EventBuilder.onEvent. In these, extra is
 * either a login-mode number or a number looked up in codeMap.
 */
package com.ss.union.game.sdk.core.realName.track;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.EventTracker;
import com.ss.union.game.sdk.core.base.init.option.GameOptionStore;

import java.util.HashMap;
import java.util.Map;

public class RealNameTracker {
  public static final String eventGroup = "ohayoo_sdk_realname";
  public static final String showEvent = "realname_show";

  public static final String resultEvent = "realname_result";
  public static final String successEvent = "realname_success";
  public static final String failEvent = "realname_fail";
  public static final String statusEvent = "realname_status";
  public static final String errorEvent = "realname_error";
  public static final String chooseAutoEvent = "realname_chose_zhudong";
  public static final String loginAutoEvent = "realname_login_zhudong";
  public static final String windowAutoEvent = "realname_window_zhudong";
  public static final String chooseManualEvent = "realname_chose_beidong";
  public static final String loginManualEvent = "realname_login_beidong";
  public static final String windowManualEvent = "realname_window_beidong";
  public static final String adultValue = "adult";
  public static final String minorValue = "minor";
  public static final String minorWindowValue = "minor_window";
  public static final String adultWindowValue = "adult_window";
  public static final String windowLoginAutoEvent = "realname_window_login_zhudong";
  public static final String windowLoginManualEvent = "realname_window_login_beidong";
  public static final String windowLoginNontouristEvent = "realname_window_login_nontourist";


  private static final String windowShowAction = "window_show";
  private static final String windowCloseStatus = "window_close_or_not";
  private static final String clickButtonAction = "click_button";
  private static final String verifyAction = "verify_real_name";
  private static final String verifyResultKey = "real_name_result";
  private static final String windowAction = "real_name_window";
  private static final String windowCloseAction = "real_name_window_close_or_not";
  private static final String clickSubmitEvent = "click_submit_real_name";
  private static final String closeWindowClick = "click_close_real_name_window";

  /**
   * Maps the type codes 100 to 109 onto the numbers 1 to 8 sent as extra. The codes 105, 106 and
   * 107 all map to 6, so those three types give the same extra.
   */
  private static Map<Integer, Integer> codeMap = new HashMap<>();

  static {
    codeMap.put(100, 1);
    codeMap.put(101, 2);
    codeMap.put(102, 3);
    codeMap.put(103, 4);
    codeMap.put(104, 5);
    codeMap.put(105, 6);
    codeMap.put(106, 6);
    codeMap.put(107, 6);
    codeMap.put(108, 7);
    codeMap.put(109, 8);
  }


  /**
   * 实名认证窗口是否可关闭埋点
   */
  public static void reportWindowShow() {
    // Account mode means the login mode has been set. The close setting is then read from the
    // account real-name config; otherwise it comes from the device real-name config.
    boolean isAccountMode = !ConfigManager.AccountConfig.isLoginModeUnset();
    // extra records the mode, 2 for account and 1 for device. For example, an unset login mode
    // with a closable device window sends value close with extra 1.
    boolean canClose = isAccountMode
        ? GameOptionStore.OptionApplier.AntiAddictionConfig.AccountRealNameConfig.canCloseAccountRealName()
        : GameOptionStore.OptionApplier.AntiAddictionConfig.DeviceRealNameConfig.canCloseDeviceRealName();

    // value 为 close/cannot_close
    logEvent(windowCloseStatus, windowCloseAction,
        canClose ? "close" : "cannot_close",
        isAccountMode ? 2 : 1);

  }

  /**
   * 点击关闭按钮埋点 extra为关闭按钮对应的编号
   */
  public static void reportClickClose(int type) {
    // type is looked up in codeMap and the result is unboxed to long for extra, so 103 sends 4.
    // The value is empty.
    logEvent(
        clickButtonAction,
        closeWindowClick,
        "",
        codeMap.get(type));
  }

  /**
   * 实名认证结果埋点
   */
  public static void reportVerifyResult(boolean isSuccess, int type, int code) {
    // value carries success or fail, the code slot carries the caller's code, and extra carries
    // codeMap.get(type). For example, a failure for type 108 sends value fail with extra 7.
    logEventWithCode(
        verifyAction,
        verifyResultKey,
        isSuccess ? "success" : "fail", code, codeMap.get(type));
  }

  /**
   * Always sends 0 as the code, so only logEventWithCode carries a real code.
   */
  private static void logEvent(String action, String tag, String value, long extra) {
    EventTracker.EventBuilder.onEvent(action, tag, value, 0, extra);
  }

  private static void logEventWithCode(String action, String tag, String value, int code, long extra) {
    EventTracker.EventBuilder.onEvent(action, tag, value, code, extra);
  }

  /**
   * 实名认证界面展示
   */
  public static void reportShow(String locationType) {
    // A one-entry map that pairs realname_show with the caller's location type.
    Map<String, String> data = new HashMap<>();
    data.put(showEvent, locationType);
    EventTracker.trackEventMap(eventGroup, data);
  }

  /**
   * 实名认证成功
   */
  public static void reportSuccess(String status) {
    // resultEvent holds realname_success, and statusEvent holds the caller's status.
    Map<String, String> data = new HashMap<>();
    data.put(resultEvent, successEvent);
    data.put(statusEvent, status);

    EventTracker.trackEventMap(eventGroup, data);
  }

  /**
   * 实名认证失败
   */
  public static void reportFail(String code) {
    // Mirrors reportSuccess, with realname_fail as the result and the caller's error code, passed
    // as a string, under errorEvent.
    Map<String, String> data = new HashMap<>();
    data.put(resultEvent, failEvent);
    data.put(errorEvent, code);

    EventTracker.trackEventMap(eventGroup, data);
  }

}
