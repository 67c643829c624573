/*
 * Entry point for game-center account pages. login, switchAccount and bindAccount each pass a page
 * URL and a fresh binder callback through GameCenterIpc. addAutoLoginInterceptor asks the app for
 * its signed-in account and compares it with the local user. Binder callbacks may arrive off the
 * main thread, so each outcome is posted with ThreadUtils.runOnUiThread before a listener sees it.
 * Success answers go through deliverUser, which parses the user JSON; errors go through
 * deliverError with window status 0.
 */
package com.ss.union.game.sdk.vcenter;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.vcenter.account.AccountResponses;
import com.ss.union.game.sdk.vcenter.account.listener.GameCenterAccountListener;
import com.ss.union.game.sdk.vcenter.account.listener.GameCenterLoginListener;
import com.ss.union.game.sdk.vcenter.account.login.AutoLoginHelper;
import com.ss.union.game.sdk.vcenter.login.GameCenterLoginChecker;

import org.json.JSONObject;

/**
 * Game-center account pages over GameCenterIpc; every result reaches the listener on the main
 * thread, with the user parsed from the app's JSON.
 */
public class VCenterManager {
    /**
     * The singleton is created eagerly; the class keeps no other state, so one shared instance
     * serves every caller.
     */
    private static final VCenterManager INSTANCE = new VCenterManager();

    public static VCenterManager getInstance() {
        return INSTANCE;
    }

    /**
     * Intercepts (login box instead of auto login) when the game-center app is signed in to
     * another account than the local user's.
     */
    public void addAutoLoginInterceptor(final AutoLoginHelper.AutoLoginInterceptor interceptor) {
        // Without a game-center login there is nothing to compare, so auto login proceeds at once,
        // reporting false on the caller's own thread.
        if (!GameCenterLoginChecker.getInstance().isLoggedIn()) {
            interceptor.onIntercept(false);
            return;
        }
        GameCenterIpc.getInstance().fetchVAccountInfo(new ISdkFetchVAccountInfoCallback.CallbackStub() {
            @Override
            public void onResult(final String accountJson) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // parseUser yields null for malformed JSON or a nonzero code, which gives
                        // an empty open id and therefore no interception.
                        JSONObject vUser = AccountResponses.parseUser(accountJson);
                        String vOpenId = vUser == null ? "" : vUser.optString(User.KEY_GALAXY_OPEN_ID);
                        User user = AccountManager.getCurrentUser();
                        // Intercepts only when the app reports a non-empty open id and there is
                        // either no local user or a local user with a different open id. For
                        // example, app a1 and local a1 give false, while app a1 and local b2, or
                        // no local user, give true.
                        interceptor.onIntercept(!TextUtils.isEmpty(vOpenId)
                                && (user == null || !vOpenId.equals(user.galaxy_open_id)));
                    }
                });
            }
        });
    }

    /**
     * url goes to the app as the call's string argument. The guest-login and continue-auto-login
     * choices reach the listener wrapped in GameRole; success and error take the shared deliver
     * paths.
     */
    public void login(String url, final GameCenterLoginListener listener) {
        GameCenterIpc.getInstance().login(url, new ILoginCallback.Stub() {
            @Override
            public void onSuccess(int windowStatus, String userJson) {
                deliverUser(listener, windowStatus, userJson);
            }

            @Override
            public void onGuestLogin(final String roleJson) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGuestNormalLogin(new GameRole(roleJson));
                    }
                });
            }

            @Override
            public void onContinueAutoLogin(final String roleJson) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onContinueAutoLogin(new GameRole(roleJson));
                    }
                });
            }

            @Override
            public void onError(int code, String msg, String detail) {
                // Errors from the app carry no window status, so 0 is reported; switchAccount and
                // bindAccount do the same.
                deliverError(listener, 0, code, msg, detail);
            }
        });
    }

    /**
     * Same flow as login, but the switch callback has only success and error.
     */
    public void switchAccount(String url, final GameCenterAccountListener listener) {
        GameCenterIpc.getInstance().switchAccount(url, new ISwitchCallback.Stub() {
            @Override
            public void onSuccess(int windowStatus, String userJson) {
                deliverUser(listener, windowStatus, userJson);
            }

            @Override
            public void onError(int code, String msg, String detail) {
                deliverError(listener, 0, code, msg, detail);
            }
        });
    }

    /**
     * Same flow as switchAccount, using the bind callback.
     */
    public void bindAccount(String url, final GameCenterAccountListener listener) {
        GameCenterIpc.getInstance().bindAccount(url, new IBindCallback.Stub() {
            @Override
            public void onSuccess(int windowStatus, String userJson) {
                deliverUser(listener, windowStatus, userJson);
            }

            @Override
            public void onError(int code, String msg, String detail) {
                deliverError(listener, 0, code, msg, detail);
            }
        });
    }

    /**
     * Parses on the calling thread and posts only the finished result. A null or malformed
     * userJson, or any exception from User.parseUser, becomes onFail with code -1 while keeping
     * windowStatus; String.valueOf turns a null JSON into the text null.
     */
    private static void deliverUser(final GameCenterAccountListener listener, final int windowStatus, String userJson) {
        final User user;
        try {
            user = User.parseUser(new JSONObject(userJson));
        } catch (Exception e) {
            deliverError(listener, windowStatus, -1, "user parse error", String.valueOf(userJson));
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(windowStatus, user);
            }
        });
    }

    /**
     * Shared by app errors and parse failures; the listener always receives the failure on the
     * main thread.
     */
    private static void deliverError(final GameCenterAccountListener listener, final int windowStatus,
                                     final int code, final String msg, final String detail) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onFail(windowStatus, code, msg, detail);
            }
        });
    }
}
