/*
 * Exercises two companion-app pages without a full SDK init. When the companion's service will not
 * bind, TryStartVFragment launches the installed 64-bit companion package. Once the player returns
 * and the service still does not bind, it shows the failure tips and a toast, and its exit button
 * calls close. VAppNotSupportTipsFragment's update button opens the search URL from Constants. Its
 * exit button runs its callback, finishes the game, kills the process and calls System.exit, which
 * a temporary SecurityManager intercepts. The page and click helpers idle the main looper so that
 * posted UI work runs before assertions.
 */
package com.ss.union.game.sdk.v.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.beltaren.buyoutsdk.common.Constants;
import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.common.util.AppExitHelper;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.v.core.keepalive.fragment.TryStartVFragment;
import com.ss.union.game.sdk.v.core.updateVTips.fragment.VAppNotSupportTipsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompanionAppTipsTest {
    /**
     * Robolectric's application, which also receives the shadow setup for components and packages.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Inits the context and exit holders with the application, then builds a started activity.
     */
    private Activity startGame() {
        AppContextHolder.init(app);
        AppExitHelper.init(app);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Idles the main looper, takes the host fragment tagged "lg_dialog", then its child tagged
     * with the page's simple class name; a missing host throws NullPointerException.
     */
    private static <T extends Fragment> T page(Activity game, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = game.getFragmentManager().findFragmentByTag("lg_dialog");
        return type.cast(dialog.getChildFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    /**
     * Clicks the view with that resource id name, then idles the looper so the click's posted work
     * runs.
     */
    private static void click(Fragment page, String id) {
        page.getView().findViewById(ResourceUtils.getId(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keepAlivePromptFallsBackToLaunchingTheAppAndTheUpdateTipExits() throws Exception {
        // Called only to init the holders; the test builds its own activity below.
        startGame();
        // The controller is kept so the test can pause and resume the activity.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity game = controller.get();
        // The companion app's service does not bind; its 64-bit build (the game has no 32-bit
        // libraries) is installed.
        shadowOf(app).declareComponentUnbindable(new ComponentName("com.beltaren.havefun", "com.bd.ad.v.game.center.gamesdk.SdkIPCBridgeService"));
        // A launcher activity with a MAIN/LAUNCHER filter lets the package manager resolve a
        // launch intent for this package.
        ComponentName companion = new ComponentName("com.beltaren.havefun64", "com.beltaren.havefun.MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(companion);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(companion, launcher);
        // Records the prompt's callbacks in call order.
        final List<String> calls = new ArrayList<>();
        TryStartVFragment.show(new TryStartVFragment.OnItemClick() {
            @Override
            public void close() {
                calls.add("close");
            }

            @Override
            public void startVSuccess() {
                calls.add("started");
            }

            @Override
            public void remindUpdateVApp() {
                calls.add("update");
            }
        });
        TryStartVFragment prompt = page(game, TryStartVFragment.class);
        // Showing the prompt already starts the companion, and the launched package is the 64-bit
        // one.
        assertEquals("com.beltaren.havefun64", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // The player comes back from the companion app and the service still does not bind.
        controller.pause().resume();
        // Runs the work posted on resume, which finds the service still unbound.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, prompt.getView().findViewById(ResourceUtils.getId("v_fragment_start_v_fail_tips_container")).getVisibility());
        // The toast text must match exactly.
        assertEquals("请您允许游戏启动摸摸鱼app", ShadowToast.getTextOfLatestToast());
        click(prompt, "v_fragment_start_v_fail_tips_exit");
        // Only close was called: neither started nor update.
        assertEquals(List.of("close"), calls);

        VAppNotSupportTipsFragment.show(() -> calls.add("exit"));
        VAppNotSupportTipsFragment tip = page(game, VAppNotSupportTipsFragment.class);
        click(tip, "v_fragment_vapp_not_support_tips_update");
        // The update button starts an activity whose data is the search URL from Constants.
        assertEquals(Constants.douyinSearchUrl, shadowOf(app).getNextStartedActivity().getDataString());

        // Saved so the finally block can restore it, leaving later tests able to exit.
        SecurityManager previous = System.getSecurityManager();
        final boolean[] exited = {false};
        try {
            // System.exit is turned into an exception here.
            System.setSecurityManager(new SecurityManager() {
                // An empty check allows every other operation, including restoring the manager in
                // the finally block.
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    // The flag records that exit was requested, and the thrown SecurityException
                    // keeps the JVM running.
                    exited[0] = true;
                    throw new SecurityException("exit " + status);
                }
            });
            click(tip, "v_fragment_vapp_not_support_tips_exit");
        } finally {
            System.setSecurityManager(previous);
        }
        // The exit button runs the callback given to show.
        assertEquals(List.of("close", "exit"), calls);
        assertTrue(game.isFinishing());
        // The process kill is recorded by Robolectric's ShadowProcess instead of being carried
        // out.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(exited[0]);
    }
}
