/*
 * Drives the nickname dialog through a first login and a later change. With the nickname switch
 * on, login opens UpdateNickNameFragment and holds back the login callback. The random button
 * fills in a generated name, and confirming it finishes login and stores the name on both the
 * client and the stub server. The game's updateNickName call then reopens the dialog prefilled
 * with that name; a valid new name reaches this class's callback. A later automatic login shows no
 * dialog at all.
 */
package com.ss.union.game.sdk.nick;

import static com.ss.union.game.sdk.account.AccountTestSupport.type;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.click;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.page;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitFor;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitForPage;
import static com.ss.union.game.sdk.realname.RealName2Support.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ss.union.game.sdk.account.callback.INickNameUpdate;
import com.ss.union.game.sdk.LGAccountManager;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.nick.fragment.UpdateNickNameFragment;
import com.ss.union.game.sdk.realname.RealName2Support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NickNameTest implements INickNameUpdate {
    /**
     * Outcome of updateNickName: the new name, or "fail " followed by the code.
     */
    private String result;

    @Test
    public void aNewPlayerPicksANicknameAfterLoginAndTheGameChangesItLater() throws Exception {
        // Both automatic real-name windows are off, so the nickname dialog is the only page that
        // follows login.
        RealName2Support sdk = new RealName2Support("{\"anti_addiction\":{\"device_real_name\":{\"show_real_name_window_auto\":false},"
                + "\"account_real_name\":{\"show_real_name_window_auto\":false}}}");
        // Login mode 1 with the nickname switch on.
        sdk.init(1, true);
        LGAccountManager.getAccountService().loginNormal(sdk.game);
        UpdateNickNameFragment dialog = waitForPage(sdk.game, UpdateNickNameFragment.class);
        click(dialog, "lg_nick_name_random_btn");
        // The random name is filled in asynchronously, so the field is polled until it holds the
        // generated prefix.
        waitFor(() -> text(dialog, "lg_input_nick_et").startsWith("玩家"));
        String name = text(dialog, "lg_input_nick_et");
        // Login is held until a nickname is confirmed: the global login callback has not fired
        // yet.
        assertNull(sdk.user);
        click(dialog, "lg_nick_name_confirm");
        waitFor(() -> sdk.user != null);
        assertEquals(name, AccountManager.getCurrentUser().nick_name);
        assertEquals(name, sdk.server.accounts.userByToken(AccountManager.getToken()).getString("nickname"));

        LGAccountManager.getAccountService().updateNickName(this);
        UpdateNickNameFragment edit = waitForPage(sdk.game, UpdateNickNameFragment.class);
        assertEquals(name, text(edit, "lg_input_nick_et"));
        // This name contains spaces; the test expects its confirm to raise no callback, since
        // otherwise result would hold a failure instead of the new name below.
        type(edit, "lg_input_nick_et", "no spaces");
        click(edit, "lg_nick_name_confirm");
        type(edit, "lg_input_nick_et", "新名字");
        click(edit, "lg_nick_name_confirm");
        waitFor(() -> result != null);
        assertEquals("新名字", result);
        assertEquals("新名字", AccountManager.getCurrentUser().nick_name);

        // An auto login is not a first login: no nickname prompt.
        sdk.user = null;
        Thread.sleep(1000); // the SDK lets one login through per second
        LGAccountManager.getAccountService().loginNormal(sdk.game);
        // The login callback fires without any dialog in between, which the next line checks.
        waitFor(() -> sdk.user != null);
        assertNull(page(sdk.game, UpdateNickNameFragment.class));
    }

    @Override
    public void onSuccess(String newNickName) {
        result = newNickName;
    }

    @Override
    public void onFail(int code, String msg) {
        result = "fail " + code;
    }
}
