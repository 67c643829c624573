/*
 * Checks EventVerifyTask on the event game_start: while AppLog has not sent it, the first three
 * verify calls return true and log nothing under ApmEventVerify, and the fourth logs one line
 * naming the event.
 */
package app.eventverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventVerifyTaskTest {

    @Test
    public void reportsFromTheFourthFailedCheckInARowUntilTheEventArrives() {
        EventVerifyTask task = new EventVerifyTask(new AppContext("100001"), "game_start");
        for (int i = 0; i < 3; i++) {
            assertTrue(task.verify());
        }
        assertEquals(0, ShadowLog.getLogsForTag("ApmEventVerify").size());
        task.verify();
        assertEquals(1, ShadowLog.getLogsForTag("ApmEventVerify").size());
        assertTrue(ShadowLog.getLogsForTag("ApmEventVerify").get(0).msg.contains("game_start"));

        // Once the event is sent, the next verify sets failCount back to 0 and adds no second log
        // line.
        AppLog.onEventV3("game_start", new JSONObject());
        task.verify();
        assertEquals(0, task.failCount);
        assertEquals(1, ShadowLog.getLogsForTag("ApmEventVerify").size());
    }
}
