/*
 * After a guest login with the automatic real-name windows off, the game calls realNameAuth itself
 * and the SDK answers with a StandardFragmentDialog. Closing that dialog reports code -1004 to the
 * global real-name callback. On a second call, the dialog's button labelled with the continue-auth
 * string opens RealNameFragment with TYPE_ADULT_ONLY. The class is its own callback, and result
 * holds the latest outcome.
 */
package com.ss.union.game.sdk.realname;

import static com.ss.union.game.sdk.core.base.init.InitTestSupport.click;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitFor;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitForPage;
import static com.ss.union.game.sdk.realname.RealName2Support.text;
import static org.junit.Assert.assertEquals;

import com.ss.union.game.sdk.LGAccountManager;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.dialog.fragment.StandardFragmentDialog;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.v.core.VGameCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealNameChoiceDialogTest implements LGRealNameCallback {
    /**
     * Latest real-name outcome: "success" or "fail " followed by the code.
     */
    private String result;

    @Test
    public void aGuestAskedByTheGameChoosesBetweenLoginAndTheForm() throws Exception {
        RealName2Support sdk = new RealName2Support("{\"anti_addiction\":{\"device_real_name\":{\"show_real_name_window_auto\":false},"
                + "\"account_real_name\":{\"show_real_name_window_auto\":false}}}");
        sdk.init(1, false);
        LGAccountManager.getAccountService().loginNormal(sdk.game);
        waitFor(() -> sdk.user != null);
        // Registered before realNameAuth, so closing the dialog is reported here.
        VGameCore.getRealNameManager().setGlobalRealNameAuthCallback(this);

        VGameCore.getRealNameManager().realNameAuth(sdk.game);
        click(waitForPage(sdk.game, StandardFragmentDialog.class), "lg_sdk_common_dialog_iv_close");
        // No wait is needed: the close is reported during the click, which idles the main looper.
        assertEquals("fail -1004", result);

        VGameCore.getRealNameManager().realNameAuth(sdk.game);
        StandardFragmentDialog choice = waitForPage(sdk.game, StandardFragmentDialog.class);
        // The button is found by id and must carry the continue-auth label before it is clicked.
        assertEquals(ResourceUtils.getString("lg_login_and_real_name_dialog_continue_auth"), text(choice, "lg_sdk_common_weakness_btn"));
        click(choice, "lg_sdk_common_weakness_btn");
        RealNameFragment form = waitForPage(sdk.game, RealNameFragment.class);
        // The form opened from this dialog asks only for the adult check.
        assertEquals(RealNameFragment.TYPE_ADULT_ONLY, form.getArguments().getInt("key_bundle_type"));
    }

    @Override
    public void onSuccess(boolean isRealNameValid, boolean isAdult) {
        result = "success";
    }

    @Override
    public void onFail(int code, String msg) {
        result = "fail " + code;
    }
}
