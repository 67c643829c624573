/*
 * Logs in through the game-center app by making its binding return a real SdkIPCBridgeService,
 * whose static fields account, choice and role set how the app answers. Four logins follow: with
 * no account, with a server-known account, continuing with the last account, and playing as guest.
 * Each later login comes after reset's one-second wait.
 */
package com.ss.union.game.sdk.account;

import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.bd.ad.v.game.center.gamesdk.SdkIPCBridgeService;
import com.ss.union.game.sdk.account.callback.IQueryAccountInfoCallback;
import com.ss.union.game.sdk.account.fragment.gamecenter.GameCenterLoginState;
import com.ss.union.game.sdk.account.login.AccountServiceImpl;
import com.ss.union.game.sdk.core.base.account.AccountManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameCenterLoginTest {

    @Test
    public void theLoginBoxLogsInThroughTheBoundGameCenterApp() throws Exception {
        AccountTestSupport sdk = new AccountTestSupport(2, true);
        // Binding the GAME_CENTER component now returns this service's binder, so the SDK talks to
        // it inside the test process.
        shadowOf(sdk.game.getApplication()).setComponentNameAndServiceForBindService(AccountTestSupport.GAME_CENTER,
                Robolectric.setupService(SdkIPCBridgeService.class).onBind(null));
        LGSDKAccountService service = AccountServiceImpl.getInstance();
        // Nobody is signed in on the game-center app: its page is closed, which is a cancel.
        service.loginNormal(sdk.game);
        sdk.awaitResult();
        assertEquals(-1004, sdk.failure.getCode());

        // The app's user is one the backend holds, so its token works for later calls.
        JSONObject appUser = sdk.server.accounts.login("mobile:13800000000", "APP_CLOUD_MOBILE", "13800000000");
        SdkIPCBridgeService.account = appUser.toString();
        String openId = appUser.getString("open_id");
        sdk.reset();
        service.loginNormal(sdk.game);
        sdk.awaitResult();
        assertEquals(1, sdk.loginType);
        assertEquals(openId, AccountManager.getOpenId());
        // The SDK has sent the game's own package name to the app in its client config.
        assertEquals(sdk.game.getPackageName(), SdkIPCBridgeService.clientConfig.packageName);
        final String[] info = new String[1];
        service.queryAccountInfo(new IQueryAccountInfoCallback() {
            @Override
            public void onQuerySuccess(String json) {
                info[0] = json;
            }

            @Override
            public void onFail(int code, String msg) {
                info[0] = "fail " + code;
            }
        });
        waitFor(() -> info[0] != null);
        // The backend knows the app's token, so the query returns the same open_id.
        assertEquals(openId, new JSONObject(info[0]).getString("open_id"));

        // Logged out, the player continues with the last account on the page, then plays as guest.
        SdkIPCBridgeService.choice = SdkIPCBridgeService.Choice.CONTINUE;
        // Set before the login: the SDK keeps this JSON string in GameCenterLoginState.role.
        SdkIPCBridgeService.role = "{\"role_id\":\"r1\"}";
        // Clears the session, so the login runs with nobody logged in.
        AccountManager.clearUser();
        sdk.reset();
        service.loginNormal(sdk.game);
        sdk.awaitResult();
        assertEquals(1, sdk.loginType);
        assertEquals(openId, sdk.user.open_id);
        assertEquals(SdkIPCBridgeService.role, GameCenterLoginState.role.json);

        SdkIPCBridgeService.choice = SdkIPCBridgeService.Choice.GUEST;
        AccountManager.clearUser();
        sdk.reset();
        service.loginNormal(sdk.game);
        sdk.awaitResult();
        assertEquals(1, sdk.loginType);
        // With choice GUEST the result is a guest, still reported as loginType 1.
        assertEquals("GUEST", sdk.user.login_type);
    }
}
