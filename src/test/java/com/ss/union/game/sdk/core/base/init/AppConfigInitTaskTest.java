/*
 * Feeds one set of server game options through the init chain and checks that each option group
 * lands in its OptionApplier config. It also checks that the upgrade tip and the crash tip each
 * hold the chain until dismissed, and that the upgrade tip is limited to once a day unless forced.
 * One StubServer and one activity serve three chain runs, so what the first run stores (options,
 * the tip's day stamp, the used crash flag) carries into the later ones.
 */
package com.ss.union.game.sdk.core.base.init;

import static com.ss.union.game.sdk.core.base.init.InitTestSupport.click;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.page;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.run;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.startGame;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.init.bean.GameSDKOption;
import com.ss.union.game.sdk.core.base.init.option.GameOptionStore.OptionApplier;
import com.ss.union.game.sdk.core.base.init.task.AppConfigInitTask;
import com.ss.union.game.sdk.core.base.init.task.AppUpgradeInitTask;
import com.ss.union.game.sdk.core.base.init.task.AutoCrashInitTask;
import com.ss.union.game.sdk.core.base.init.task.CoreBaseInitTask;
import com.ss.union.game.sdk.core.upgrade.fragment.AppUpgradeFragment;
import com.ss.union.game.sdk.stub.StubServer;
import com.ss.union.game.sdk.v.core.triggerCrashVTips.fragment.TriggerCrashTipsFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigInitTaskTest {

    @Test
    public void serverOptionsAreSavedAndAskedTipsShow() throws Exception {
        // The finally block stops the server even when an assertion fails partway.
        StubServer server = StubServer.start();
        try {
            // No anti_addiction part: the chain must go on all the same.
            server.init.gameOption = new JSONObject("{\"record_screen_switch\":{\"is_on\":true,\"code\":7,\"message\":\"ok\"},"
                    + "\"splash_ad\":{\"group\":\"B2\",\"enable\":1,\"frequency\":3},\"age_tips\":{\"content\":\"12+\"},"
                    + "\"shared_config\":{\"url\":\"https://dl.example/game.apk\",\"content\":\"new levels\",\"new_version\":\"2.0\"},"
                    + "\"crash_panic\":{\"should_panic\":true}}");
            Activity game = startGame();
            // The SDK stamps the tip with the wall clock; DateUtils.isToday reads Robolectric's clock.
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
            InitTestSupport.Marker done = new InitTestSupport.Marker();
            // CoreBaseInitTask gets the activity and goes first; AppConfigInitTask comes before
            // the upgrade and crash tasks so the saved shared_config and crash_panic options are
            // in place when they run; the Marker last shows the whole chain finished.
            run(new CoreBaseInitTask(game), new AppConfigInitTask(), new AppUpgradeInitTask(), new AutoCrashInitTask(), done);
            // waitForPage runs the main looper until the page exists, so by then the config reply
            // has been applied and the asserts below can read it.
            AppUpgradeFragment upgrade = waitForPage(game, AppUpgradeFragment.class);
            assertTrue(OptionApplier.RecordScreenSwitchConfig.isRecordScreenSwitchOn());
            assertEquals(7, OptionApplier.RecordScreenSwitchConfig.getRecordScreenSwitchCode());
            assertEquals(GameSDKOption.SplashAdOption.SplashGroup.B2, OptionApplier.SplashAdConfig.getSplashGroup());
            assertEquals("12+", OptionApplier.AgeTipsConfig.getAgeTips());
            // anti_addiction was left out of the options, yet this reads true: the device
            // real-name auto show holds when that part is absent.
            assertTrue(OptionApplier.AntiAddictionConfig.DeviceRealNameConfig.shouldAutoShowDeviceRealName());

            // Cancelling the upgrade tip alone does not finish the chain, because the crash tip
            // (should_panic true) comes next and only its cancel reaches the Marker.
            click(upgrade, "lg_app_upgrade_cancel");
            assertFalse(done.reached);
            click(waitForPage(game, TriggerCrashTipsFragment.class), "v_fragment_trigger_crash_tips_cancel");
            assertTrue(done.reached);

            // Once a day: not again today; the crash flag was used up.
            InitTestSupport.Marker again = new InitTestSupport.Marker();
            // Only the two tip tasks run here; the options saved by the first run stay in effect,
            // and neither tip shows, so the Marker is reached at once.
            run(new AppUpgradeInitTask(), new AutoCrashInitTask(), again);
            assertTrue(again.reached);
            // page returns null when there is no SDK dialog or no upgrade page inside it.
            assertNull(page(game, AppUpgradeFragment.class));

            // A forced tip shows every time, without cancel.
            server.init.gameOption.getJSONObject("shared_config").put("is_force", true);
            InitTestSupport.Marker forced = new InitTestSupport.Marker();
            run(new AppConfigInitTask(), new AppUpgradeInitTask(), forced);
            upgrade = waitForPage(game, AppUpgradeFragment.class);
            // A forced tip hides its cancel button, leaving confirm as the only way for the chain
            // to go on.
            assertEquals(View.GONE, upgrade.getView().findViewById(ResourceUtils.getId("lg_app_upgrade_cancel")).getVisibility());
            click(upgrade, "lg_app_upgrade_confirm");
            assertTrue(forced.reached);
            // Confirm starts an activity for the shared_config url; Robolectric records the intent
            // on the application's shadow instead of launching it.
            assertEquals("https://dl.example/game.apk", shadowOf(game.getApplication()).getNextStartedActivity().getDataString());
        } finally {
            server.stop();
        }
    }
}
