package com.ss.union.game.sdk.account;

import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitFor;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.widget.EditText;

import com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback;
import com.ss.union.game.sdk.account.login.AccountServiceImpl;
import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.init.InitTestSupport;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.stub.StubServer;
import com.ss.union.game.sdk.v.core.VGameCore;

import org.json.JSONObject;

import java.lang.reflect.Field;

/** An initialised SDK against StubServer, the login settings a game makes, and the login results. */
public class AccountTestSupport implements LGGlobalLoginCallback {
    /**
     * This is the game-center app's bridge service. It is declared unbindable when the app is
     * absent; GameCenterLoginTest serves it with SdkIPCBridgeService instead.
     */
    public static final ComponentName GAME_CENTER = new ComponentName("com.beltaren.havefun",
            "com.bd.ad.v.game.center.gamesdk.SdkIPCBridgeService");

    public final StubServer server;
    public final Activity game;
    public User user;
    public LGSDKResult failure;
    public int loginType;

    /** Starts the game and the SDK; gameCenter false: the game-center app is not installed. */
    public AccountTestSupport(int loginMode, boolean gameCenter) throws Exception {
        server = StubServer.start();
        // The game's server options: no real-name window pops up by itself (not part of these jobs).
        JSONObject noAutoRealName = new JSONObject().put("show_real_name_window_auto", false);
        server.init.gameOption = new JSONObject().put("anti_addiction", new JSONObject()
                .put("account_real_name", noAutoRealName).put("device_real_name", noAutoRealName));
        game = InitTestSupport.startGame();
        if (!gameCenter) {
            // Binding to the bridge fails, so every login takes the path without the game-center
            // app.
            shadowOf(game.getApplication()).declareComponentUnbindable(GAME_CENTER);
        }
        // Grants the permissions listed in lg_permission_request before init.
        shadowOf(game.getApplication()).grantPermissions(ResourceUtils.getStringArray("lg_permission_request", null));
        final boolean[] ready = {false};
        // Init answers asynchronously. onInitFail fails the test, and the constructor waits on
        // ready.
        VGameCore.init(game, new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String deviceId, String installId) {
                ready[0] = true;
            }

            @Override
            public void onInitFail(int code, String message) {
                fail(message);
            }
        });
        waitFor(() -> ready[0]);
        // lg_account_login_mode as the game sets it; the nickname prompt is not part of these jobs.
        setAccountConfig("loginMode", loginMode);
        setAccountConfig("nickNameSystemSwitch", false);
        AccountServiceImpl.getInstance().setGlobalLoginCallback(this);
    }

    /**
     * AccountConfig's fields are static and not settable from outside, so they are set by
     * reflection with a null target.
     */
    private static void setAccountConfig(String name, Object value) throws Exception {
        Field field = ConfigManager.AccountConfig.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Each result stays recorded with its login type until reset clears it.
     */
    @Override
    public void onSuccess(User user, int loginType) {
        this.user = user;
        this.loginType = loginType;
    }

    @Override
    public void onFail(LGSDKResult result, int loginType) {
        this.failure = result;
        this.loginType = loginType;
    }

    /** Waits for the next login result; the SDK lets one login, bind or switch through per second. */
    public void awaitResult() throws Exception {
        waitFor(() -> user != null || failure != null);
    }

    /**
     * Clears the last result, then sleeps one second so the next login, bind or switch is not
     * dropped by the one-per-second limit.
     */
    public void reset() throws InterruptedException {
        user = null;
        failure = null;
        loginType = 0;
        Thread.sleep(1000);
    }

    /**
     * Sets the text of the EditText with this resource id name. A missing view throws
     * NullPointerException, and another view type throws ClassCastException.
     */
    public static void type(Fragment page, String idName, String text) {
        ((EditText) page.getView().findViewById(ResourceUtils.getId(idName))).setText(text);
    }
}
