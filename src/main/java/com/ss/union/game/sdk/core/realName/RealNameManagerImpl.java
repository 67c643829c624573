/*
 * Process-wide singleton that runs real-name checks and hands results to two global callbacks
 * stored in its fields. checkDeviceRealName reports to the caller's own callback. realNameAuth
 * decides whether to show the real-name dialog, and it reports each early exit through
 * notifyRealNameFail to the global callback instead. The notify methods do nothing when no
 * callback is set, so results produced before the setters are called are dropped, not queued.
 */
package com.ss.union.game.sdk.core.realName;

import android.app.Activity;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.dialog.listener.NoOpDialogListener;
import com.ss.union.game.sdk.core.accountRouter.DialogManager;
import com.ss.union.game.sdk.core.realName.cache.RealNameCache;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.api.RealNameApi;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.v.core.VGameCore;

public class RealNameManagerImpl implements LGRealNameManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile RealNameManagerImpl instance = null;

    /**
     * The lock is taken only while instance is still null, and the second check inside it stops
     * two racing threads from each creating one.
     */
    public static RealNameManagerImpl getInstance() {
        if (instance == null) {
            synchronized (RealNameManagerImpl.class) {
                if (instance == null) {
                    instance = new RealNameManagerImpl();
                }
            }
        }
        return instance;
    }

    private LGAntiAddictionGlobalCallback antiAddictionCallback;
    private LGRealNameCallback realNameCallback;

    private RealNameManagerImpl() {
    }

    @Override
    public void checkDeviceRealName(final LGRealNameCallback callback) {
        Logger.log("start check Device RealName");
        // Wraps the caller's callback so each outcome is logged before being forwarded; a null
        // callback fails only when the result arrives, not here.
        RealNameApi.queryStatus(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealNameValid, boolean isAdult) {
                Logger.log("check Device RealName success isRealNameValid=" + isRealNameValid + " isAdult= " + isAdult);
                callback.onSuccess(isRealNameValid, isAdult);
            }

            @Override
            public void onFail(int code, String msg) {
                Logger.log("check Device RealName fail code=" + code + " msg= " + msg);
                callback.onFail(code, msg);
            }
        });
    }

    @Override
    public void realNameAuth(final Activity activity) {
        Logger.log("start RealName from outer");
        // Before init, fails with -204 and shows nothing; the failure goes to the global callback,
        // since the method returns no value.
        if (!VGameCore.isSdkInitSuccess()) {
            notifyRealNameFail(-204, "SDK还未初始化完成");
            return;
        }
        // This branch picks whose status counts: the cached device flag here, the logged-in
        // account in the else branch. Both paths end in the same adult-only dialog type.
        if (ConfigManager.AccountConfig.isLoginModeUnset()) { // 视为设备级用户
            // 设备已经实名 -> 返回
            if (RealNameCache.DeviceFlags.isDeviceDone()) {
                // Both branches use -5001 for an already-verified user, so a listener cannot tell
                // a device-level refusal from an account-level one by code alone.
                notifyRealNameFail(-5001, "当前用户已经实名，不需要再展示实名制弹窗");
                return;
            }
            // 强制展示实名弹窗
            RealNameFragment.showDialog(RealNameFragment.TYPE_ADULT_ONLY, null);
        } else { // 视为账号级用户
            // 未登录 -> 返回，需要登录
            if (!AccountManager.isLoggedIn()) {
                notifyRealNameFail(-4001, "请先登录");
                return;
            }
            // 账号已经是实名认证 -> 返回
            if (AccountManager.isRealNameVerified()) {
                notifyRealNameFail(-5001, "当前用户已经实名，不需要再展示实名制弹窗");
                return;
            }
            // 如果弹窗可展示
            if (DialogManager.getRouter().shouldShowDialog(108)) {
                DialogManager.getRouter().showDialog(108, new NoOpDialogListener() {
                    @Override
                    public boolean onWeaknessClick(BaseFragment weakenFragment) {
                        // Opens the adult-only real-name fragment by navigating from the router's
                        // dialog, unlike the direct showDialog call used in the other paths.
                        weakenFragment.navigation(RealNameFragment.newInstance(RealNameFragment.TYPE_ADULT_ONLY, true, null));
                        return true;
                    }
                });
            } else {
                // 强制展示实名弹窗
                RealNameFragment.showDialog(RealNameFragment.TYPE_ADULT_ONLY, null);
            }
        }
    }

    @Override
    public void setAntiAddictionGlobalCallback(LGAntiAddictionGlobalCallback callback) {
        this.antiAddictionCallback = callback;
    }

    public void notifyAntiAddiction(LGAntiAddictionGlobalResult error) {
        // Copies the field to a local so a concurrent setter cannot null it between the check and
        // the call; a null result is ignored as well.
        LGAntiAddictionGlobalCallback antiAddictionCallback = this.antiAddictionCallback;
        if(antiAddictionCallback != null && error != null) {
            antiAddictionCallback.onTriggerAntiAddiction(error);
        }
    }

    @Override
    public void setGlobalRealNameAuthCallback(LGRealNameCallback callback) {
        this.realNameCallback = callback;
    }

    public void notifyRealNameFail(int code, String msg) {
        Logger.log("RealName result error: code=" + code + " msg=" + msg);
        LGRealNameCallback realNameCallback = this.realNameCallback;
        if (realNameCallback == null) {
            return;
        }
        realNameCallback.onFail(code, msg);
    }

    public void notifyRealNameSuccess(boolean isRealNameValid, boolean isAdult) {
        Logger.log("RealName result success: isRealNameValid=" + isRealNameValid + " isAdult=" + isAdult);
        LGRealNameCallback realNameCallback = this.realNameCallback;
        if (realNameCallback == null) {
            return;
        }
        realNameCallback.onSuccess(isRealNameValid, isAdult);
    }

}
