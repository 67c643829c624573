/*
 * Follows silent login on one device. The uid cached at init is fetched again after being cleared.
 * The first loginNormal creates a guest and the second reuses it. A saved guest whose token the
 * server refuses brings up the login box and turns its auto login off. A guest login the server
 * answers with 50000 leads to the real-name form, whose 40001 becomes the login's failure.
 */
package com.ss.union.game.sdk.account;

import static com.ss.union.game.sdk.core.base.init.InitTestSupport.click;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitFor;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.ss.union.game.sdk.account.fragment.normal.NormalLoginFragment;
import com.ss.union.game.sdk.account.login.AccountServiceImpl;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.account.model.GuestAccount;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.account.uid.UidManager;
import com.ss.union.game.sdk.core.base.dialog.fragment.StandardFragmentDialog;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.stub.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountSilentLoginTest {

    @Test
    public void guestThenAutoLoginThenTheLoginBoxForARefusedTokenWhichIsNotReplayed() throws Exception {
        AccountTestSupport sdk = new AccountTestSupport(1, false);
        final Long uid = UidManager.getCachedUid();
        assertNotNull(uid);
        // A load with no callback and nothing cached still keeps the uid it fetches.
        UidManager.saveUid(null);
        UidManager.loadUid(null);
        // Polls until the reload has put the same uid back in the cache.
        waitFor(() -> uid.equals(UidManager.getCachedUid()));
        LGSDKAccountService service = AccountServiceImpl.getInstance();
        service.loginNormal(sdk.game);
        sdk.awaitResult();
        assertEquals(1, sdk.loginType);
        assertEquals("GUEST", sdk.user.login_type);
        assertTrue(service.isVisitor());
        String guest = sdk.user.open_id;

        sdk.reset();
        service.loginNormal(sdk.game);
        sdk.awaitResult();
        assertEquals(guest, sdk.user.open_id);
        // The second call returns the same guest, and its token is the one AccountManager now
        // holds.
        assertEquals(sdk.user.token, AccountManager.getToken());

        // A later start with no session and a saved guest whose token the server refuses.
        AccountManager.clearUser();
        User refused = User.parseUser(new JSONObject().put("auto_login_token", "refused")
                .put("open_id", guest).put("login_type", "GUEST"));
        // The guest is saved with true for auto login; after the server refuses the token,
        // autoLoginEnabled reads false.
        AccountManager.saveGuestAccount(sdk.game, new GuestAccount(refused, true));
        sdk.reset();
        service.loginNormal(sdk.game);
        NormalLoginFragment box = waitForPage(sdk.game, NormalLoginFragment.class);
        assertFalse(AccountManager.getGuestAccount(sdk.game).autoLoginEnabled);
        click(box, "lg_btn_close");
        // Closing the login box ends this login as a cancel, -1004.
        assertEquals(-1004, sdk.failure.getCode());

        sdk.reset();
        service.loginNormal(sdk.game);
        sdk.awaitResult();
        assertEquals(guest, sdk.user.open_id);
        // The next login succeeds as the same guest and turns autoLoginEnabled back on.
        assertTrue(AccountManager.getGuestAccount(sdk.game).autoLoginEnabled);

        // The server asks for real name before a guest login (50000), then turns the verification
        // down with 40001, which closes the form: that failure is the login's result.
        sdk.server.endpoints.put("/game_sdk/light_game/guest_login", call -> {
            throw new StubServer.Failure(50000, "请先完成实名认证");
        });
        sdk.server.endpoints.put("/game_sdk/light_game/identify_validate/device", call -> {
            throw new StubServer.Failure(40001, "该账号已经完成实名认证");
        });
        AccountManager.clearUser();
        // This time the saved guest is the current user, with false for auto login.
        AccountManager.saveGuestAccount(sdk.game, new GuestAccount(sdk.user, false));
        sdk.reset();
        service.loginNormal(sdk.game);
        // The weakness button on the prompt opens the real-name form.
        click(waitForPage(sdk.game, StandardFragmentDialog.class), "lg_sdk_common_weakness_btn");
        RealNameFragment form = waitForPage(sdk.game, RealNameFragment.class);
        AccountTestSupport.type(form, "lg_rl_card_et", "11010519900307001X");
        AccountTestSupport.type(form, "lg_rl_name_et", "张三");
        ((CheckBox) form.getView().findViewById(ResourceUtils.getId("lg_privacy_checkbox"))).setChecked(true);
        // The form is submitted after the ID number, the name and the privacy box are filled in.
        click(form, "lg_submit_fl");
        sdk.awaitResult();
        assertEquals(40001, sdk.failure.getCode());
    }
}
