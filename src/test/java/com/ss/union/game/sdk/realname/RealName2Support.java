/*
 * Test harness shared by the real-name and nickname tests. The constructor starts the stub server
 * with the given game options, starts a game activity, makes the game-center component unbindable
 * and grants the SDK's permission list. init then runs VGameCore.init and waits for its success,
 * writes the account config fields by reflection, and registers this object as the global login
 * callback and blocks as the anti-addiction callback. Tests read user and blocks, and reset user
 * to null before a second login so they can wait for that login's callback.
 */
package com.ss.union.game.sdk.realname;

import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitFor;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.widget.TextView;

import com.ss.union.game.sdk.account.AccountTestSupport;
import com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback;
import com.ss.union.game.sdk.account.login.AccountServiceImpl;
import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.init.InitTestSupport;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.stub.StubServer;
import com.ss.union.game.sdk.v.core.VGameCore;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** StubServer, a game with the game's options, then init; the login results and anti-addiction notices. */
public class RealName2Support implements LGGlobalLoginCallback {
    public final StubServer server;
    public final Activity game;
    /**
     * User from the last successful login; null until then.
     */
    public User user;
    /**
     * Every anti-addiction notice in arrival order.
     */
    public final List<LGAntiAddictionGlobalResult> blocks = new ArrayList<>();

    /** options: the game's config; the test sets server state before init. */
    public RealName2Support(String options) throws Exception {
        server = StubServer.start();
        // Set before the SDK is inited, so init sees these options.
        server.init.gameOption = new JSONObject(options);
        game = InitTestSupport.startGame();
        // Any bind to the game-center component fails under Robolectric, so the SDK runs without
        // that service.
        shadowOf(game.getApplication()).declareComponentUnbindable(AccountTestSupport.GAME_CENTER);
        // Granting every permission named in lg_permission_request keeps a permission prompt from
        // holding up init.
        shadowOf(game.getApplication()).grantPermissions(ResourceUtils.getStringArray("lg_permission_request", null));
    }

    /** Inits the SDK; then lg_account_login_mode (0: unset) and the nickname switch as the game sets them. */
    public void init(int loginMode, boolean nickName) throws Exception {
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals.
        final boolean[] ready = {false};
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
        // The config fields are written only after init has reported success.
        waitFor(() -> ready[0]);
        setAccountConfig("loginMode", loginMode);
        setAccountConfig("nickNameSystemSwitch", nickName);
        AccountServiceImpl.getInstance().setGlobalLoginCallback(this);
        VGameCore.getRealNameManager().setAntiAddictionGlobalCallback(blocks::add);
    }

    /**
     * Sets a static field of ConfigManager.AccountConfig by reflection; the null target works only
     * for static fields, a boxed value unboxes into a primitive field, and an unknown name throws
     * NoSuchFieldException.
     */
    public static void setAccountConfig(String name, Object value) throws Exception {
        Field field = ConfigManager.AccountConfig.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Override
    public void onSuccess(User user, int loginType) {
        this.user = user;
    }

    @Override
    public void onFail(LGSDKResult result, int loginType) {
        // Any login failure fails the test with the SDK's message.
        fail(result.getMessage());
    }

    /**
     * Finds the view by its resource id name and returns its text; a missing view throws
     * NullPointerException and a view that is not a TextView throws ClassCastException.
     */
    public static String text(Fragment page, String idName) {
        return ((TextView) page.getView().findViewById(ResourceUtils.getId(idName))).getText().toString();
    }
}
