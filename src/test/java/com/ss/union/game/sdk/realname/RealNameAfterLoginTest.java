/*
 * A guest login with a closable account real-name window opens RealNameFragment of TYPE_102 and
 * holds back the login callback until the form is closed. The test then marks the account on the
 * stub server as a verified adult. The next login shows a dialog titled with
 * lg_real_name_adult_title and reports a user flagged as adult.
 */
package com.ss.union.game.sdk.realname;

import static com.ss.union.game.sdk.core.base.init.InitTestSupport.click;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitFor;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitForPage;
import static com.ss.union.game.sdk.realname.RealName2Support.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ss.union.game.sdk.LGAccountManager;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.dialog.fragment.StandardFragmentDialog;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealNameAfterLoginTest {

    @Test
    public void aGuestIsAskedForRealNameAndAVerifiedAdultGetsTheAdultNotice() throws Exception {
        RealName2Support sdk = new RealName2Support("{\"anti_addiction\":{\"device_real_name\":{\"show_real_name_window_auto\":false},"
                + "\"account_real_name\":{\"real_name_window_can_close\":true}}}");
        sdk.init(1, false);
        LGAccountManager.getAccountService().loginNormal(sdk.game);
        RealNameFragment form = waitForPage(sdk.game, RealNameFragment.class);
        assertEquals(RealNameFragment.TYPE_102, form.getArguments().getInt("key_bundle_type"));
        // Login waits on the form: no login callback yet.
        assertNull(sdk.user);
        click(form, "lg_rl_close");
        waitFor(() -> sdk.user != null);

        // The server holds the guest as a verified adult now: the next login shows the adult notice.
        sdk.server.accounts.userByToken(AccountManager.getToken()).put("has_identify_validated", true).put("is_adult", true);
        sdk.user = null;
        // Without this pause the second login would come within a second of the first and not go
        // through.
        Thread.sleep(1000);
        LGAccountManager.getAccountService().loginNormal(sdk.game);
        StandardFragmentDialog notice = waitForPage(sdk.game, StandardFragmentDialog.class);
        assertEquals(ResourceUtils.getString("lg_real_name_adult_title"), text(notice, "lg_sdk_common_dialog_tv_title"));
        // is_adult comes from the server record edited above.
        waitFor(() -> sdk.user != null && sdk.user.is_adult);
    }
}
