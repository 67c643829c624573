/*
 * Sends fixed anti-addiction analytics events through the shared event tracker: the window being
 * shown, the confirm button being clicked, and the game being told that time is up. Each method is
 * a single call that fills in the event name, page and origin page from constant strings.
 */
package com.ss.union.game.sdk.core.antiAddiction.tracking;

import com.ss.union.game.sdk.core.base.event.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class AntiAddictionTracker {
    private static final String windowShowEvent = "window_show";
    private static final String windowCloseEvent = "window_close_or_not";
    private static final String clickButtonEvent = "click_button";

    private static final String antiAddictionWindowPage = "anti_addiction_window";
    private static final String clickConfirmPage = "click_confirm_anti_addiction_window";
    private static final String informCpPage = "inform_cp_anti_addiction";

    private static final String informTimeUpKey = "inform_time_up";
    private static final String informCpKey = "inform_cp";

    private static Map<Integer, Integer> codeMap = new HashMap<>();

    static {
        codeMap.put(201, 1);
    }

    public static void trackWindowShow() {
        report(windowShowEvent, antiAddictionWindowPage, "", 1);
    }

    public static void trackClickConfirm() {
        report(clickButtonEvent, clickConfirmPage, "", 1);
    }

    /**
     * Called by the countdown when it expires; unlike the other two events it uses a duration of 0
     * and names the time-up origin.
     */
    public static void trackInformCp() {
        report(informCpKey, informCpPage, informTimeUpKey, 0);
    }

    private static void report(String eventName, String pageName, String originPage, long duration) {
        EventTracker.EventBuilder.onEvent(eventName, pageName, originPage, 0, duration);
    }
}
