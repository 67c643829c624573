/*
 * Checks that a full VGameCore init against the stub server starts the APM agent and delivers the
 * AB config to a listener registered before init. It also checks that tags added afterwards travel
 * with a reported exception. The agent is observed only through what it logs under the ApmAgent
 * tag, which apmLog gathers.
 */
package com.ss.union.game.sdk.core.apm;

import static com.ss.union.game.sdk.core.base.init.InitTestSupport.startGame;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.applog.AppLogAbConfigGetListener;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.stub.StubServer;
import com.ss.union.game.sdk.v.core.VGameCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ApmReporterTest {

    /**
     * Rebuilds the ApmAgent log text from ShadowLog on each call, one message per line, so later
     * calls also see entries written since.
     */
    private static String apmLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ApmAgent")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    @Test
    public void initStartsApmWhichTakesTheGamesExceptionsAndTagsAndAbListenersHearTheAbConfig() throws Exception {
        StubServer server = StubServer.start();
        try {
            // One-element arrays let the anonymous callbacks store results that the test thread
            // reads back.
            final String[] abConfig = {null};
            VGameCore.registerAbConfigGetListener(new AppLogAbConfigGetListener() {
                @Override
                public void onRemoteAbConfigGet(boolean changed, String config) {
                    abConfig[0] = config;
                }
            });
            Activity game = startGame();
            // Grants every permission named in the lg_permission_request string array before init
            // runs.
            shadowOf(game.getApplication()).grantPermissions(ResourceUtils.getStringArray("lg_permission_request", null));
            final boolean[] ready = {false};
            VGameCore.init(game, new LGSdkInitCallback() {
                @Override
                public void onInitSuccess(String deviceId, String installId) {
                    ready[0] = true;
                }

                @Override
                public void onInitFail(int code, String message) {
                    fail(message);
                }
            });
            waitFor(() -> ready[0]);
            // The AB config arrives as the text of an empty JSON object from this server.
            assertEquals("{}", abConfig[0]);
            // The log text is also the assertion message, so a failure shows what the agent
            // actually wrote.
            assertTrue(apmLog(), apmLog().startsWith("start aid="));

            VGameCore.addApmTags("level", "3");
            VGameCore.reportException("lua", "attempt to index a nil value");
            // The tag added before the report appears in the logged exception line as
            // tags={level=3}.
            assertTrue(apmLog(), apmLog().contains("type=lua message=attempt to index a nil value tags={level=3}"));
        } finally {
            server.stop();
        }
    }
}
