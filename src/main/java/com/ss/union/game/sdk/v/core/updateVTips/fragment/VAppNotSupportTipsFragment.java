/*
 * Dialog with two choices. Update opens the web URL from SdkSettings in a browser and leaves the
 * dialog up. Exit reports close, dismisses the dialog and ends the whole process. Both clicks
 * first send an mmy_sdk_upgradepopup event tagged confirm or cancel.
 */
package com.ss.union.game.sdk.v.core.updateVTips.fragment;

import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.beltaren.buyoutsdk.common.SdkSettings;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogHelper;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.AppExitHelper;
import com.ss.union.game.sdk.common.util.BrowserUtils;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.core.base.event.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class VAppNotSupportTipsFragment extends BaseFragment<VAppNotSupportTipsFragment.OnItemClick, BasePresenter> {
    private static final String TAG = "VAppNotSupportTipsFragment";
    private TextView exitView;
    private TextView updateView;

    @Override
    protected String getLayoutId() {
        return "v_fragment_vapp_not_support_tips";
    }

    public interface OnItemClick {
        void close();
    }

    public static void show(OnItemClick callback) {
        new DialogHelper(newInstance(callback)).show();
    }

    public static VAppNotSupportTipsFragment newInstance(OnItemClick callback) {
        final VAppNotSupportTipsFragment fragment = new VAppNotSupportTipsFragment();
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return true;
    }

    @Override
    protected void initView() {
        exitView = findViewById("v_fragment_vapp_not_support_tips_exit");
        updateView = findViewById("v_fragment_vapp_not_support_tips_update");
    }

    @Override
    protected void initListener() {
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters here: the callback and back() run before killProcess, because
                // nothing can run once the process has died.
                Logger.log(TAG, "click close app");
                trackClick("cancel");
                if (getCallback() != null) {
                    getCallback().close();
                }
                back();
                killProcess();
            }
        });
        updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(TAG, "go to update v app");
                trackClick("confirm");
                // The dialog stays open after the browser opens, so the user can come back and
                // still choose exit.
                BrowserUtils.openUrl(SdkSettings.getInstance().getWebUrl());
            }
        });
    }

    /**
     * Tries three ways out in turn: the SDK's AppExitHelper, killing this process by pid, then
     * System.exit. If an earlier step throws, the later steps are skipped and the Throwable is
     * swallowed, so it never escapes the click handler.
     */
    private void killProcess() {
        try {
            AppExitHelper.exitApp();
            Process.killProcess(Process.myPid());
            System.exit(0);
        } catch (Throwable throwable) {

        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Each click sends one event whose only key, upgradepopup_click, holds the button type.
     */
    private void trackClick(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("upgradepopup_click", type);
        EventTracker.trackEventMap("mmy_sdk_upgradepopup", map);
    }


    @Override
    protected void loadData() {

    }
}
