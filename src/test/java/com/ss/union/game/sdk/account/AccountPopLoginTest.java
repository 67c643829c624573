/*
 * With login mode 2 and the game-center app not installed, loginNormal opens NormalLoginFragment.
 * Two bad numbers each raise a toast. A number typed with spaces then opens the SMS page, and its
 * code completes a formal phone login.
 */
package com.ss.union.game.sdk.account;

import static com.ss.union.game.sdk.account.AccountTestSupport.type;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.click;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.union.game.sdk.account.fragment.normal.NormalLoginFragment;
import com.ss.union.game.sdk.account.fragment.normal.SmsCodeFragment;
import com.ss.union.game.sdk.account.login.AccountServiceImpl;
import com.ss.union.game.sdk.core.base.account.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccountPopLoginTest {

    @Test
    public void theLoginBoxWithoutCarrierNumberOrGameCenterLogsInByPhoneAndSmsCode() throws Exception {
        AccountTestSupport sdk = new AccountTestSupport(2, false);
        AccountServiceImpl.getInstance().loginNormal(sdk.game);
        NormalLoginFragment box = waitForPage(sdk.game, NormalLoginFragment.class);

        // Only the latest toast text is compared, so each bad number is checked right after its
        // own send.
        sendCode(box, "");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        sendCode(box, "2001234567");
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
        // 100… is a pre-authorised (virtual) number: no SMS, the SDK server checks the code.
        sendCode(box, "100 1234 5678");
        SmsCodeFragment sms = waitForPage(sdk.game, SmsCodeFragment.class);
        type(sms, "sms_code_et", "1234");
        sdk.awaitResult();
        assertEquals(1, sdk.loginType);
        assertEquals("MOBILE_PHONE", sdk.user.login_type);
        // The spaces are gone from the result: 100 1234 5678 comes back masked as 100****5678.
        assertEquals("100****5678", sdk.user.mobile);
        assertTrue(AccountManager.isFormalAccount());
    }

    /**
     * Idles the main looper for a simulated second so that delayed work posted earlier runs first,
     * then types the number and presses send code. AccountBindSwitchTest uses it too.
     */
    static void sendCode(android.app.Fragment page, String phone) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        type(page, "lg_normal_login_phone", phone);
        click(page, "lg_normal_login_send_code");
    }
}
