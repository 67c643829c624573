/*
 * Singleton that runs the real-name check after login and owns the one AntiAddictionAccount
 * instance. verify first clears the pending flag and stops any running countdown, then takes
 * exactly one branch: a one-time adult notice for verified adults, a real-name window when
 * configuration asks for automatic prompting and the account is unverified, or a direct
 * anti-addiction start. DoneCallback fires once per verify; in the real-name branch it fires only
 * after the window reports success or failure. pendingRealName lets AntiAddictionAccount avoid
 * opening a second real-name window.
 */
package com.ss.union.game.sdk.realname;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.dialog.fragment.StandardFragmentDialog;
import com.ss.union.game.sdk.core.base.dialog.params.DialogParams;
import com.ss.union.game.sdk.core.base.init.option.GameOptionStore.OptionApplier.AntiAddictionConfig.AccountRealNameConfig;
import com.ss.union.game.sdk.core.base.state.SdkStateChecker;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.core.realName.track.RealNameTracker;

/**
 * 实名逻辑管理
 */

public class RealNameManager {
    /**
     * True from the real-name branch of verify until the next verify resets it; the window
     * callbacks do not clear it.
     */
    private boolean pendingRealName;

    private RealNameManager() {
    }

    public static RealNameManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static RealNameManager INSTANCE = new RealNameManager();
    }

    /**
     * Set only in showAdultDialog and never reset, so the singleton shows the adult notice at most
     * once.
     */
    private boolean adultWindowShown;
    private final AntiAddictionAccount antiAddictionAccount = new AntiAddictionAccount();

    public void verify(DoneCallback onDoneCallback) {
        reset();
        // Adult branch skips antiAddictionAccount.start, which would return at once for a verified
        // adult anyway.
        if (needsAdultDialog()) {
            showAdultDialog();
            if (onDoneCallback != null) {
                onDoneCallback.onDone();
            }
        } else if (needsRealName()) {
            pendingRealName = true;
            if (isGuestAccount()) {
                showRealNameWindow(RealNameFragment.TYPE_102, onDoneCallback);
            } else {
                showRealNameWindow(RealNameFragment.TYPE_101, onDoneCallback);
            }
        } else {
            antiAddictionAccount.start();
            if (onDoneCallback != null) {
                onDoneCallback.onDone();
            }
        }
    }

    public boolean getPendingRealName() {
        return pendingRealName;
    }

    public void requestRealName(LGRealNameCallback realNameCallback) {
        antiAddictionAccount.requestRealName(realNameCallback);
    }

    private boolean isGuestAccount() {
        return AccountManager.isVisitor();
    }

    private boolean needsRealName() {
        boolean autoShowAccountRealName = AccountRealNameConfig.shouldAutoShowAccountRealName();
        boolean alreadyRealNamed = AccountManager.isRealNameVerified();
        return autoShowAccountRealName && !alreadyRealNamed;
    }

    /**
     * While the SDK is busy the notice is skipped without setting adultWindowShown, so a later
     * verify can still show it.
     */
    private boolean needsAdultDialog() {
        boolean alreadyRealNamed = AccountManager.isRealNameVerified();
        boolean isAdult = AccountManager.isAdult();
        boolean isLogin = AccountManager.isLoggedIn();
        boolean sdkBusy = SdkStateChecker.isBusy();
        //只针对实名的账号，仅在登陆触发
        return alreadyRealNamed && isAdult && isLogin && !adultWindowShown && !sdkBusy;
    }

    private void reset() {
        pendingRealName = false;
        // Stops a countdown left from a previous check so it cannot fire during the new one.
        antiAddictionAccount.stopCountdown();
    }

    private void showAdultDialog() {
        adultWindowShown = true;
        //提示成年小窗
        StandardFragmentDialog.show(new DialogParams()
                .setTitle(ResourceUtils.getString("lg_real_name_adult_title"))
                .setContent(ResourceUtils.getString("lg_real_name_adult_dialog_text"))
                .setEnhanceText(ResourceUtils.getString("lg_real_name_adult_dialog_btn"))
                .setShowClose(true), null);
        RealNameTracker.reportShow("adult_window");
    }

    private void showRealNameWindow(int type, DoneCallback uiCallback) {
        // Success and failure both start anti-addiction and then report done, so a cancelled
        // window still leads into the time check.
        RealNameFragment.showDialog(type, new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealName, boolean isAdult) {
                antiAddictionAccount.start();
                if (uiCallback != null) {
                    uiCallback.onDone();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                antiAddictionAccount.start();
                if (uiCallback != null) {
                    uiCallback.onDone();
                }
            }
        });
    }

    public interface DoneCallback {
        void onDone();
    }
}
