/*
 * With the curfew switched on in the stub server before init, an account without verified identity
 * logs in successfully. Right after login the SDK shows AntiAddictionFragment and records the
 * account's open id in AccountStorage. Confirming the page delivers a notice with errno -5001 to
 * the anti-addiction global callback, whose notices the harness collects in blocks.
 */
package com.ss.union.game.sdk.realname;

import static com.ss.union.game.sdk.core.base.init.InitTestSupport.click;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitFor;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitForPage;
import static org.junit.Assert.assertEquals;

import com.ss.union.game.sdk.LGAccountManager;
import com.ss.union.game.sdk.core.antiAddiction.fragment.AntiAddictionFragment;
import com.ss.union.game.sdk.core.antiAddiction.storage.AntiAddictionStorage.AccountStorage;
import com.ss.union.game.sdk.core.base.account.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountAntiAddictionTest {

    @Test
    public void anUnverifiedAccountInTheCurfewIsBlockedAfterLogin() throws Exception {
        RealName2Support sdk = new RealName2Support("{\"anti_addiction\":{\"device_real_name\":{\"show_real_name_window_auto\":false},"
                + "\"account_real_name\":{\"show_real_name_window_auto\":false}}}");
        // Set before init, so the SDK sees the curfew from its first requests.
        sdk.server.antiAddiction.curfew = true;
        sdk.init(1, false);
        LGAccountManager.getAccountService().loginNormal(sdk.game);
        // The login itself succeeds; the block page follows it.
        waitFor(() -> sdk.user != null);
        AntiAddictionFragment block = waitForPage(sdk.game, AntiAddictionFragment.class);
        assertEquals(AccountManager.getOpenId(), AccountStorage.load().id);
        click(block, "confirm_btn");
        // The first notice in arrival order is the one raised by the confirm button.
        assertEquals(-5001, sdk.blocks.get(0).getErrno());
    }
}
