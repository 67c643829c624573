/*
 * Fills a ClientInfo builder with this app's device id, package name, guest-login setting and
 * login state, and leaves the final build to the caller.
 */
package com.ss.union.game.sdk.vcenter.account;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.vcenter.model.ClientInfo;

public class AccountInfoBuilder {

    public static ClientInfo.Builder buildAccountInfo() {
        ClientInfo.Builder builder = new ClientInfo.Builder();
        builder.setDid(AppLog.getDid());
        builder.setPackageName(AppContextHolder.getContext().getPackageName());
        // Guest login counts as enabled only when both the show-button config and the switch
        // config are true.
        if (ConfigManager.AccountConfig.getCanShowGuestLoginButton() && ConfigManager.AccountConfig.getGuestLoginSwitch()) {
            builder.setGuestLoginEnabled(true);
        } else {
            builder.setGuestLoginEnabled(false);
        }
        // 没有登录
        if (AccountManager.getCurrentUser() == null) {
            // Logged-out info leaves the token and the open id unset.
            return builder.setLoggedIn(false);
        }
        // 已经登录了
        String openId = AccountManager.getCurrentUser().galaxy_open_id;
        // A user without an open id sends an empty string instead of null.
        if (openId == null) {
            openId = "";
        }
        return builder.setLoggedIn(true)
                .setToken(AccountManager.getToken())
                .setOpenId(openId);
    }
}
