/*
 * Sends the nickname dialog's analytics under one event id through EventTracker. A show event goes
 * under the nickname_show key, and random or confirm button clicks go under nickname_click. The
 * value in each map depends on fromType: the show event tells apart four entry values, while the
 * click events separate only edit (FROM_EDIT) from all others. Each report is a new single-entry
 * map.
 */
package com.ss.union.game.sdk.nick.report;

import com.ss.union.game.sdk.core.base.event.EventTracker;
import com.ss.union.game.sdk.nick.NickNameManager;

import java.util.HashMap;
import java.util.Map;

public class NickNameReporter {

    public static final String EVENT_ID = "ohayoo_sdk_nickname";
    public static final String NICKNAME_SHOW = "nickname_show";
    public static final String NICKNAME_CLICK = "nickname_click";
    public static final String RANDOM_CLICK = "random_click";
    public static final String NICKNAME_EDIT_RANDOM_CLICK = "nicknameedit_random_click";
    public static final String CONFIRM_CLICK = "confirm_click";
    public static final String NICKNAME_EDIT_CONFIRM_CLICK = "nicknameedit_confirm_click";
    public static final String NICKNAME_LOGIN = "nickname_login";
    public static final String NICKNAME_SWITCH = "nickname_switch";
    public static final String NICKNAME_BIND = "nickname_bind";
    public static final String NICKNAME_EDIT = "nickname_edit";


    /**
     * Maps 4 to edit, 3 to switch and 2 to bind. Any other value, such as the fragment's default
     * of 1, stays at nickname_login.
     */
    public static void reportShow(int fromType) {
        Map<String, String> params = new HashMap<>();
        String paramValue = NICKNAME_LOGIN;
        switch (fromType) {
            case NickNameManager.FROM_EDIT:
                paramValue = NICKNAME_EDIT;
                break;
            case 3:
                paramValue = NICKNAME_SWITCH;
                break;
            case 2:
                paramValue = NICKNAME_BIND;
                break;
            default:
                break;
        }

        params.put(NICKNAME_SHOW, paramValue);
        EventTracker.trackEventMap(EVENT_ID, params);
    }

    /**
     * Only edit is separated here, so fromType 1, 2 and 3 all send random_click.
     */
    public static void reportRandomClick(int fromType) {
        Map<String, String> params = new HashMap<>();
        if (NickNameManager.FROM_EDIT == fromType) {
            params.put(NICKNAME_CLICK, NICKNAME_EDIT_RANDOM_CLICK);
        } else {
            params.put(NICKNAME_CLICK, RANDOM_CLICK);
        }
        EventTracker.trackEventMap(EVENT_ID, params);
    }

    /**
     * Same split as the random click: 4 sends nicknameedit_confirm_click, and every other value
     * sends confirm_click.
     */
    public static void reportConfirmClick(int fromType) {
        Map<String, String> params = new HashMap<>();
        if (NickNameManager.FROM_EDIT == fromType) {
            params.put(NICKNAME_CLICK, NICKNAME_EDIT_CONFIRM_CLICK);
        } else {
            params.put(NICKNAME_CLICK, CONFIRM_CLICK);
        }
        EventTracker.trackEventMap(EVENT_ID, params);
    }
}
