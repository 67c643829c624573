/*
 * Runs the account-level anti-addiction flow. start does nothing for a verified adult; otherwise
 * it posts a query for the account's play-time data. A successful response, or on failure the
 * cached record with the local clock as server time, is saved to AccountStorage and passed to
 * handleResult. A minor inside a limit window sees the block fragment at once; otherwise the
 * stored remaining minutes either start the inherited countdown or, at zero, lead to a real-name
 * request or the block fragment. Real-name callbacks loop back into start, so a newly verified
 * adult stops without another request.
 */
package com.ss.union.game.sdk.realname;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.net.NetworkManager;
import com.ss.union.game.sdk.common.request.model.HttpRequest;
import com.ss.union.game.sdk.common.request.model.PostRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.response.RequestResult;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.core.antiAddiction.bean.AntiAddictionInfo;
import com.ss.union.game.sdk.core.antiAddiction.countdown.AntiAddictionCountdown;
import com.ss.union.game.sdk.core.antiAddiction.fragment.AntiAddictionFragment;
import com.ss.union.game.sdk.core.antiAddiction.storage.AntiAddictionStorage;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config2.ApiPaths;
import com.ss.union.game.sdk.core.base.dialog.listener.NoOpDialogListener;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;

import org.json.JSONObject;

/**
 * 支持账号维度防沉迷逻辑处理类
 */
public class AntiAddictionAccount extends AntiAddictionCountdown {
    private static final String TAG = "AntiAddictionAccount";

    /**
     * Real-name callbacks call this again, so the verified-adult check is re-read from
     * AccountManager each time rather than cached.
     */
    @Override
    public void start() {
        //首要判断，是否真正有开启需要的逻辑处理
        if (isVerifiedAdult()) {
            Logger.log(TAG, "antiAddictionStart hasVerifiedAndAdult");
            return;
        }
        //查询防沉迷时长数据，根据后台返回的结果展示对应的弹窗或者直接进行游戏
        queryAntiAddiction();
    }

    /**
     * Countdown hook override: shows the block fragment and records in account storage that the
     * limit fired.
     */
    @Override
    protected void onTimeUp() {
        AntiAddictionFragment.show();
        AntiAddictionStorage.AccountStorage.markTriggered();
    }

    /**
     * Type 103 always passes needsRealNameDialog (it is an inner invoke and a real-name code), so
     * this path always shows the choice dialog before the real-name form.
     */
    public void requestRealName(LGRealNameCallback realNameCallback) {
        showRealNameDialog(RealNameDialogs.REQUEST_REALNAME_INNER_INVOKE, realNameCallback);
    }

    private boolean isVerifiedAdult() {
        return isRealNameVerified() && isAdult();
    }

    private boolean isAdult() {
        return AccountManager.isAdult();
    }

    private boolean isRealNameVerified() {
        return AccountManager.isRealNameVerified();
    }

    private boolean isGuestAccount() {
        return AccountManager.isVisitor();
    }

    /**
     * 查询账号维度防沉迷时长数据
     */
    private void queryAntiAddiction() {
        Logger.log(TAG, "queryAntiAdditionInfo");
        // Query is keyed by account: type ACCOUNT plus app id, openId and token from
        // AccountManager.
        NetworkManager.post(ApiPaths.IdentifyPaths.antiAddictionInfoPath)
                .addQuery("type", "ACCOUNT")
                .addQuery("app_id", AppIdManager.getMainAppId())
                .addQuery("user_id", AccountManager.getOpenId())
                .addQuery("token", AccountManager.getToken())
                .setObjectListener(new RequestListener() {
                    @Override
                    public void onResponse(HttpRequest request, RequestResult result) {
                        // Success and error both end in handleResult, so the flow continues
                        // whatever the outcome.
                        handleSuccess((PostRequest) request, result);
                    }

                    // onComplete is routed to handleError, which rebuilds the info from the stored
                    // record instead of the response.
                    @Override
                    public void onComplete(HttpRequest request, RequestResult result) {
                        handleError((PostRequest) request, result);
                    }

                    public void handleError(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                        // Inherited onComplete runs first, before the fallback record is built.
                        super.onComplete(request, result);
                        Logger.log(TAG, "updateAntiAddictionTime error code = " + result.getCode() + " msg = " + result.getMessage());
                        AntiAddictionInfo bean = AntiAddictionStorage.AccountStorage.load();
                        // Local clock replaces the server time in seconds; integer division drops
                        // the remainder, e.g. 12,345,678 ms becomes 12,345 s.
                        bean.serverTime = System.currentTimeMillis() / 1_000L;
                        // Stamps the current openId so the re-saved record is tied to the
                        // logged-in account whatever load returned.
                        bean.id = AccountManager.getOpenId();
                        AntiAddictionStorage.AccountStorage.save(bean);
                        handleResult(bean);
                    }

                    public void handleSuccess(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                        super.onResponse(request, result);
                        AntiAddictionInfo bean = new AntiAddictionInfo();
                        // Saved before handleResult because remindCountdown reads the remaining
                        // time back from storage, not from the bean.
                        bean.update(result.data, result.serverTime, AccountManager.getOpenId());
                        AntiAddictionStorage.AccountStorage.save(bean);
                        Logger.log(TAG, "updateAntiAddictionTime success remainingTime = " + bean.remainTime);
                        handleResult(bean);
                    }
                });
    }

