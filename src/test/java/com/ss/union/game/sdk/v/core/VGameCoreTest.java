/*
 * Tests VGameCore.init. In the first test init starts from the application, before any activity,
 * with the stub server requesting a privacy popup. The protocol reply arrives first, the prompt
 * appears on the first activity, and init stays unfinished until the player agrees and the
 * permission request is answered. Success then reports non-empty device and install ids equal to
 * AppLogManager's. The second test shows that a null context fails synchronously with code -1.
 */
package com.ss.union.game.sdk.v.core;

import static com.ss.union.game.sdk.core.base.init.InitTestSupport.answerPermissionRequest;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.click;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.startGame;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitFor;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.init.fragment.PrivacyPolicyFragment;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.protocol.ProtocolManager;
import com.ss.union.game.sdk.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VGameCoreTest {

    /** Started from Application.onCreate: the privacy reply comes before any activity, the prompt shows on the first. */
    @Test
    public void initRunsTheChainPastThePrivacyPromptToSuccessWithTheIds() throws Exception {
        // Stopped in the finally block, even when an assertion fails.
        StubServer server = StubServer.start();
        try {
            // The server asks for the privacy popup and serves this user protocol URL.
            server.usePrivacyPopup = true;
            server.userProtocol = "https://protocol.example/user";
            final String[] ids = new String[2];
            VGameCore.init(RuntimeEnvironment.getApplication(), new LGSdkInitCallback() {
                @Override
                public void onInitSuccess(String deviceId, String installId) {
                    ids[0] = deviceId;
                    ids[1] = installId;
                }

                @Override
                public void onInitFail(int code, String message) {
                    fail(message);
                }
            });
            // The URL appearing in ProtocolManager shows that the server's reply has been handled,
            // before any activity exists.
            waitFor(() -> server.userProtocol.equals(ProtocolManager.getUserProtocolUrl()));
            Activity game = startGame();
            PrivacyPolicyFragment privacy = waitForPage(game, PrivacyPolicyFragment.class);
            // Init is not done while the prompt waits for an answer.
            assertFalse(VGameCore.isSdkInitSuccess());

            click(privacy, "lg_privacy_policy_agree");
            // Grants the permission request shown after agreeing, which lets init go on.
            answerPermissionRequest(game, true);
            waitFor(() -> ids[0] != null);
            assertTrue(VGameCore.isSdkInitSuccess());
            // Both ids must be non-empty.
            assertFalse(ids[0].isEmpty() || ids[1].isEmpty());
            // The callback's ids are the ones AppLogManager holds.
            assertEquals(AppLogManager.getInstance().getDid(), ids[0]);
            assertEquals(AppLogManager.getInstance().getIid(), ids[1]);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aNullContextFails() {
        final int[] code = {0};
        VGameCore.init(null, new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String deviceId, String installId) {
                fail();
            }

            @Override
            public void onInitFail(int failCode, String message) {
                code[0] = failCode;
            }
        });
        // No wait is needed: with a null context the failure, with code -1, is reported inside the
        // call.
        assertEquals(-1, code[0]);
    }
}
