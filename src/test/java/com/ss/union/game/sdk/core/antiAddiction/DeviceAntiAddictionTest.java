/*
 * Drives device-level anti-addiction through RealName2Support, whose stub server grants one minute
 * of play. After init the stored remaining time reaches 1 and no block page is shown. Once the
 * main looper clock moves past 62 seconds, the block page appears and the remaining time reads 0.
 * Confirming the page hands the game a single block with errno -5001 and the teenager real-name
 * message, and removes the page.
 */
package com.ss.union.game.sdk.core.antiAddiction;

import static com.ss.union.game.sdk.core.base.init.InitTestSupport.click;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.page;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitFor;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.antiAddiction.fragment.AntiAddictionFragment;
import com.ss.union.game.sdk.core.antiAddiction.storage.AntiAddictionStorage.DeviceStorage;
import com.ss.union.game.sdk.realname.RealName2Support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DeviceAntiAddictionTest {

    @Test
    public void initCountsTheDevicePlayTimeDownThenBlocksAndTellsTheGame() throws Exception {
        // The config turns off the automatic real-name window, so no real-name page opens on its
        // own during init.
        RealName2Support sdk = new RealName2Support("{\"anti_addiction\":{\"device_real_name\":{\"show_real_name_window_auto\":false}}}");
        sdk.server.antiAddiction.playMinutes = 1;
        sdk.init(-1, false);
        // Storage is written off the test thread, so the test polls until the one-minute allowance
        // is recorded.
        waitFor(() -> DeviceStorage.load().remainTime == 1);
        assertNull(page(sdk.game, AntiAddictionFragment.class));

        // 62 s of main looper time covers the 60 s allowance plus slack for the countdown to fire
        // its last tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        AntiAddictionFragment block = waitForPage(sdk.game, AntiAddictionFragment.class);
        assertEquals(0, DeviceStorage.getRemainTime());
        // Showing the block page alone does not notify the game; the block is delivered only when
        // the player confirms.
        assertEquals(0, sdk.blocks.size());
        click(block, "confirm_btn");
        assertEquals(-5001, sdk.blocks.get(0).getErrno());
        assertEquals(ResourceUtils.getString("lg_tt_ss_anti_addi_real_name_teenager"), sdk.blocks.get(0).getErrmsg());
        assertNull(page(sdk.game, AntiAddictionFragment.class));
    }
}
