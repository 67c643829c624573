/*
 * Runs the device-level anti-addiction flow. start refreshes the device real-name status from the
 * server and caches it. It then either does nothing for a verified adult, shows the real-name
 * dialog once automatically, or goes straight to fetching the remaining play time. The fetch
 * stores the result and then either shows the blocking window at once during the minor-limit
 * period or schedules the inherited countdown. When the countdown expires it shows the window and
 * marks the day as triggered. The realNameShown flag limits this instance to one real-name dialog
 * across both places that can open it.
 */
package com.ss.union.game.sdk.core.antiAddiction.device;

import com.ss.union.game.sdk.common.net.NetworkManager;
import com.ss.union.game.sdk.common.request.model.PostRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.response.RequestResult;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.core.antiAddiction.bean.AntiAddictionInfo;
import com.ss.union.game.sdk.core.antiAddiction.countdown.AntiAddictionCountdown;
import com.ss.union.game.sdk.core.antiAddiction.fragment.AntiAddictionFragment;
import com.ss.union.game.sdk.core.antiAddiction.storage.AntiAddictionStorage;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config2.ApiPaths;
import com.ss.union.game.sdk.core.base.init.option.GameOptionStore;
import com.ss.union.game.sdk.core.realName.RealNameManagerImpl;
import com.ss.union.game.sdk.core.realName.cache.RealNameCache;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.core.realName.sync.RealNameSync;

import org.json.JSONObject;

/**
 * 设备防沉迷管理
 */
public class DeviceAntiAddiction extends AntiAddictionCountdown {
    private static final String logTag = "AntiAddictionDevice";
    /**
     * Set just before either real-name dialog opens, so a later zero remaining time skips the
     * dialog and goes straight to the blocking window.
     */
    private boolean realNameShown = false;

    @Override
    public void start() {
        Logger.log(logTag, "antiAddictionStart");
        updateDeviceRealName();
    }

