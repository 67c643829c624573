/*
 * Dialog that gets the keep-alive companion app running. On load, and again on each OK click, it
 * first tries to bind the helper's service and, if that fails, tries to launch the app instead.
 * After a launch it waits for the dialog's next onResume, when the user comes back, and binds
 * again. It then either reports success or shows the failure tips, and the caller learns the
 * outcome through OnItemClick.
 */
package com.ss.union.game.sdk.v.core.keepalive.fragment;

import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogHelper;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.v.core.keepalive.KeepAliveHelper;
import com.ss.union.game.sdk.v.core.keepalive.KeepAliveLogger;

/**
 * Dialog that tries to reach the companion app. It first binds its service directly; if that
 * fails, it falls back to tryLaunchApp and waits for the user to come back to this screen.
 */
public class TryStartVFragment extends BaseFragment<TryStartVFragment.OnItemClick, BasePresenter> {
    View tipsContainer;
    View exitButton;
    View okButton;

    /**
     * Outcomes reported to the caller; each one runs only after back() has dismissed the dialog,
     * and only when a callback was set.
     */
    public interface OnItemClick {
        void close();

        void startVSuccess();

        void remindUpdateVApp();
    }

    @Override
    protected String getLayoutId() {
        return "v_fragment_try_start_v";
    }


    /**
     * Builds the dialog with the given callback and shows it; the callback may be null, because
     * every use of it checks first.
     */
    public static void show(OnItemClick callback) {
        new DialogHelper(createFragment(callback)).show();
    }

    private static TryStartVFragment createFragment(OnItemClick callback) {
        TryStartVFragment fragment = new TryStartVFragment();
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return true;
    }

    @Override
    protected void initView() {
        tipsContainer = findViewById("v_fragment_start_v_fail_tips_container");
        exitButton = findViewById("v_fragment_start_v_fail_tips_exit");
        okButton = findViewById("v_fragment_start_v_fail_tips_ok");
    }

    @Override
    protected void initListener() {
        // Exit dismisses the dialog and reports close without any further attempt to start the
        // app.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeepAliveLogger.log("StartVFailTipsFragment close");
                back();
                if (getCallback() != null) {
                    getCallback().close();
                }
            }
        });
        // OK repeats the same bind-then-launch attempt as the first load, as a retry once the tips
        // are visible.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tryStartV();
            }
        });
    }

    /**
     * firstResume skips the onResume that happens when the dialog is first shown. appLaunched
     * records that a fallback launch is still waiting for its result.
     */
    private boolean firstResume = true, appLaunched = false;

    @Override
    protected void initData() {

    }

    /**
     * Used only after a fallback launch. On success it dismisses the dialog and reports
     * startVSuccess; on failure it keeps the dialog open, reveals the tips container with its exit
     * and OK buttons, and shows a toast asking the user to allow the start.
     */
    private void onBindResult(boolean bindResult) {
        if (bindResult) {
            back();
            if (getCallback() != null) {
                getCallback().startVSuccess();
            }
        } else {
            tipsContainer.setVisibility(View.VISIBLE);
            ToastUtils.getInstance().show("请您允许游戏启动摸摸鱼app");
        }
    }

    @Override
    protected void loadData() {
        tryStartV();
    }

    private void tryStartV() {
        // Loading stays visible while a launched app is awaited; onResume hides it when the user
        // returns.
        showLoading();
        KeepAliveLogger.log("StartVFailTipsFragment restart v app");
//        返回true则代表调用绑定服务成功
        if (KeepAliveHelper.newInstance().tryBindService(AppContextHolder.getContext())) {
            KeepAliveLogger.log("bind service success");
            hideLoading();
            back();
            if (getCallback() != null) {
                getCallback().startVSuccess();
            }
        } else {
            KeepAliveLogger.log("bind service fail, start try bind");
            // 绑定失败时尝试启动VApp
            appLaunched = KeepAliveHelper.newInstance().tryLaunchApp(AppContextHolder.getContext());
            KeepAliveLogger.log("try bind result " + appLaunched);
            // When the launch also fails there is nothing to wait for, so the dialog closes at
            // once and reports remindUpdateVApp instead.
            if (!appLaunched) {
                hideLoading();
                back();
                if (getCallback() != null) {
                    getCallback().remindUpdateVApp();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        KeepAliveLogger.log("StartVFailTipsFragment onResume");
        if (!firstResume) {
            hideLoading();
            // Only a resume that follows a successful fallback launch retries the bind. Clearing
            // appLaunched afterwards stops later resumes, for example after a trip to the
            // background, from binding again.
            if (appLaunched) {
                onBindResult(KeepAliveHelper.newInstance().tryBindService(AppContextHolder.getContext()));
                appLaunched = false;
            }
        }
        // Cleared after the check, so only the very first call sees true.
        firstResume = false;
    }
}
