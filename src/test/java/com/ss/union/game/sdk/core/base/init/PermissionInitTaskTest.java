/*
 * Runs PermissionInitTask through a system permission request answered as granted. It checks that
 * the request holds exactly the lg_permission_request array and that the page is gone before the
 * chain goes on. It then calls PermissionFragment.requestPermissions directly to show that a later
 * request asks only for permissions not yet held. Its callback still lists every requested
 * permission as allowed.
 */
package com.ss.union.game.sdk.core.base.init;

import static com.ss.union.game.sdk.core.base.init.InitTestSupport.page;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.run;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.startGame;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitFor;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitForPage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.init.fragment.PermissionFragment;
import com.ss.union.game.sdk.core.base.init.task.CoreBaseInitTask;
import com.ss.union.game.sdk.core.base.init.task.PermissionInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionInitTaskTest {

    @Test
    public void thePermissionStepAsksForTheConfiguredPermissionsAndMovesOn() throws Exception {
        Activity game = startGame();
        InitTestSupport.Marker done = new InitTestSupport.Marker();
        run(new CoreBaseInitTask(game), new PermissionInitTask(), done);
        waitForPage(game, PermissionFragment.class);
        // answerPermissionRequest waits for the request intent, grants every name in it on the
        // application shadow, and passes the result to the fragment under PermissionMaster.TAG.
        String[] asked = InitTestSupport.answerPermissionRequest(game, true);
        // The system request lists exactly the configured array, in the same order.
        assertArrayEquals(ResourceUtils.getStringArray("lg_permission_request", null), asked);

        waitFor(() -> done.reached);
        assertNull(page(game, PermissionFragment.class));
        // The check passes because the answer above granted the names on the application shadow.
        assertTrue(PermissionFragment.isPermissionGranted(game, asked[0]));

        // A later request asks only for what is missing, and its result names all it was given.
        final List<List<String>> result = new ArrayList<>();
        // asked[0] is already granted from the init step; fine location is new, so only it should
        // reach the system request.
        PermissionFragment.requestPermissions(true, new String[]{asked[0], Manifest.permission.ACCESS_FINE_LOCATION},
                (allows, rejects) -> {
                    result.add(allows);
                    result.add(rejects);
                });
        waitForPage(game, PermissionFragment.class);
        // The system request holds just fine location, the one permission not yet held.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                InitTestSupport.answerPermissionRequest(game, true));
        waitFor(() -> !result.isEmpty());
        // allows holds both names in the order they were requested, the earlier grant included,
        // and rejects is empty since nothing was refused.
        assertEquals(Arrays.asList(asked[0], Manifest.permission.ACCESS_FINE_LOCATION), result.get(0));
        assertEquals(Collections.emptyList(), result.get(1));
    }
}