    private void updateDeviceRealName() {
        RealNameManagerImpl.getInstance().checkDeviceRealName(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean validRealName, boolean adult) {
                Logger.log(logTag, "updateDeviceAntiAddiction success , isRealNameValid = " + validRealName + " , isAdult = " + adult);
                // The cached flags are written before the check, so checkDeviceAddiction and the
                // later scheduling read the fresh status; on failure they keep whatever was cached
                // earlier.
                RealNameCache.DeviceFlags.setDeviceDone(validRealName);
                RealNameCache.DeviceFlags.setDeviceAdult(adult);
                RealNameSync.syncVerified(adult);
                checkDeviceAddiction();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Logger.log(logTag, "updateDeviceAntiAddiction error , errNo = " + errorCode + " , errMsg = " + errorMsg);
                checkDeviceAddiction();
            }
        });
    }

    /**
     * There are three outcomes. A device that is done and adult stops here with no countdown. A
     * device that is not done, with auto-show enabled and no dialog shown yet, opens the real-name
     * dialog. Every other case, including done but minor, fetches the remaining time.
     */
    private void checkDeviceAddiction() {
        Logger.log(logTag, "checkDeviceAntiAddiction start");
        boolean isDone = RealNameCache.DeviceFlags.isDeviceDone();
        boolean isAdult = RealNameCache.DeviceFlags.isDeviceAdult();
        //若当前已经完成实名，并且已成年不进行任何操作， 若已完成实名认证并且未成年，走防沉迷
        if (isDone && isAdult) {
            Logger.log(logTag, "checkDeviceAntiAddiction user is adult");
        } else if (!isDone && GameOptionStore.OptionApplier.AntiAddictionConfig.DeviceRealNameConfig.shouldAutoShowDeviceRealName() && !realNameShown) {
            Logger.log(logTag, "checkDeviceAntiAddiction show real name auto");
            realNameShown = true;
            RealNameFragment.showDialog(100, new LGRealNameCallback() {
                @Override
                public void onSuccess(boolean validRealName, boolean adult) {
                    Logger.log(logTag, "checkDeviceAntiAddiction show real name auto success isRealNameValid = " + validRealName + " , isAdult = " + adult);
                    // Only a valid adult result ends the flow; an invalid or minor result
                    // continues to the remaining-time fetch, the same as a failure.
                    if (!validRealName || !adult) {
                        fetchRemainingTime();
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    fetchRemainingTime();
                }
            });
        } else {
            //若当前未实名,不进行任何操作，走防沉迷
            fetchRemainingTime();
        }
    }

    private void fetchRemainingTime() {
        Logger.log(logTag, "updateAntiAddictionTime start");
        // Posts the device type and the main app id; both callbacks end in checkRemainingTime, so
        // the flow continues from either one.
        NetworkManager.post(ApiPaths.IdentifyPaths.antiAddictionInfoPath)
                .addQuery("type", "DEVICE")
                .addQuery("app_id", AppIdManager.getMainAppId())
                .setObjectListener(new RequestListener<JSONObject, PostRequest>() {
            @Override
            public void onComplete(PostRequest request, RequestResult<JSONObject, PostRequest> requestResult) {
                super.onComplete(request, requestResult);
                Logger.log(logTag, "updateAntiAddictionTime error code = " + requestResult.getCode() + " msg = " + requestResult.getMessage());
                // Re-saves the stored record with the local clock in seconds and the current
                // device id, keeping the remaining time and flags from the last save; the
                // triggered-day key is built from this time, so it now follows the local date.
                AntiAddictionInfo info = AntiAddictionStorage.DeviceStorage.load();
                info.serverTime = System.currentTimeMillis() / 1000;
                info.id = AppLogManager.getInstance().getDid();

                AntiAddictionStorage.DeviceStorage.save(info);
                checkRemainingTime();
            }

            @Override
            public void onResponse(PostRequest request, RequestResult<JSONObject, PostRequest> requestResult) {
                super.onResponse(request, requestResult);
                // A new record is filled from the response data, the server time and the device
                // id, replacing every stored field.
                AntiAddictionInfo info = new AntiAddictionInfo();
                info.update(requestResult.data, requestResult.serverTime, AppLogManager.getInstance().getDid());

                AntiAddictionStorage.DeviceStorage.save(info);
                Logger.log(logTag, "updateAntiAddictionTime success remainingTime = " + info.remainTime);

                checkRemainingTime();
            }
        });
    }

    private void checkRemainingTime() {
        Logger.log(logTag, "checkAntiAddictionTime");
        AntiAddictionInfo info = AntiAddictionStorage.DeviceStorage.load();
        // Inside the minor-limit period the blocking window is shown at once, with no countdown.
        if (info.isInMinorLimit) {
            //处在未成年人限制时间段，直接弹框不提示
            Logger.log(logTag, "isInMinorLimit = true, show AntiAddictionFragment");
            AntiAddictionFragment.show();
        } else {
            scheduleCountdown();
        }
    }

    /**
     * For a verified adult nothing is scheduled, and a verified minor with zero time gets the
     * window. An unverified device with zero time is first offered the real-name dialog once,
     * unless one was already shown.
     */
    private void scheduleCountdown() {
        if (RealNameCache.DeviceFlags.isDeviceDone()) {
            if (RealNameCache.DeviceFlags.isDeviceAdult()) {
                return;
            }
            // Stored minutes become seconds, e.g. 45 becomes 2700; this is 0 when the value is
            // unset, negative or already triggered for the stored id and day.
            int remainingTime = AntiAddictionStorage.DeviceStorage.getRemainTime() * 60;
            if (remainingTime == 0) {
                showAntiAddictionWindow();
            } else {
                startCountdown(remainingTime);
            }
        } else {
            int remainingTime = AntiAddictionStorage.DeviceStorage.getRemainTime() * 60;
            if (remainingTime == 0) {
                if (realNameShown) {
                    showAntiAddictionWindow();
                } else {
                    realNameShown = true;
                    // On success this reruns scheduling, which now either stops, counts down, or
                    // shows the window because the dialog flag is set; on failure it shows the
                    // window directly.
                    RealNameFragment.showDialog(105, new LGRealNameCallback() {
                        @Override
                        public void onSuccess(boolean validRealName, boolean adult) {
                            scheduleCountdown();
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            showAntiAddictionWindow();
                        }
                    });
                }
            } else {
                startCountdown(remainingTime);
            }
        }
    }

    @Override
    protected void onTimeUp() {
        // Skips the window only for a verified adult; otherwise it shows the window and marks the
        // day, so getRemainTime returns 0 while the stored id and date still match.
        if (!(RealNameCache.DeviceFlags.isDeviceDone() && RealNameCache.DeviceFlags.isDeviceAdult())) {
            AntiAddictionFragment.show();
            AntiAddictionStorage.DeviceStorage.markTriggered();
        }
    }

    private void showAntiAddictionWindow() {
        AntiAddictionFragment.show();
    }
}
