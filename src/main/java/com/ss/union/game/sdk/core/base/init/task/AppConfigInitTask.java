/*
 * Fetches the app configuration from the config endpoint, sending device hints (RAM, CPU
 * frequency) and the main app id. A parsed response is applied through
 * GameOptionStore.OptionApplier, so later tasks read the resulting options. The chain advances
 * only from the request callbacks, so initialization waits on this network call.
 */
package com.ss.union.game.sdk.core.base.init.task;

import com.ss.union.game.sdk.common.util.AppUtils;
import com.ss.union.game.sdk.common.util.task.BaseInitTask;
import com.ss.union.game.sdk.common.net.NetworkManager;
import com.ss.union.game.sdk.common.request.model.PostRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.response.RequestResult;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config2.ApiPaths;
import com.ss.union.game.sdk.core.base.init.bean.GameSDKOption;
import com.ss.union.game.sdk.core.base.init.option.GameOptionStore;
import com.ss.union.game.sdk.core.realName.track.RealNameTracker;

import org.json.JSONObject;

public class AppConfigInitTask extends BaseInitTask {
    @Override
    public void execute() {
        requestAppConfig();
    }

    private void requestAppConfig() {
        // Both values use integer division: getCpuFreq is divided by 1000 and total memory by
        // 1024*1024. For example, 2,400,000 becomes 2400, and a memory value of 4,294,967,296
        // becomes 4096.
        int cpuFreq = AppUtils.getCpuFreq() / 1000;
        long ramMem = AppUtils.getTotalMemory() / (1024L * 1024L);
        PostRequest request = NetworkManager.post(ApiPaths.configPath)
                .addQuery("sup_record_screen", "1")
                .setLong("ram_mem", ramMem)
                .setInt("cpu_freq", cpuFreq)
                .addQuery("appID", AppIdManager.getMainAppId());

        request.setObjectListener(new RequestListener<JSONObject, PostRequest>() {
            @Override
            public void onComplete(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                super.onComplete(request, result);
                RealNameTracker.reportWindowShow();

                next();
            }

            @Override
            public void onResponse(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                super.onResponse(request, result);
                // The options are applied before next(), so tasks later in the chain that read
                // GameOptionStore see the new values.
                GameSDKOption gameSDKOption = GameSDKOption.parse(result.data);

                GameOptionStore.OptionApplier.apply(gameSDKOption);
                RealNameTracker.reportWindowShow();
                next();

            }
        });


    }

    @Override
    public String toString() {
        return "AppConfigInit";
    }
}
