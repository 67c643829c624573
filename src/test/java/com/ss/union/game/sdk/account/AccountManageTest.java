/*
 * Drives the account service for one guest. A query before login fails, a query after login
 * returns the user as JSON, unbinding fails, the real-name request offers a bind page, and closing
 * the account logs out and removes the token on StubServer. One Callback object serves all three
 * callback types and writes each outcome as a string into result.
 */
package com.ss.union.game.sdk.account;

import static com.ss.union.game.sdk.core.base.init.InitTestSupport.click;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitFor;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.union.game.sdk.account.callback.ICloseAccountCallback;
import com.ss.union.game.sdk.account.callback.IQueryAccountInfoCallback;
import com.ss.union.game.sdk.account.callback.IUnbindAccountCallback;
import com.ss.union.game.sdk.account.fragment.normal.NormalBindFragment;
import com.ss.union.game.sdk.account.login.AccountServiceImpl;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.dialog.fragment.StandardFragmentDialog;
import com.ss.union.game.sdk.v.core.VGameCore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountManageTest {
    /**
     * Holds the latest outcome; null means the pending call has not answered yet, which is what
     * waitFor polls for.
     */
    private final String[] result = new String[1];

    @Test
    public void aGuestQueriesItsInfoCannotUnbindIsOfferedLoginForRealNameAndClosesItsAccount() throws Exception {
        AccountTestSupport sdk = new AccountTestSupport(1, false);
        LGSDKAccountService service = AccountServiceImpl.getInstance();
        service.queryAccountInfo(new Callback());
        // Before login the query fails with -206 before queryAccountInfo returns, so the result is
        // read without waiting.
        assertEquals("fail -206", result[0]);
        service.loginNormal(sdk.game);
        sdk.awaitResult();
        String token = sdk.user.token;

        // Cleared before each asynchronous call so that waitFor sees only that call's answer.
        result[0] = null;
        service.queryAccountInfo(new Callback());
        waitFor(() -> result[0] != null);
        JSONObject info = new JSONObject(result[0]);
        assertEquals(sdk.user.open_id, info.getString("open_id"));
        assertTrue(info.has("resolution") && info.has("tz_name"));

        service.unBind(new Callback());
        // A logged-in guest gets the same -206 from unBind, also without waiting.
        assertEquals("fail -206", result[0]);

        // The guest's real-name choice: log in (bind) or go on to the form.
        VGameCore.getRealNameManager().realNameAuth(sdk.game);
        click(waitForPage(sdk.game, StandardFragmentDialog.class), "lg_sdk_common_enhance_btn");
        waitForPage(sdk.game, NormalBindFragment.class);

        result[0] = null;
        service.closeAccount(new Callback());
        waitFor(() -> result[0] != null);
        assertEquals("success", result[0]);
        assertFalse(AccountManager.isLoggedIn());
        // The old token no longer maps to any user on StubServer.
        assertTrue(sdk.server.accounts.userByToken(token) == null);
    }

    /**
     * Each outcome becomes a string: the query JSON, "unbound " plus the login type, the success
     * message, or "fail " plus the code, such as "fail -206".
     */
    private class Callback implements IQueryAccountInfoCallback, IUnbindAccountCallback, ICloseAccountCallback {
        @Override
        public void onQuerySuccess(String json) {
            result[0] = json;
        }

        @Override
        public void onUnbindSuccess(User user) {
            result[0] = "unbound " + user.login_type;
        }

        @Override
        public void onSuccess(String message) {
            result[0] = message;
        }

        @Override
        public void onFail(int code, String msg) {
            result[0] = "fail " + code;
        }
    }
}
