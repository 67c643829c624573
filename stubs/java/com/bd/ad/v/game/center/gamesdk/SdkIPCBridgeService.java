// Stand-in for the game-center app's account service (another program, bound by GameCenterIpc).
// Plain: "account" is the user (JSON) signed in on the game-center app, and "choice" and "role" the
// player's choice on its login page and the game role (JSON) picked with it, set by whoever plays the
// app (a test). Login answers as the player chose; switch and bind answer with that user; each closes
// (-301) when nobody is signed in; fetchVAccountInfo answers with the user or an error. A test binds
// onBind's binder through Robolectric in the app's place.
package com.bd.ad.v.game.center.gamesdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.ss.union.game.sdk.vcenter.ClientConfig;
import com.ss.union.game.sdk.vcenter.IBindCallback;
import com.ss.union.game.sdk.vcenter.ILoginCallback;
import com.ss.union.game.sdk.vcenter.ISdkFetchVAccountInfoCallback;
import com.ss.union.game.sdk.vcenter.ISdkIpcService;
import com.ss.union.game.sdk.vcenter.ISwitchCallback;
import com.ss.union.game.sdk.vcenter.account.AccountResponses;

public class SdkIPCBridgeService extends Service {
    /** On the login page: sign in as "account", play as guest, continue with the last account, or close. */
    public enum Choice { SIGN_IN, GUEST, CONTINUE, CLOSE }

    public static volatile String account;
    public static volatile Choice choice = Choice.SIGN_IN;
    public static volatile String role = "{}";
    public static volatile ClientConfig clientConfig;

    private final ISdkIpcService.Stub binder = new ISdkIpcService.Stub() {
        @Override
        public void setClientConfig(ClientConfig config) {
            clientConfig = config;
        }

        @Override
        public void login(String callbackData, ILoginCallback callback) throws RemoteException {
            String user = choice == Choice.SIGN_IN ? account : null;
            if (choice == Choice.GUEST) {
                callback.onGuestLogin(role);
            } else if (choice == Choice.CONTINUE) {
                callback.onContinueAutoLogin(role);
            } else if (user != null) {
                callback.onSuccess(1, user);
            } else {
                callback.onError(-301, "用户关闭了登录页", callbackData);
            }
        }

        @Override
        public void switchAccount(String callbackData, ISwitchCallback callback) throws RemoteException {
            String user = account;
            if (user != null) {
                callback.onSuccess(1, user);
            } else {
                callback.onError(-301, "用户关闭了切换页", callbackData);
            }
        }

        @Override
        public void bindAccount(String callbackData, IBindCallback callback) throws RemoteException {
            String user = account;
            if (user != null) {
                callback.onSuccess(1, user);
            } else {
                callback.onError(-301, "用户关闭了绑定页", callbackData);
            }
        }

        @Override
        public void fetchVAccountInfo(ISdkFetchVAccountInfoCallback callback) throws RemoteException {
            String user = account;
            callback.onResult(user != null ? "{\"code\":0,\"data\":" + user + "}"
                    : AccountResponses.error(-1, "未登录", ""));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
