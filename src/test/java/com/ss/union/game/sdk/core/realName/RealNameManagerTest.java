/*
 * Runs the full VGameCore.init against a stub server that knows one identity, then drives the
 * real-name form. Submit stays disabled until both name and card are filled. A name that does not
 * match the card puts an error on the form and leaves the callback uncalled. The matching name
 * calls back valid and adult and closes the form. checkDevice before and after shows the device's
 * real-name state change from not valid to adult.
 */
package com.ss.union.game.sdk.core.realName;

import static com.ss.union.game.sdk.core.base.init.InitTestSupport.click;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.page;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.startGame;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitFor;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.stub.StubServer;
import com.ss.union.game.sdk.v.core.VGameCore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealNameManagerTest {

    /** Records the last result a callback got: {valid, adult} or {code, msg}. */
    private static class Result implements LGRealNameCallback {
        /**
         * Null until a callback arrives, then two elements whose meaning depends on which callback
         * wrote them.
         */
        Object[] last;

        @Override
        public void onSuccess(boolean isRealNameValid, boolean isAdult) {
            last = new Object[]{isRealNameValid, isAdult};
        }

        @Override
        public void onFail(int code, String msg) {
            last = new Object[]{code, msg};
        }
    }

    private static View view(RealNameFragment form, String id) {
        return form.getView().findViewById(ResourceUtils.getId(id));
    }

    /**
     * A fresh Result per call lets waitFor wait for this call's own answer.
     */
    private static Object[] checkDevice() throws Exception {
        final Result state = new Result();
        VGameCore.getRealNameManager().checkDeviceRealName(state);
        waitFor(() -> state.last != null);
        return state.last;
    }

    @Test
    public void realNameAuthShowsTheFormThatVerifiesAKnownIdentityWithTheServer() throws Exception {
        StubServer server = StubServer.start();
        try {
            // The stub will verify only this name and card pair.
            server.realNames.addIdentity("张三", "11010519900307001x");
            // No real-name window pops up by itself at init.
            server.init.gameOption = new JSONObject().put("anti_addiction", new JSONObject()
                    .put("device_real_name", new JSONObject().put("show_real_name_window_auto", false)));
            Activity game = startGame();
            // Granting the configured permissions ahead leaves the init chain's permission step
            // nothing to ask, so init can finish without a system request.
            shadowOf(game.getApplication()).grantPermissions(ResourceUtils.getStringArray("lg_permission_request", null));
            final boolean[] ready = {false};
            VGameCore.init(game, new LGSdkInitCallback() {
                @Override
                public void onInitSuccess(String deviceId, String installId) {
                    ready[0] = true;
                }

                @Override
                public void onInitFail(int code, String message) {
                    // Any init failure ends the test with the server's message.
                    fail(message);
                }
            });
            waitFor(() -> ready[0]);
            // Index 0 is isRealNameValid; before any auth the device is not verified.
            assertEquals(false, checkDevice()[0]);

            Result result = new Result();
            VGameCore.getRealNameManager().setGlobalRealNameAuthCallback(result);
            VGameCore.getRealNameManager().realNameAuth(game);
            RealNameFragment form = waitForPage(game, RealNameFragment.class);
            TextView name = (TextView) view(form, "lg_rl_name_et");
            TextView card = (TextView) view(form, "lg_rl_card_et");
            // The card ends in upper-case X while the stub holds lower-case x; the success below
            // shows the letter's case does not block the match.
            card.setText("11010519900307001X");
            // Submit stays disabled while the name field is empty.
            assertFalse(view(form, "lg_submit_fl").isEnabled());
            name.setText("李四");
            assertTrue(view(form, "lg_submit_fl").isEnabled());
            ((CheckBox) view(form, "lg_privacy_checkbox")).setChecked(true);

            click(form, "lg_submit_fl");
            TextView error = (TextView) view(form, "lg_card_error_tv");
            // The mismatch message appears on the form, set once the server reply comes back on
            // the main looper.
            waitFor(() -> error.getText().toString().equals("姓名与身份证号不一致，认证失败"));
            // A failed check leaves the global callback uncalled, so the player can retry on the
            // same form.
            assertNull(result.last);

            name.setText("张三");
            click(form, "lg_submit_fl");
            waitFor(() -> result.last != null);
            assertEquals(true, result.last[0]);
            assertEquals(true, result.last[1]);
            // A successful check closes the form.
            assertNull(page(game, RealNameFragment.class));
            // Index 1 is isAdult: after the form succeeds, the device check reports the adult
            // result.
            assertEquals(true, checkDevice()[1]);
        } finally {
            server.stop();
        }
    }
}
