/*
 * Runs BuyoutInitTask twice and BuyoutManager.init once against a fresh StubServer. After each run
 * it reads the matching buyout_sdk_activate event from AppLog and checks safe_sdk_reason alongside
 * what SdkSettings and PrefsStore hold. The events arrive asynchronously, so activation pumps the
 * main looper and polls for them.
 */
package com.beltaren.buyoutsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beltaren.buyoutsdk.common.Constants;
import com.beltaren.buyoutsdk.common.PrefsStore;
import com.beltaren.buyoutsdk.common.SdkSettings;
import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.core.base.init.task.BuyoutInitTask;
import com.ss.union.game.sdk.stub.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuyoutManagerTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The params of the nth buyout_sdk_activate event AppLog sent, once it is there. */
    private static JSONObject activation(int nth) throws Exception {
        // Up to 3000 rounds with a 10 ms sleep each, about 30 seconds in all, and each round idles
        // the main looper so posted work runs.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Counting restarts from the start of the list every round, so nth 2 skips the first
            // activation and returns the second.
            int seen = 0;
            for (JSONObject event : AppLog.getEvents()) {
                if ("buyout_sdk_activate".equals(event.getString("event")) && ++seen == nth) {
                    return event.getJSONObject("params");
                }
            }
            Thread.sleep(10);
        }
        // fail throws, so the null return is never reached.
        fail("no activation " + nth);
        return null;
    }

    @Test
    public void savesTheConfigItIsGivenAndReportsTheActivation() throws Exception {
        // Without the sdk_config endpoint the first init reports reason 0, and the web URL falls
        // back to Constants.douyinSearchUrl.
        Object endpoint = server.endpoints.remove("/vapp/buyout/sdk_config");
        new BuyoutInitTask().execute();
        assertEquals("0", activation(1).getString("safe_sdk_reason"));
        assertEquals(Constants.douyinSearchUrl, SdkSettings.getInstance().getWebUrl());

        server.endpoints.put("/vapp/buyout/sdk_config", (StubServer.Endpoint) endpoint);
        // With the endpoint back and the server's buyoutState disabled, the second init reports
        // reason 2. It saves a web URL and a jump protocol built from the package name, and a
        // 32-character safe config.
        server.debug.buyoutState = Constants.STATE_DISABLED;
        new BuyoutInitTask().execute();
        JSONObject params = activation(2);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        assertEquals("2", params.getString("safe_sdk_reason"));
        assertEquals("release", params.getString("environment"));
        assertEquals(pkg, params.getString("pkg_name"));
        assertEquals("https://www.buyout-platform.example/game/" + pkg, SdkSettings.getInstance().getWebUrl());
        assertEquals("havefun://game?pkg_name=" + pkg, PrefsStore.getJumpProtocol());
        assertEquals(32, PrefsStore.getSafeConfig().length());

        // The platform refuses (code 400, no package): the saved values stay.
        BuyoutManager.init("");
        assertEquals("0", activation(3).getString("safe_sdk_reason"));
        assertEquals("https://www.buyout-platform.example/game/" + pkg, SdkSettings.getInstance().getWebUrl());
    }
}
