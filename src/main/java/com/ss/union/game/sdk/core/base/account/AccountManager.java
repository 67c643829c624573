/*
 * Holds the logged-in user in memory, loaded lazily from one SharedPreferences file, alongside a
 * last-user record and a saved guest account. Saving a user writes both the current and last
 * records, and a guest login also stores a guest account with auto-login on. Logging out removes
 * only the current record, so the last-user and guest data survive. All mutators and the lazy load
 * share the class lock.
 */
package com.ss.union.game.sdk.core.base.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ss.union.game.sdk.common.util.SpUtils;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.common.util.reflect.ReflectiveFactory;
import com.ss.union.game.sdk.core.base.account.config.LoginConfig;
import com.ss.union.game.sdk.core.base.account.model.GuestAccount;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.account.uid.UidCallback;
import com.ss.union.game.sdk.core.base.account.uid.UidManager;

import org.json.JSONObject;

/**
 * 当前登录用户、上次登录用户与本地游客账号，保存在 SharedPreferences 中
 */
public class AccountManager {
    private static final String TAG = "fun_account 帐号";
    private static final String SP_NAME = "lg_account_sp";
    private static final String KEY_CURRENT_USER = "current_user";
    private static final String KEY_LAST_USER = "last_user";
    private static final String KEY_GUEST_ACCOUNT = "guest_account";

    private static User currentUser;
    /**
     * Distinguishes "not read yet" from "read and found no user", so a missing record is not read
     * from storage again on every call.
     */
    private static boolean loaded;

    /**
     * Loads the saved user, starts the account module (LGAccountManager, when it is in the build)
     * and loads the device uid.
     */
    public static void init() {
        // Loads the saved user first so it is ready before the account module starts.
        getCurrentUser();
        try {
            ReflectiveFactory.forName("com.ss.union.game.sdk.LGAccountManager").invoke("init");
        } catch (Throwable e) {
            // Any failure, including the module being absent from the build, is only logged, so
            // init continues to the uid load.
            Logger.log(TAG, "init LGAccountManager exception " + Log.getStackTraceString(e));
        }
        // The uid result is not used here.
        UidManager.loadUid(new UidCallback() {
            @Override
            public void onUidResult(Long uid) {

            }
        });
    }

    public static synchronized User getCurrentUser() {
        if (!loaded) {
            // Set before reading, so a missing or unreadable record is not retried and the user
            // stays null.
            loaded = true;
            currentUser = readUser(KEY_CURRENT_USER);
        }
        return currentUser;
    }

    public static synchronized void saveUser(User user) {
        // Marks the cache as loaded so a later getCurrentUser does not replace this user with what
        // is on disk; user must not be null.
        loaded = true;
        currentUser = user;
        sp().put(KEY_CURRENT_USER, user.toJson().toString());
        // The same JSON also goes under the last-user key, which clearUser leaves in place.
        sp().put(KEY_LAST_USER, user.toJson().toString());
        // The constant is on the left, so a null login_type simply fails the check.
        if (LoginConfig.LoginType.LOGIN_TYPE_GUEST.getValue().equals(user.login_type)) {
            saveGuestAccount(null, new GuestAccount(user, true));
        }
    }

    /**
     * Logs the current user out.
     */
    public static synchronized void clearUser() {
        // loaded stays true, so getCurrentUser returns null afterwards without reading storage
        // again.
        currentUser = null;
        sp().remove(KEY_CURRENT_USER);
    }

    public static boolean isLoggedIn() {
        return getCurrentUser() != null;
    }

    public static boolean isVisitor() {
        // With no user getLoginType returns "", so a logged-out state is never a visitor.
        return LoginConfig.LoginType.LOGIN_TYPE_GUEST.getValue().equals(getLoginType());
    }

    public static boolean isFormalAccount() {
        return isLoggedIn() && !isVisitor();
    }

    public static boolean hasBoundAccount() {
        User user = getCurrentUser();
        // A user counts as bound only when third_party_open_id is not empty.
        return user != null && !TextUtils.isEmpty(user.third_party_open_id);
    }

    public static String getToken() {
        User user = getCurrentUser();
        // These getters return "" rather than null when there is no user or the field is null.
        return user == null || user.token == null ? "" : user.token;
    }

    public static String getOpenId() {
        User user = getCurrentUser();
        return user == null || user.open_id == null ? "" : user.open_id;
    }

    public static String getLoginType() {
        User user = getCurrentUser();
        return user == null || user.login_type == null ? "" : user.login_type;
    }

    public static String getLastToken() {
        // Read from storage on every call, not cached, so it still works after clearUser.
        User user = readUser(KEY_LAST_USER);
        return user == null ? "" : user.token;
    }

    public static String getLastOpenId() {
        User user = readUser(KEY_LAST_USER);
        return user == null ? "" : user.open_id;
    }

    public static boolean isRealNameVerified() {
        User user = getCurrentUser();
        return user != null && user.is_identify_validated;
    }

    public static boolean isAdult() {
        User user = getCurrentUser();
        return user != null && user.is_adult;
    }

    /**
     * Mutates the cached user, then saveUser writes it to both records and, for a guest, rewrites
     * the guest account with auto-login on; nothing happens when nobody is logged in.
     */
    public static synchronized void updateRealNameStatus(boolean verified, boolean adult) {
        User user = getCurrentUser();
        if (user != null) {
            user.is_identify_validated = verified;
            user.is_adult = adult;
            saveUser(user);
        }
    }

    public static GuestAccount getGuestAccount(Context context) {
        try {
            String json = sp().getString(KEY_GUEST_ACCOUNT);
            // A missing record or any parse error gives null.
            return TextUtils.isEmpty(json) ? null : GuestAccount.parse(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveGuestAccount(Context context, GuestAccount account) {
        // Replaces any earlier guest account; account must not be null.
        sp().put(KEY_GUEST_ACCOUNT, account.toJson().toString());
    }

    private static User readUser(String key) {
        try {
            String json = sp().getString(key);
            // Malformed stored JSON reads as no user instead of throwing.
            return TextUtils.isEmpty(json) ? null : User.parseUser(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    private static SpUtils sp() {
        // All three keys live in the one preferences file named by SP_NAME.
        return SpUtils.getInstance(SP_NAME);
    }
}
