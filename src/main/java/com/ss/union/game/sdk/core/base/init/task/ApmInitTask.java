/*
 * Reports APM startup data. It builds an extras map from ApmExtras and tags the virtual-app
 * environment when VAppChecker detects it. It then passes the app ids, SDK version and channel to
 * ApmReporter and advances the chain.
 */
package com.ss.union.game.sdk.core.base.init.task;

import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.common.util.task.BaseInitTask;
import com.ss.union.game.sdk.core.apm.ApmReporter;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config2.SdkInfo;
import com.ss.union.game.sdk.core.base.env.ApmExtras;
import com.ss.union.game.sdk.core.base.env.VAppChecker;

import java.util.HashMap;
import java.util.Map;

public class ApmInitTask extends BaseInitTask {

    @Override
    public void execute() {

        String agentChannel = ConfigManager.AppConfig.getAppChannel();
        Map<String, String> extras = new HashMap<>();

        //动态更新extra
        try {
            // Any failure while reading the extras is swallowed, which leaves the map empty or
            // partial, so the report is still sent.
            Map<String, String> newExtras = ApmExtras.getExtras();
            if (newExtras != null && newExtras.size() > 0) {
                for (Map.Entry<String, String> entry : newExtras.entrySet()) {
                    if (entry != null) {
                        extras.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (Throwable ignored) {
        }


        //若在虚拟机中，渠道为vapp
        if (VAppChecker.isVApp()) {
            // In a virtual app the real channel is kept in extras under GameRealChannel and the
            // reported channel becomes vapp. For example, channel X is sent as vapp with
            // GameRealChannel=X.
            extras.put("GameEnv", "vapp");
            extras.put("GameRealChannel", agentChannel);
            agentChannel = "vapp";
        }

        ApmReporter.report(AppContextHolder.getContext(), AppIdManager.getApAppId(), AppIdManager.getFallbackAppId(),
                SdkInfo.sdkVersionCode, SdkInfo.sdkVersionName, agentChannel, extras
        );
        next();
    }

    @Override
    public String toString() {
        return "ApmInit";
    }
}
