/*
 * Reports account and login analytics through EventTracker, in one of two forms: an event with
 * positional values via EventBuilder.onEvent, or a named event with a key-value map via
 * trackEventMap. The constants supply event names, map keys, values and scene numbers for the
 * methods here and for callers; AccountApi uses SCENE_GUEST_BINDING to choose the login request
 * type. Several reports share one event name and differ only in their map contents, such as the
 * launch, logoff and Douyin-unbind groups. Each method builds a fresh map per call and keeps no
 * state between calls.
 */
package com.ss.union.game.sdk.account.event;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.AppUtils;
import com.ss.union.game.sdk.core.base.account.config.LoginConfig.LoginType;
import com.ss.union.game.sdk.core.base.event.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class AccountEventReporter {

    public static final String ACQUIRE_PHONE_EVENT = "acquire_phone";
    public static final String CLICK_CLOSE_BUTTON_EVENT = "click_close_button";

    public static final String CLICK_OPERATOR_TERMS_EVENT = "click_operator_service_terms";
    public static final String OPERATOR_CERTIFICATION_EVENT = "operator_certification";
    public static final String USER_CLICK_OPERATOR_TERMS_EVENT = "user_click_operator_service_terms";

    /**
     * Scene numbers passed in by callers. The methods below give scenes 1 to 3 their own labels,
     * and AccountApi sends type BIND for scene 2.
     */
    public static final int SCENE_LOGIN_BOX = 1;
    public static final int SCENE_GUEST_BINDING = 2;
    public static final int SCENE_SWITCH_ACCOUNT = 3;
    public static final int SCENE_FOUR = 4;
    public static final int SCENE_FIVE = 5;
    public static final int SCENE_SIX = 6;

    public static final String RESULT_CODE_KEY = "result_code";
    public static final String ERROR_CODE_KEY = "error_code";
    public static final String ERROR_MSG_KEY = "error_msg";

    /**
     * Keys and values used in the maps of the ohayoo_sdk_launch event below.
     */
    public static final String LAUNCH_RESULT_KEY = "launch_result";
    public static final String CLIENT_FAIL_RESULT = "client_fail";
    public static final String CLIENT_SUCCESS_RESULT = "client_success";

    public static final String LAUNCH_ERROR_KEY = "launch_error";
    public static final String CLICK_BIND_EVENT = "click_bind";
    public static final String CLICK_BUTTON_EVENT = "click_button";
    public static final String BIND_SUCCESS_EVENT = "bind_success";
    public static final String BIND_FAIL_EVENT = "bind_fail";
    public static final String VISITOR_BIND_EVENT = "visitor_bind";

    public static final String SWITCH_ACCOUNT_EVENT = "switch_account";

    public static final String WINDOW_SHOW_EVENT = "window_show";
    public static final String SHOW_SMS_WINDOW_EVENT = "show_sms_verification_code_window";

    public static final String SMS_CODE_BACK_BUTTON_EVENT = "verification_code_back_button";
    public static final String RESEND_SMS_CODE_EVENT = "resend_sms_verification_code";
    public static final String PHONE_BACK_BUTTON_EVENT = "phone_back_button";

    public static final String SHOW_LOGIN_TIPS_EVENT = "show_login_tips";
    public static final String WELCOME_TIPS_EVENT = "welcome_tips";

    public static final String LOGIN_MODE_AUTO = "auto";
    public static final String LOGIN_MODE_MANUAL = "manual";

    public static final String NEW_AUTO_LOGIN_TYPE = "new_auto_login";
    public static final String APP_CLOUD_MOBILE_TYPE = "APP_CLOUD_MOBILE";

    public static final String GUEST_TYPE = "GUEST";

    public static final String LOGIN_FAIL_EVENT = "login_fail";

    /**
     * Scenes 1, 2 and 3 map to their close-window labels; any other scene still fires the event,
     * with an empty string as the label.
     */
    public static void reportCloseButtonClick(int currentScene) {
        EventTracker.EventBuilder.onEvent(CLICK_CLOSE_BUTTON_EVENT,
                currentScene == SCENE_LOGIN_BOX ? "login_box_close_window"
                : currentScene == SCENE_GUEST_BINDING ? "guest_binding_close_window" : currentScene == SCENE_SWITCH_ACCOUNT ? "scene_switch_account_close_window" : "");
    }

    /**
     * Unlike reportCloseButtonClick, a scene outside 1 to 3 sends no event at all.
     */
    public static void reportOtherAccountLogin(int currentScene, String loginType) {
        if (currentScene == SCENE_LOGIN_BOX) {
            EventTracker.EventBuilder.onEvent("click_login_other_account", "login_box_login", loginType);
        } else if (currentScene == SCENE_GUEST_BINDING) {
            EventTracker.EventBuilder.onEvent("click_login_other_account", "guest_binding_login", loginType);
        } else if (currentScene == SCENE_SWITCH_ACCOUNT) {
            EventTracker.EventBuilder.onEvent("click_login_other_account", "scene_switch_account_login", loginType);
        }
    }

    public static void reportAcquirePhone(String scene, boolean isSuccess) {
        // The boolean is sent as the text "success" or "fail", after the scene value.
        String result = isSuccess ? "success" : "fail";
        EventTracker.EventBuilder.onEvent(ACQUIRE_PHONE_EVENT, scene, result);
    }


    public static final String MANUAL_MODE = "manual";
    public static final String AUTO_MODE = "auto";

    public static final String PHONE_NEXT_STEP_EVENT = "phone_next_step";
    public static final String OHAYOO_SDK_LAUNCH_EVENT_NAME = "ohayoo_sdk_launch";
    public static final String WINDOW_SHOW_NORMAL_EVENT = "window_show_normal";
    public static final String WINDOW_SHOW_BIND_EVENT = "window_show_bind";
    public static final String WINDOW_SHOW_SWITCH_EVENT = "window_show_switch";
    public static final String PHONE_CLICK_LOGIN_EVENT = "phone_click_login";
    //绑定
    public static final String PHONE_BIND_LOGIN_EVENT = "phone_bind_login";
    //切号
    public static final String PHONE_SWITCH_LOGIN_EVENT = "phone_switch_login";

    public static final String CLICK_LOGIN_EVENT = "click_login";
    public static final String LOGIN_CLICK_BUTTON_EVENT = "click_button";
    public static final String LAUNCH_STATUS_KEY = "launch_status";
    public static final String LAUNCH_SHOW_EVENT = "launch_show";
    public static final String LAUNCH_CLICK_EVENT = "launch_click";
    public static final String PHONE_LOGIN_CLICK_EVENT = "phone_login_click";
    public static final String GUEST_LOGIN_TYPE = "guest";
    public static final String DOUYIN_LOGIN_TYPE = "douyin";
    public static final String OTHER_LOGIN_CLICK_EVENT = "other_login_click";
    public static final String LOGIN_RESULT_KEY = "login_result";
    public static final String SWITCH_SUCCESS_EVENT = "switch_success";
    public static final String SWITCH_FAIL_EVENT = "switch_fail";
    public static final String LOGIN_EVENT = "login";
    public static final String LOGIN_SUCCESS_EVENT = "login_success";
    public static final String MOBILE_PHONE_TYPE = "mobile_phone";
    public static final String USER_AGREEMENT_EVENT = "user_agreement";
    public static final String PHONE_PRIVACY_EVENT = "phone_privacy";

    public static final String TOUTIAO_AUTH_TYPE = "TOUTIAO_AUTH";
    public static final String DOUYIN_AUTH_TYPE = "DOUYIN_AUTH";
    public static final String SWITCH_ACCOUNT_ACTION = "switch_account";

    /**
     * reportLaunchShow, reportLaunchClick and reportLaunchStatus all post ohayoo_sdk_launch and
     * differ only in which keys the map holds: launch_show; launch_click alone; or launch_click
     * with launch_status.
     */
    public static void reportLaunchShow(String window) {
        Map<String, String> map = new HashMap<>();
        map.put(LAUNCH_SHOW_EVENT, window);
        EventTracker.trackEventMap(OHAYOO_SDK_LAUNCH_EVENT_NAME, map);
    }

    public static void reportLaunchStatus(String statusEvent, String status) {
        Map<String, String> map = new HashMap<>();
        map.put(LAUNCH_CLICK_EVENT, statusEvent);
        map.put(LAUNCH_STATUS_KEY, status);
        EventTracker.trackEventMap(OHAYOO_SDK_LAUNCH_EVENT_NAME, map);
    }


    public static void reportLaunchClick(String target) {
        Map<String, String> map = new HashMap<>();
        map.put(LAUNCH_CLICK_EVENT, target);
        EventTracker.trackEventMap(OHAYOO_SDK_LAUNCH_EVENT_NAME, map);
    }

    /**
     * The status goes under launch_status. Success adds launch_result client_success; failure adds
     * client_fail plus the error code as text, so -1 becomes "-1". The error code is ignored on
     * success.
     */
    public static void reportLaunchResult(String result, boolean isSuccess, int errorCode) {
        Map map = new HashMap<>();
        map.put(LAUNCH_STATUS_KEY, result);
        if (isSuccess) {
            map.put(LAUNCH_RESULT_KEY, CLIENT_SUCCESS_RESULT);
        } else {
            map.put(LAUNCH_RESULT_KEY, CLIENT_FAIL_RESULT);
            map.put(LAUNCH_ERROR_KEY, errorCode + "");
        }

        EventTracker.trackEventMap(OHAYOO_SDK_LAUNCH_EVENT_NAME, map);
    }

    //注销
    private static final String LOGOFF_EVENT_NAME = "ohayoo_sdk_logoff";

    /**
     * The request event carries the app's package name, plus a logoff_type only when getLogoffType
     * recognizes the login type.
     */
    public static void reportLogoff(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("logoff_request", AppUtils.getPackageName());
        String key = getLogoffType(type);
        if (!TextUtils.isEmpty(key)) {
            map.put("logoff_type", key);
        }
        EventTracker.trackEventMap(LOGOFF_EVENT_NAME, map);
    }

    public static void reportLogoffSuccess(String type) {
        reportLogoffResult(type, "logoff_success");
    }

    public static void reportLogoffFail(String type) {
        reportLogoffResult(type, "logoff_fail");
    }

    /**
     * Shared by the success and fail reports: the result value is logoff_success or logoff_fail,
     * and the type key follows the same rule as in reportLogoff.
     */
    private static void reportLogoffResult(String type, String result) {
        Map<String, String> map = new HashMap<>();
        map.put("logoff_result", result);
        String key = getLogoffType(type);
        if (!TextUtils.isEmpty(key)) {
            map.put("logoff_type", key);
        }
        EventTracker.trackEventMap(LOGOFF_EVENT_NAME, map);
    }

    /**
     * Maps a login type value to its logoff label for cloud-phone, guest and Douyin logins. Any
     * other value, including null, returns null, which TextUtils.isEmpty treats as empty, so the
     * caller drops the key.
     */
    private static String getLogoffType(String type) {
        if (LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue().equals(type)) {
            return "mobile_phone_logoff";
        } else if (LoginType.LOGIN_TYPE_GUEST.getValue().equals(type)) {
            return "guest_logoff";
        } else if (LoginType.LOGIN_TYPE_DY.getValue().equals(type)) {
            return "douyin_logoff";
        }
        return null;
    }

    private static final String DOUYIN_UNBIND_EVENT_NAME = "ohayoo_sdk_douyinUnbind";

    /**
     * The three Douyin-unbind reports share ohayoo_sdk_douyinUnbind. The request carries the
     * package name under douyinUnbind_request, and the outcome methods put success or fail under
     * douyinUnbind_result.
     */
    public static void reportDouyinUnbindRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("douyinUnbind_request", AppUtils.getPackageName());
        EventTracker.trackEventMap(DOUYIN_UNBIND_EVENT_NAME, map);
    }

    public static void reportDouyinUnbindSuccess() {
        Map<String, String> map = new HashMap<>();
        map.put("douyinUnbind_result", "douyinUnbind_success");
        EventTracker.trackEventMap(DOUYIN_UNBIND_EVENT_NAME, map);
    }

    public static void reportDouyinUnbindFail() {
        Map<String, String> map = new HashMap<>();
        map.put("douyinUnbind_result", "douyinUnbind_fail");
        EventTracker.trackEventMap(DOUYIN_UNBIND_EVENT_NAME, map);
    }

   public static void reportVisitorLoginRequest(){
       // The event is sent with an empty map, so no key-value pairs are attached.
       EventTracker.trackEventMap("vr_event_login_request", new HashMap<>());
    }



}
