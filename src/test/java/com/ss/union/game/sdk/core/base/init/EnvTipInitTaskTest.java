/*
 * With ConfigManager's debug switch forced on, EnvTipInitTask shows a StandardFragmentDialog with
 * the sandbox title. The chain stays held until the player presses the dialog's button.
 */
package com.ss.union.game.sdk.core.base.init;

import static com.ss.union.game.sdk.core.base.init.InitTestSupport.click;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.run;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.startGame;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.dialog.fragment.StandardFragmentDialog;
import com.ss.union.game.sdk.core.base.init.task.EnvTipInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class EnvTipInitTaskTest {

    @Test
    public void withTheDebugSwitchOnTheSandboxTipWaitsForItsButton() throws Exception {
        Activity game = startGame();
        // lg_debug_switch as ConfigManager holds it after loading the resources.
        Field debugSwitch = ConfigManager.AppConfig.class.getDeclaredField("debugSwitch");
        // setAccessible lets reflection write the field whatever its access; set(null, ...) works
        // because the field is static.
        debugSwitch.setAccessible(true);
        debugSwitch.set(null, true);
        InitTestSupport.Marker done = new InitTestSupport.Marker();
        run(new EnvTipInitTask(), done);
        StandardFragmentDialog tip = waitForPage(game, StandardFragmentDialog.class);
        // The title is read from the dialog's own layout, so this checks the text the player sees.
        assertEquals("沙盒环境", ((TextView) tip.getView().findViewById(ResourceUtils.getId("lg_sdk_common_dialog_tv_title"))).getText().toString());
        // The chain stays held while the tip is on screen.
        assertFalse(done.reached);

        // click also idles the main looper, so the task after the button press has run before the
        // next assert.
        click(tip, "lg_sdk_common_enhance_btn");
        assertTrue(done.reached);
    }
}
