/*
 * Copies real-name results into the applog manager and the request-header manager, so both carry
 * the same age info.
 */
package com.ss.union.game.sdk.core.realName.sync;

import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.event.HeaderManager;

public class RealNameSync {
    public static void syncUser(User user) {
        // user must be non-null. Its open_id, login_type and is_adult go to both managers, and the
        // applog call also gets the main app id.
        AppLogManager.getInstance().setUserAgeInfo(user.open_id, user.login_type, user.is_adult, AppIdManager.getMainAppId());
        HeaderManager.getInstance().setAccount(user.open_id, user.login_type, user.is_adult);
    }

    public static void syncVerified(boolean verified) {
        // The single verified flag is passed both to the applog device age info and to
        // HeaderManager.setAdult.
        AppLogManager.getInstance().setDeviceAgeInfo(verified, AppIdManager.getMainAppId());
        HeaderManager.getInstance().setAdult(verified);
    }
}
