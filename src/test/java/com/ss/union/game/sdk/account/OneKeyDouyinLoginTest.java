/*
 * The first test logs in by one-key with the number taken from the stub.onekey.phone property,
 * then switches to an account authorised through TikTokLoginEntryActivity, then unbinds that
 * third-party login. The second test puts a recording service into OneKeyLoginManager through
 * reflection and lets the first number fetch time out. It starts a second fetch and only then
 * delivers the first fetch's late answer, which must not reach the first listener.
 */
package com.ss.union.game.sdk.account;

import static com.ss.union.game.sdk.core.base.init.InitTestSupport.click;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitFor;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.sdk.account.platform.OnekeyLoginAdapter;
import com.bytedance.sdk.account.platform.api.IOnekeyLoginService;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.ss.union.game.sdk.account.callback.IAuthorizeCallBack;
import com.ss.union.game.sdk.account.callback.IUnbindAccountCallback;
import com.ss.union.game.sdk.account.fragment.normal.NormalSwitchFragment;
import com.ss.union.game.sdk.account.fragment.oneKey.OneKeyLoginFragment;
import com.ss.union.game.sdk.account.login3.OneKeyLoginManager;
import com.ss.union.game.sdk.account.login.AccountServiceImpl;
import com.ss.union.game.sdk.account.third.activity.TikTokLoginEntryActivity;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.account.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OneKeyDouyinLoginTest {

    @Test
    public void oneKeyLoginKeepsTheUserThenASwitchToDouyinWhichIsUnbound() throws Exception {
        // Set before the SDK starts and cleared once the one-key login is done; the one-key page
        // shows this number masked as 138****1111.
        System.setProperty("stub.onekey.phone", "13800001111");
        AccountTestSupport sdk = new AccountTestSupport(2, false);
        LGSDKAccountService service = AccountServiceImpl.getInstance();
        service.loginNormal(sdk.game);
        OneKeyLoginFragment oneKey = waitForPage(sdk.game, OneKeyLoginFragment.class);
        assertEquals("138****1111", ((TextView) oneKey.getView().findViewById(ResourceUtils.getId("tv_lg_login_phone"))).getText().toString());
        // The privacy box is ticked first, then 600 ms of real time pass before the login button
        // is pressed.
        click(oneKey, "lg_privacy_checkbox");
        Thread.sleep(600);
        click(oneKey, "btn_lg_onekey_login");
        sdk.awaitResult();
        assertEquals(1, sdk.loginType);
        assertEquals("APP_CLOUD_MOBILE", AccountManager.getLoginType());

        System.clearProperty("stub.onekey.phone");
        sdk.reset();
        service.switchAccount(sdk.game);
        click(waitForPage(sdk.game, NormalSwitchFragment.class), "lg_normal_login_douyin");
        // The Douyin app answers the authorisation by starting the game's entry activity.
        Robolectric.buildActivity(TikTokLoginEntryActivity.class, shadowOf(sdk.game).getNextStartedActivity()).setup();
        sdk.awaitResult();
        assertEquals(3, sdk.loginType);
        assertEquals("DOUYIN_AUTH", sdk.user.login_type);

        final User[] unbound = new User[1];
        service.unBind(new IUnbindAccountCallback() {
            @Override
            public void onUnbindSuccess(User user) {
                unbound[0] = user;
            }

            @Override
            public void onFail(int code, String msg) {
                // Any failure here fails the test with its code and message.
                throw new AssertionError(code + msg);
            }
        });
        waitFor(() -> unbound[0] != null);
        // After unbinding, the returned user has an empty third_party_open_id and keeps the
        // open_id the session holds.
        assertTrue(unbound[0].third_party_open_id.isEmpty());
        assertEquals(unbound[0].open_id, AccountManager.getOpenId());
    }

    @Test
    public void aNumberFetchThatTimedOutGetsNoLateResultWhileTheNextFetchRuns() throws Exception {
        // Every getPhoneInfo callback is stored in call order, so queries.get(0) belongs to the
        // first fetch.
        final List<AuthorizeCallback> queries = new ArrayList<>();
        OneKeyLoginManager manager = OneKeyLoginManager.getInstance();
        // loginService is a private field of the singleton manager; reflection swaps in a service
        // that never answers by itself.
        Field service = OneKeyLoginManager.class.getDeclaredField("loginService");
        service.setAccessible(true);
        // A carrier that answers only when the test says so.
        service.set(manager, new IOnekeyLoginService() {
            @Override
            public void getPhoneInfo(AuthorizeCallback callback) {
                queries.add(callback);
            }

            // getAuthToken and cancel do nothing, because only the number fetch is under test.
            @Override
            public void getAuthToken(OnekeyLoginAdapter adapter) {
            }

            @Override
            public void cancel() {
            }
        });
        final List<String> first = new ArrayList<>();
        manager.fetchPhoneInfo(new IAuthorizeCallBack() {
            @Override
            public void onSuccess(String phone, String operatorName) {
                first.add("success");
            }

            @Override
            public void onFail(String code, String msg) {
                first.add("fail");
            }

            @Override
            public void onTimeout() {
                first.add("timeout");
            }
        });
        // 3000 ms of simulated time pass on the main looper with no answer, which ends the first
        // fetch with a timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // The second fetch starts before the late reply, so a fetch is running when the first
        // fetch's answer arrives.
        manager.fetchPhoneInfo(new IAuthorizeCallBack() {
            @Override
            public void onSuccess(String phone, String operatorName) {
            }

            @Override
            public void onFail(String code, String msg) {
            }

            @Override
            public void onTimeout() {
            }
        });
        Bundle late = new Bundle();
        late.putString("security_phone", "138****1111");
        // The late success is given to the first stored callback; the first listener must still
        // hold only timeout.
        queries.get(0).onSuccess(late);
        assertEquals(Collections.singletonList("timeout"), first);
        manager.release();
    }
}
