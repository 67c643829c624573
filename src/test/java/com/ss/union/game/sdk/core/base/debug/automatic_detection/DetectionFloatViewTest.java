/*
 * Tests the automatic-detection debug tools against a stub server. AutomaticDetectionInitTask
 * shows or hides the float button depending on two AppConfig switches written by reflection. Two
 * taps on the button open a detail page with app facts and the server's verdict for each category.
 * A verdict body without a data object still reaches the detect callback, and TouchDragHelper
 * counts a tap that follows a cancelled drag as a click. Where data loads in the background, the
 * tests poll by sleeping briefly and advancing the main looper 600 ms at a time.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.ui.floatview.FloatViewManager;
import com.ss.union.game.sdk.common.ui.floatview.TouchDragHelper;
import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.common.util.AppExitHelper;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.callback.DetectionCallback;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionResult;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionType;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.ui.AutomaticDetectionFloatView;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.ui.LGAutomaticDetectionDetailFragment;
import com.ss.union.game.sdk.core.base.init.task.AutomaticDetectionInitTask;
import com.ss.union.game.sdk.core.base.init.task.CoreBaseInitTask;
import com.ss.union.game.sdk.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DetectionFloatViewTest {

    private static void setSwitch(String name, boolean on) throws Exception {
        // The switch as ConfigManager holds it after loading the resources.
        Field field = ConfigManager.AppConfig.class.getDeclaredField(name);
        // field.set(null, ...) works only because the switch is a static field; an instance field
        // would throw here.
        field.setAccessible(true);
        field.set(null, on);
    }

    private static void idle() {
        // Advances the main looper clock by 600 ms, so tasks posted with a delay inside that
        // window also run, not only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void floatButtonOpensTheDetailWithTheFactsAndTheServerVerdict() throws Exception {
        StubServer server = StubServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppContextHolder.init(app);
            AppExitHelper.init(app);
            // setup() drives the activity to the resumed state before any SDK UI is shown.
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            // The core init task runs first; the switches are written after it, so their values
            // are the ones in force when the detection task runs.
            new CoreBaseInitTask(game).execute();
            setSwitch("debugSwitch", true);
            setSwitch("envCheckSwitch", false);
            new AutomaticDetectionInitTask().execute();
            idle();
            // With debug on but the environment check off, the task adds no float view.
            assertNull(FloatViewManager.getInstance().getFloatView(AutomaticDetectionFloatView.class));

            setSwitch("envCheckSwitch", true);
            // Turns the check on and records one passing account row, then reruns the task; this
            // time the float button is attached.
            DetectionProvider.getFloatDetectionManager().record(DetectionType.ItemType.ACCOUNT,
                    "登录接口调用，检测未通过，请尝试触发该功能或检查调用", DetectionType.ItemResult.PASS);
            new AutomaticDetectionInitTask().execute();
            idle();
            AutomaticDetectionFloatView floatView = (AutomaticDetectionFloatView) FloatViewManager.getInstance()
                    .getFloatView(AutomaticDetectionFloatView.class);
            assertTrue(floatView.getView().isAttachedToWindow());
            View button = floatView.getView().findViewById(ResourceUtils.getId("lg_automatic_detection_float_layout_root"));
            // The first tap only reveals the right-hand text view; the detail page opens on the
            // second tap.
            button.performClick();
            idle();
            assertEquals(View.VISIBLE, floatView.getView().findViewById(ResourceUtils.getId("lg_detection_float_view_tv_right")).getVisibility());
            button.performClick();
            idle();

            // The detail page is a child fragment inside the dialog fragment tagged lg_dialog,
            // found by its class's simple name.
            Fragment dialog = game.getFragmentManager().findFragmentByTag("lg_dialog");
            Fragment detail = dialog.getChildFragmentManager().findFragmentByTag(LGAutomaticDetectionDetailFragment.class.getSimpleName());
            String items = ((TextView) detail.getView().findViewById(ResourceUtils.getId("lg_automatic_detection_detail_items"))).getText().toString();
            // The items text lists the app name from ConfigManager behind its label.
            assertTrue(items, items.contains("游戏名称：" + ConfigManager.AppConfig.getAppName()));
            TextView result = detail.getView().findViewById(ResourceUtils.getId("lg_automatic_detection_detail_result"));
            // Up to 500 rounds of a 10 ms sleep plus a 600 ms looper step. The loop ends once the
            // result text contains checks, which appears only after the server's verdict has been
            // filled in.
            for (int i = 0; i < 500 && !result.getText().toString().contains("checks"); i++) {
                Thread.sleep(10);
                idle();
            }
            // Of the account rows only the recorded one passed.
            assertTrue(result.getText().toString(), result.getText().toString().replaceAll("\\s", "")
                    .contains("\"name\":\"账号\",\"passed\":1,\"total\":6"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aVerdictWithoutADataObjectStillReachesTheCaller() throws Exception {
        StubServer server = StubServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppContextHolder.init(app);
            AppExitHelper.init(app);
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            new CoreBaseInitTask(game).execute();
            setSwitch("debugSwitch", true);
            // This endpoint replies with a body that holds only a message and no data object.
            server.endpoints.put("/game_sdk/light_game/auto_detect",
                    call -> "{\"message\":\"success\"}".getBytes(StandardCharsets.UTF_8));
            final DetectionResult[] verdict = {null};
            DetectionProvider.getFloatDetectionManager().detect(new DetectionCallback<DetectionResult>() {
                @Override
                public void onSuccess(DetectionResult result) {
                    verdict[0] = result;
                }

                @Override
                public void onError(int code, String msg) {
                    fail(msg);
                }
            });
            // Same polling as above, ending as soon as onSuccess has stored a result.
            for (int i = 0; i < 500 && verdict[0] == null; i++) {
                Thread.sleep(10);
                idle();
            }
            assertNotNull(verdict[0]);
            // The callback still gets a result, and its data is null.
            assertNull(verdict[0].getData());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTapAfterACancelledDragIsAClick() {
        final int[] clicks = {0};
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnClickListener(v -> clicks[0]++);
        // The drag callbacks are empty; only the view's click listener is counted.
        TouchDragHelper helper = new TouchDragHelper(new TouchDragHelper.DragListener() {
            @Override
            public void onDrag(int rawX, int rawY, int deltaX, int deltaY) {
            }

            @Override
            public void onRelease(int rawX, int rawY) {
            }

            @Override
            public void onPress(int rawX, int rawY) {
            }
        });
        // First gesture: a press at (10,10), a move to (200,200), then ACTION_CANCEL cuts it off
        // mid-drag.
        helper.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        helper.onTouch(view, MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 200, 200, 0));
        helper.onTouch(view, MotionEvent.obtain(0, 60, MotionEvent.ACTION_CANCEL, 200, 200, 0));
        // Second gesture: a press and a release at the same point 50 ms apart. It must count as a
        // click, so nothing from the cancelled drag may carry over.
        helper.onTouch(view, MotionEvent.obtain(100, 100, MotionEvent.ACTION_DOWN, 10, 10, 0));
        helper.onTouch(view, MotionEvent.obtain(100, 150, MotionEvent.ACTION_UP, 10, 10, 0));
        // Exactly one click: the cancelled gesture gives none and the tap gives one.
        assertEquals(1, clicks[0]);
    }
}
