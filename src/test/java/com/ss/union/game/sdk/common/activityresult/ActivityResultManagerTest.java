/*
 * ActivityResultManager.startForResult launches an intent for result on the game activity and
 * routes the answer to a ResultCallback and to any failure listeners added to what it returns. The
 * first test checks an OK answer, the removal of the FRAGMENT_TAG fragment and a cancel. The
 * second checks that recreating the activity while waiting neither relaunches the intent nor calls
 * back.
 */
package com.ss.union.game.sdk.common.activityresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ss.union.game.sdk.common.activityresult.listener.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityResultManagerTest {

    @Test
    public void successAndCancelReachTheirListeners() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(ActivityResult result) {
                calls.add("success " + result.getData().getStringExtra("picked"));
            }

            @Override
            public void onFailure(ActivityResult result) {
                calls.add("failure " + result.getResultCode());
            }
        };
        Intent pick = new Intent(Intent.ACTION_PICK);
        // addFailureListener is chained on the returned value; the same kind of listener is added
        // again for the second request.
        ActivityResultManager.startForResult(game, pick, callback)
                .addFailureListener(result -> calls.add("cancelled"));
        // Idling runs the posted work, after which the launched intent is visible.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        shadowOf(game).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("picked", "photo 1"));
        shadowOf(Looper.getMainLooper()).idle();
        // No fragment is left under FRAGMENT_TAG once the result is handled.
        assertNull(game.getFragmentManager().findFragmentByTag(ActivityResultManager.FRAGMENT_TAG));

        ActivityResultManager.startForResult(game, pick, callback).addFailureListener(result -> calls.add("cancelled"));
        shadowOf(Looper.getMainLooper()).idle();
        // RESULT_CANCELED with no data reaches the added listener first and then onFailure, whose
        // result code 0 is the value of RESULT_CANCELED.
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The success did not call the failure listener: only one "cancelled" appears, and it
        // comes from the second request.
        assertEquals(List.of("success photo 1", "cancelled", "failure 0"), calls);
    }

    @Test
    public void aGameRecreatedWhileWaitingDoesNotLaunchTheRequestAgain() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        final List<String> calls = new ArrayList<>();
        ActivityResultManager.startForResult(controller.get(), new Intent(Intent.ACTION_PICK), new ResultCallback() {
            @Override
            public void onSuccess(ActivityResult result) {
                calls.add("success");
            }

            @Override
            public void onFailure(ActivityResult result) {
                calls.add("failure");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(controller.get()).getNextStartedActivityForResult());
        // The first launch was taken off the queue above, so any entry after recreate would mean a
        // second launch.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
        // No answer was delivered, so neither callback has run.
        assertEquals(List.of(), calls);
    }
}