    /**
     * Both request outcomes end here, so the flow continues whatever the network result.
     */
    private void handleResult(AntiAddictionInfo bean) {
        if (bean.isInMinorLimit) {
            Logger.log(TAG, "isInMinorLimit = true, show AntiAddictionFragment");
            AntiAddictionFragment.show();
        } else {
            checkCountdown(bean);
        }
    }

    /**
     * Verification is checked again because it may have changed between start and the response
     * arriving.
     */
    private void checkCountdown(AntiAddictionInfo bean) {
        Logger.log(TAG, "checkAntiAddictionCountdown");
        if (isRealNameVerified() && isAdult()) {
            Logger.log(TAG, "checkAntiAddictionCountdown has real name and adult");
        } else {
            remindCountdown(bean);
        }
    }

    private void remindCountdown(AntiAddictionInfo bean) {
        // Storage holds minutes; times 60 gives seconds for the countdown, e.g. 5 becomes 300.
        int remainingTime = AntiAddictionStorage.AccountStorage.getRemainTime() * 60;
        Logger.log(TAG, "checkRemindingCountdown，remainingTime = " + remainingTime);
        if (remainingTime == 0) {
            // pendingRealName is set by RealNameManager.verify while its own real-name window is
            // open, which avoids opening a second one here; a verified user or a pending window
            // falls through to the block fragment.
            if (!isRealNameVerified() && !RealNameManager.getInstance().getPendingRealName()) {
                Logger.log(TAG, "checkRemindingCountdown unRealName and hasShowRealNameWindow = false -- start show RealName window");
                // Type 105 for a logged-in non-visitor skips the choice dialog and opens the
                // real-name form directly; bean.closable is only used again on failure.
                requestRealNameWindow(RealNameDialogs.QUERY_REALNAME_OUTER_INVOKE, bean.closable);
                return;
            }
            AntiAddictionFragment.show();
        } else {
            startCountdown(remainingTime);
        }
    }

    /**
     * 请求实名窗口
     */
    private void requestRealNameWindow(int type, boolean isCloseEnable) {
        showRealNameDialog(type, new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealNameValid, boolean isAdult) {
                onRealNameSuccess(type, isRealNameValid, isAdult);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                onRealNameFail(type, isCloseEnable, errorCode, errorMsg);
            }
        });
    }

    private void showRealNameDialog(int type, LGRealNameCallback realNameCallback) {
        // When a choice dialog is needed, its weakness button navigates within the same fragment
        // stack to the real-name form, carrying the caller's callback.
        if (RealNameDialogs.needsRealNameDialog(type)) {
            RealNameDialogs.show(type, new NoOpDialogListener() {
                @Override
                public boolean onWeaknessClick(BaseFragment fragment) {
                    fragment.navigation(RealNameFragment.newInstance(type, false, realNameCallback));
                    return true;
                }
            });
        } else {
            RealNameFragment.showDialog(type, realNameCallback);
        }
    }

    /**
     * The result flags are only logged; start re-reads the account state itself.
     */
    private void onRealNameSuccess(int type, boolean isRealNameValid, boolean isAdult) {
        Logger.log(TAG, "showRealNameWindow onSuccess，isRealNameValid = " + isRealNameValid + "--isAdult = " + isAdult);
        start();
    }

    private void onRealNameFail(int type, boolean isCloseEnable, int errorCode, String errorMsg) {
        Logger.log(TAG, "showRealNameWindow onFail，errorCode = " + errorCode + "--errorMsg = " + errorMsg);
        // -1004 is also the code RealNameDialogs reports when its login dialog is closed; that
        // code ends at the block fragment, while any other failure retries start and re-queries.
        if (errorCode != -1004) {
            start();
        } else {
            AntiAddictionFragment.show();
        }
    }
}
