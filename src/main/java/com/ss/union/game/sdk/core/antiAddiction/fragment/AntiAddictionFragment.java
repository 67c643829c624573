/*
 * Shows a minor play-time notice as a dialog that back presses cannot dismiss. show() wraps a
 * fresh instance in DialogHelper. On setup the fragment reports its display to two trackers. The
 * confirm button builds an anti-addiction result, hands it to RealNameManagerImpl and then closes
 * the notice.
 */
package com.ss.union.game.sdk.core.antiAddiction.fragment;

import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogHelper;
import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.core.antiAddiction.tracking.AntiAddictionTracker;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.realName.RealNameManagerImpl;
import com.ss.union.game.sdk.core.realName.track.RealNameTracker;

/**
 * 防沉迷提示 fragment
 */
public class AntiAddictionFragment extends BaseFragment {
    /**
     * Assigned in initView and dereferenced in initListener, so initListener relies on initView
     * having run first.
     */
    private View confirmButton;
    public static final int REQUEST_CODE = 201;

    /**
     * Each call builds a new fragment and a new DialogHelper around it.
     */
    public static void show() {
        DialogHelper helper = new DialogHelper(new AntiAddictionFragment());
        helper.show();
    }

    @Override
    protected boolean onBackPressed() {
        // 防沉迷提示界面不可返回
        return true;
    }

    @Override
    protected boolean initArgument(Bundle args) {
        return true;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_anti_addiction";
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        confirmButton = findViewById("confirm_btn");
        // 上报未成年弹窗展示
        if (!ConfigManager.AccountConfig.isLoginModeUnset()) {
            RealNameTracker.reportShow("minor_window");

        }
    }

    @Override
    protected void initData() {
        AntiAddictionTracker.trackWindowShow();
    }

    @Override
    protected void initListener() {
        // 点击防沉迷确认按钮，关闭防沉迷界面，返回未成年防沉迷信息
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AntiAddictionTracker.trackClickConfirm();
                // A new result is built on every tap, with autoPopup set and the teenager
                // online-time-limit code. It is passed on before back() closes the notice.
                LGAntiAddictionGlobalResult result = new LGAntiAddictionGlobalResult();
                result.autoPopup = true;
                result.setErrno(LGAntiAddictionGlobalResult.ERRNO_TEENAGER_ONLINE_TIME_LIMITED);
                RealNameManagerImpl.getInstance().notifyAntiAddiction(result);
                AntiAddictionFragment.this.back();
            }
        });
    }

}
