package com.ss.union.game.sdk.core.base.init;

import static com.ss.union.game.sdk.core.base.init.InitTestSupport.page;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.run;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.startGame;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitFor;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitForPage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.init.fragment.PermissionFragment;
import com.ss.union.game.sdk.core.base.init.task.CoreBaseInitTask;
import com.ss.union.game.sdk.core.base.init.task.PermissionInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionInitTaskTest {

    @Test
    public void thePermissionStepAsksForTheConfiguredPermissionsAndMovesOn() throws Exception {
        Activity game = startGame();
        InitTestSupport.Marker done = new InitTestSupport.Marker();
        run(new CoreBaseInitTask(game), new PermissionInitTask(), done);
        waitForPage(game, PermissionFragment.class);
        String[] asked = InitTestSupport.answerPermissionRequest(game, true);
        assertArrayEquals(ResourceUtils.getStringArray("lg_permission_request", null), asked);

        waitFor(() -> done.reached);
        assertNull(page(game, PermissionFragment.class));
        assertTrue(PermissionFragment.isPermissionGranted(game, asked[0]));
    }
}
