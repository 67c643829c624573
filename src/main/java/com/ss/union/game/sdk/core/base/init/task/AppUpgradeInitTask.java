/*
 * Shows an app upgrade prompt when the shared config carries an upgrade url. The prompt appears at
 * most once per day unless the update is forced. The chain pauses while the prompt is open and
 * resumes on either confirm or cancel.
 */
package com.ss.union.game.sdk.core.base.init.task;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.ss.union.game.sdk.common.util.SpUtils;
import com.ss.union.game.sdk.common.util.task.BaseInitTask;
import com.ss.union.game.sdk.core.base.init.bean.GameSDKOption;
import com.ss.union.game.sdk.core.base.init.option.GameOptionStore;
import com.ss.union.game.sdk.core.upgrade.callback.UpgradeCallback;
import com.ss.union.game.sdk.core.upgrade.analytics.UpgradeEventReporter;
import com.ss.union.game.sdk.core.upgrade.fragment.AppUpgradeFragment;

/**
 * APP强更提示
 */
public class AppUpgradeInitTask extends BaseInitTask {
    @Override
    public void execute() {
        GameSDKOption.SharedConfig config = GameOptionStore.OptionApplier.SharedConfigHolder.config;
        showUpgradeTip(config);
    }

    private void showUpgradeTip(GameSDKOption.SharedConfig config) {
        // No config or an empty url means there is nothing to offer, so the chain advances at
        // once.
        if (config == null || TextUtils.isEmpty(config.url)) {
            next();
            return;
        }
        //非强更且今天已提示过，则不再提示
        long targetTime = SpUtils.getDefault().getLong("key_app_upgrade_tip_time", -1L);
        // -1 means never shown. A non-forced prompt already stamped today is skipped, while a
        // forced one is shown on every run.
        if (!config.isForce && targetTime >= 0 && DateUtils.isToday(targetTime)) {
            next();
            return;
        }
        // The timestamp is saved before the dialog is shown, so the day counts as prompted even if
        // the user dismisses it.
        SpUtils.getDefault().putLong("key_app_upgrade_tip_time", System.currentTimeMillis());
        UpgradeEventReporter.reportUpdateRequest();
        AppUpgradeFragment.show(config.content, config.type, config.url, config.newVersion, config.isForce, new UpgradeCallback() {
            @Override
            public void onConfirm() {
                next();
            }

            @Override
            public void onCancel() {
                next();
            }
        });
    }

    @Override
    public String toString() {
        return "AppUpgradeInit";
    }
}
