package com.ss.union.game.sdk.v.core;

import static com.ss.union.game.sdk.core.base.init.InitTestSupport.click;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.startGame;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitFor;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.init.fragment.PrivacyPolicyFragment;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VGameCoreTest {

    @Test
    public void initRunsTheChainPastThePrivacyPromptToSuccessWithTheIds() throws Exception {
        StubServer server = StubServer.start();
        try {
            server.usePrivacyPopup = true;
            Activity game = startGame();
            shadowOf(game.getApplication()).grantPermissions(ResourceUtils.getStringArray("lg_permission_request", null));
            final String[] ids = new String[2];
            VGameCore.init(game, new LGSdkInitCallback() {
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
            PrivacyPolicyFragment privacy = waitForPage(game, PrivacyPolicyFragment.class);
            assertFalse(VGameCore.isSdkInitSuccess());

            click(privacy, "lg_privacy_policy_agree");
            waitFor(() -> ids[0] != null);
            assertTrue(VGameCore.isSdkInitSuccess());
            assertFalse(ids[0].isEmpty() || ids[1].isEmpty());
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
        assertEquals(-1, code[0]);
    }
}
