/*
 * Checks that AppIdInitTask lets the chain finish with the app id already in use, and that the
 * server's new ids replace it only once the reply arrives on the main looper. The new ids must
 * then also be kept, exactly as sent, in the app id store.
 */
package com.ss.union.game.sdk.core.base.init;

import static com.ss.union.game.sdk.core.base.init.InitTestSupport.run;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.ss.union.game.sdk.common.util.SpUtils;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.init.task.AppIdInitTask;
import com.ss.union.game.sdk.core.base.init.task.CoreBaseInitTask;
import com.ss.union.game.sdk.stub.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppIdInitTaskTest {

    @Test
    public void aNewAppIdFromTheServerReplacesTheStoredOne() throws Exception {
        StubServer server = StubServer.start();
        try {
            // The server sends the ids as Base64 of a JSON object with appID and ap_appID; NO_WRAP
            // keeps line breaks out of the string compared with the stored one at the end.
            String fresh = Base64.encodeToString(new JSONObject().put("appID", "100002").put("ap_appID", "200002")
                    .toString().getBytes("UTF-8"), Base64.NO_WRAP);
            server.init.appId = fresh;
            InitTestSupport.Marker done = new InitTestSupport.Marker();
            run(new CoreBaseInitTask(RuntimeEnvironment.getApplication()), new AppIdInitTask(), done);
            assertTrue(done.reached);
            // Right after the chain ends the main id is still "100001", so the chain does not wait
            // for the new id before moving on.
            assertEquals("100001", AppIdManager.getMainAppId());

            // waitFor keeps running the main looper, where the server reply is handled, until the
            // new main id shows up.
            waitFor(() -> "100002".equals(AppIdManager.getMainAppId()));
            assertEquals("200002", AppIdManager.getApAppId());
            // The stored value under appIdKey in the spName store is the encoded string itself,
            // not the decoded ids.
            assertEquals(fresh, SpUtils.getInstance(AppIdManager.spName).getString(AppIdManager.appIdKey, ""));
        } finally {
            server.stop();
        }
    }
}
