/*
 * Covers two paths of PrivacyPolicyInitTask with the server's privacy popup turned on. First, a
 * stored agree flag lets the chain pass without the page. With the flag cleared, a first deny only
 * shows a warning toast, and a second deny kills the process, finishes the activity and calls
 * System.exit, never reaching the chain's end. A SecurityManager turns that exit into an exception
 * so the test JVM survives. The finally block restores the previous manager and stops the server.
 */
package com.ss.union.game.sdk.core.base.init;

import static com.ss.union.game.sdk.core.base.init.InitTestSupport.click;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.page;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.run;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.startGame;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitFor;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SpUtils;
import com.ss.union.game.sdk.core.base.init.fragment.PrivacyPolicyFragment;
import com.ss.union.game.sdk.core.base.init.task.CoreBaseInitTask;
import com.ss.union.game.sdk.core.base.init.task.PrivacyPolicyInitTask;
import com.ss.union.game.sdk.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyInitTaskTest {

    @Test
    public void anEarlierAgreeSkipsThePromptAndTheSecondDisagreeExits() throws Exception {
        StubServer server = StubServer.start();
        SecurityManager previous = System.getSecurityManager();
        try {
            // With the popup on at the server, only the agree flag set below can account for the
            // page not showing in the first run.
            server.usePrivacyPopup = true;
            Activity game = startGame();
            // The flag goes into the "lg_init_config" store before the chain runs, so the task
            // finds it on its first check.
            SpUtils.getInstance("lg_init_config").put("key_is_agree_privacy_policy", true);
            InitTestSupport.Marker agreed = new InitTestSupport.Marker();
            run(new CoreBaseInitTask(game), new PrivacyPolicyInitTask(), agreed);
            waitFor(() -> agreed.reached);
            assertNull(page(game, PrivacyPolicyFragment.class));

            // Clearing the store removes the agree flag, so the second run must show the page;
            // CoreBaseInitTask is not run again.
            SpUtils.getInstance("lg_init_config").clear();
            InitTestSupport.Marker refused = new InitTestSupport.Marker();
            run(new PrivacyPolicyInitTask(), refused);
            PrivacyPolicyFragment privacy = waitForPage(game, PrivacyPolicyFragment.class);
            click(privacy, "lg_privacy_policy_deny");
            assertEquals(ResourceUtils.getString("lg_privacy_policy_waring_toast"), ShadowToast.getTextOfLatestToast());
            // The first deny only warns; the process is still alive.
            assertFalse(ShadowProcess.wasKilled(Process.myPid()));

            // The exit path ends in System.exit, which is turned into an exception here.
            final boolean[] exited = {false};
            // The empty checkPermission lets every other check through, since the default one
            // would apply the JVM's access policy to everything the test does.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    exited[0] = true;
                    // Throwing stops the exit, and the flag records that it was tried.
                    throw new SecurityException("exit " + status);
                }
            });
            click(privacy, "lg_privacy_policy_deny");
            // waitFor runs the main looper until the exit path has reached System.exit.
            waitFor(() -> exited[0]);
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            assertTrue(game.isFinishing());
            assertFalse(refused.reached);
        } finally {
            // The previous manager, possibly null, is put back so later tests can exit normally.
            System.setSecurityManager(previous);
            server.stop();
        }
    }
}
