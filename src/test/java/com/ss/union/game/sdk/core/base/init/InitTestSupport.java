package com.ss.union.game.sdk.core.base.init;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bytedance.sdk.permission.PermissionMaster;

import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.common.util.AppExitHelper;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.task.BaseInitTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import java.util.concurrent.Callable;

/** Steps the init tests share: a game activity, the chain, the main looper, the SDK's dialog pages. */
public final class InitTestSupport {

    /** Activity tracking as SdkInitProvider sets it up, then a started game activity. */
    public static Activity startGame() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        AppExitHelper.init(app);
        // Built only after both helpers are initialised, so the activity's creation is tracked the
        // way the SDK expects.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Links the tasks in order and runs the first. */
    public static void run(BaseInitTask... tasks) {
        // Starting at 1 links the pairs (0,1), (1,2) and so on; a single task gets no links.
        for (int i = 1; i < tasks.length; i++) {
            tasks[i - 1].then(tasks[i]);
        }
        // An empty array throws ArrayIndexOutOfBoundsException here.
        tasks[0].execute();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where network replies arrive, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 3000 rounds of 10 ms looper time plus a 10 ms real sleep: about 30 s on both clocks
        // before the test fails.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            // The real sleep gives background threads, such as network calls, time to post their
            // replies.
            Thread.sleep(10);
        }
        fail("condition not met");
    }

    /** The page of that class in the SDK dialog on the activity, or null. */
    public static <T extends Fragment> T page(Activity activity, Class<T> type) {
        idle();
        // The SDK dialog sits under this tag, and its pages are child fragments tagged with their
        // simple class name.
        Fragment dialog = activity.getFragmentManager().findFragmentByTag("lg_dialog");
        // type.cast throws if a fragment of another class holds that tag.
        return dialog == null ? null : type.cast(dialog.getChildFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    public static <T extends Fragment> T waitForPage(final Activity activity, final Class<T> type) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page(activity, type) != null;
            }
        });
        // Looked up again because the Callable can only report that the page exists.
        return page(activity, type);
    }

    public static void click(Fragment page, String idName) {
        page.getView().findViewById(ResourceUtils.getId(idName)).performClick();
        idle();
    }

    /** Waits for the system permission request and answers it as the player would; returns what was asked. */
    public static String[] answerPermissionRequest(final Activity activity, boolean allow) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivityForResult() != null;
            }
        });
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] asked = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // The ints default to 0, which is PERMISSION_GRANTED, so an allowed request leaves the
        // array as it is.
        int[] results = new int[asked.length];
        if (allow) {
            // Granting in the shadow application also makes later permission checks see these as
            // held.
            shadowOf(activity.getApplication()).grantPermissions(asked);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // The answer goes straight to the PermissionMaster fragment, the way the system would
        // deliver it.
        activity.getFragmentManager().findFragmentByTag(PermissionMaster.TAG)
                .onRequestPermissionsResult(request.requestCode, asked, results);
        idle();
        return asked;
    }

    /** The last task of a test chain: records that the chain reached it. */
    public static class Marker extends BaseInitTask {
        /**
         * Stays false while any earlier task in the chain is still holding it.
         */
        public boolean reached;

        @Override
        public void execute() {
            reached = true;
        }
    }
}
