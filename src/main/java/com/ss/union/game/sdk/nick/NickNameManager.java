/*
 * Decides whether the nickname dialog should appear for a user, and opens that dialog through the
 * fragment's two static entry points. shouldShowNickNameDialog needs two things to be true. The
 * user check passes for a first login or an empty nickname, unless the login type is
 * LOGIN_TYPE_DY. The account config's nickname switch must also be on. The TAG-prefixed log helper
 * is shared by the API, fragment and reporter classes.
 */
package com.ss.union.game.sdk.nick;

import android.text.TextUtils;
import android.util.Log;

import com.ss.union.game.sdk.account.callback.INickNameUpdate;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.core.base.account.config.LoginConfig;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.nick.callback.NickNameCallback;
import com.ss.union.game.sdk.nick.fragment.UpdateNickNameFragment;

public class NickNameManager {

    /**
     * fromType value for the edit entry. The fragment shows a close button and allows system back
     * only for this value, and the reporter gives it its own event values.
     */
    public static final int FROM_EDIT = 4;

    private static final String TAG = "NickName";

    private NickNameManager() {
    }


    public static void log(String msg) {
        Logger.log(TAG, msg);
    }

    public static void showUpdateDialog(int fromType, NickNameCallback listener) {
        UpdateNickNameFragment.showUpdateDialog(fromType, listener);
    }

    public static void showUpdateDialogWithListener(int fromType, INickNameUpdate listener) {
        UpdateNickNameFragment.showUpdateDialogWithListener(fromType, listener);
    }




    /**
     * checkUserInfo runs first, and && short-circuits, so the config switch is read only when the
     * user qualifies. The diagnostic logging runs only on the false path.
     */
    public static boolean shouldShowNickNameDialog(User curUser) {
        if (checkUserInfo(curUser) && isRequestNickNameApi()) {
           return true;
        }
        log("curUser" + " is null ? : " + (curUser == null));
        if (curUser != null) {
            log("curUser" + " is isFirstLogin " + " : " + curUser.isFirstLogin);
        }
        return false;
    }




    private static boolean checkUserInfo(User curUser) {
        boolean shouldShow = false;
        // For example, a first-login user who already has the nickname "abc" still qualifies. A
        // null user gives false for both flags.
        boolean isFirstLoginAndNickNameEmpty = curUser != null && (curUser.isFirstLogin || TextUtils.isEmpty(curUser.nick_name));
        boolean isDyLogin = curUser != null && LoginConfig.LoginType.LOGIN_TYPE_DY.getValue().equals(curUser.login_type);
        if (isFirstLoginAndNickNameEmpty) {
            // Qualifying users of the DY login type are excluded, so the result is false for them.
            shouldShow = !isDyLogin;
        }
        log("shouldShowNickNameDialogByCheckUserInfo result = " + shouldShow);
        return shouldShow;
    }

    private static boolean isRequestNickNameApi() {
        boolean nickNameSystemSwitch = ConfigManager.AccountConfig.getNickNameSystemSwitch();
        Log.d(TAG, "isRequestNickNameApi = " + nickNameSystemSwitch);
        return nickNameSystemSwitch;
    }

}
