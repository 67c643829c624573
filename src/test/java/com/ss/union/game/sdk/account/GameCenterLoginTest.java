package com.ss.union.game.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.bd.ad.v.game.center.gamesdk.SdkIPCBridgeService;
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
        shadowOf(sdk.game.getApplication()).setComponentNameAndServiceForBindService(AccountTestSupport.GAME_CENTER,
                Robolectric.setupService(SdkIPCBridgeService.class).onBind(null));
        LGSDKAccountService service = AccountServiceImpl.getInstance();
        // Nobody is signed in on the game-center app: its page is closed, which is a cancel.
        service.loginNormal(sdk.game);
        sdk.awaitResult();
        assertEquals(-1004, sdk.failure.getCode());

        SdkIPCBridgeService.account = new JSONObject().put("open_id", "v_open").put("auto_login_token", "v_token")
                .put("login_type", "APP_CLOUD_MOBILE").put("is_login", true).put("galaxy_open_id", "galaxy_v").toString();
        sdk.reset();
        service.loginNormal(sdk.game);
        sdk.awaitResult();
        assertEquals(1, sdk.loginType);
        assertEquals("v_open", AccountManager.getOpenId());
        assertEquals(sdk.game.getPackageName(), SdkIPCBridgeService.clientConfig.packageName);
    }
}
