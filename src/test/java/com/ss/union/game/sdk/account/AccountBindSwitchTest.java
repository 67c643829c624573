/*
 * Runs one guest through bind and switch: binding before login fails, a declined switch warning
 * cancels, a phone bind keeps the guest's open_id, a second bind fails, and a switch by carrier
 * number gives a new account. reset runs before each call, clearing the last result and waiting a
 * second.
 */
package com.ss.union.game.sdk.account;

import static com.ss.union.game.sdk.account.AccountPopLoginTest.sendCode;
import static com.ss.union.game.sdk.account.AccountTestSupport.type;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.click;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.ss.union.game.sdk.account.fragment.SwitchUserWarningFragment;
import com.ss.union.game.sdk.account.fragment.normal.NormalBindFragment;
import com.ss.union.game.sdk.account.fragment.normal.NormalSwitchFragment;
import com.ss.union.game.sdk.account.fragment.normal.SmsCodeFragment;
import com.ss.union.game.sdk.account.login.AccountServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountBindSwitchTest {

    @Test
    public void aGuestIsWarnedBeforeSwitchingThenBindsAPhoneThenSwitchesToACarrierNumber() throws Exception {
        AccountTestSupport sdk = new AccountTestSupport(1, false);
        LGSDKAccountService service = AccountServiceImpl.getInstance();
        service.visitorBindAccount(sdk.game);
        // The failure is already set when visitorBindAccount returns, so no awaitResult is needed;
        // the code is -4001 while nobody is logged in.
        assertEquals(-4001, sdk.failure.getCode());
        sdk.reset();
        service.loginNormal(sdk.game);
        sdk.awaitResult();
        String guest = sdk.user.open_id;

        sdk.reset();
        service.switchAccount(sdk.game);
        // Declining the warning ends the switch as -1004, reported with loginType 3.
        click(waitForPage(sdk.game, SwitchUserWarningFragment.class), "btn_un_switch");
        assertEquals(-1004, sdk.failure.getCode());
        assertEquals(3, sdk.loginType);

        sdk.reset();
        service.visitorBindAccount(sdk.game);
        sendCode(waitForPage(sdk.game, NormalBindFragment.class), "10100000001");
        type(waitForPage(sdk.game, SmsCodeFragment.class), "sms_code_et", "1234");
        sdk.awaitResult();
        assertEquals(2, sdk.loginType);
        // The bound account keeps the guest's open_id; only its login type changes.
        assertEquals(guest, sdk.user.open_id);
        assertEquals("MOBILE_PHONE", sdk.user.login_type);

        sdk.reset();
        service.visitorBindAccount(sdk.game);
        // Once the account is bound to a phone, binding again fails with -4002.
        assertEquals(-4002, sdk.failure.getCode());
        sdk.reset();
        service.switchAccount(sdk.game);
        // A carrier number: the code goes through the passport SDK, then the SDK server's passport login.
        sendCode(waitForPage(sdk.game, NormalSwitchFragment.class), "13900002222");
        type(waitForPage(sdk.game, SmsCodeFragment.class), "sms_code_et", "1234");
        sdk.awaitResult();
        assertEquals(3, sdk.loginType);
        assertNotEquals(guest, sdk.user.open_id);
        assertEquals("APP_CLOUD_MOBILE", sdk.user.login_type);
        // The number comes back masked: 13900002222 keeps its first three and last four digits,
        // giving 139****2222.
        assertEquals("139****2222", sdk.user.mobile);
    }
}
