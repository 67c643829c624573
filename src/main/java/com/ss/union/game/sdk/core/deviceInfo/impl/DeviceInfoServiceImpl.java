/*
 * A singleton that queries or closes device-level privacy data when no account login mode is
 * configured. Both operations pass the same gate: checkPreconditions for SDK init and network,
 * then a rejection with code -2 if a login mode is set. Only after that do they post app_id,
 * package name and device id to their server path. Results go to the caller's callback; a null
 * callback only causes a log line. Closing also records request, success and failure events
 * through LogoffTracker and clears the real-name cache on response.
 */
package com.ss.union.game.sdk.core.deviceInfo.impl;

import android.util.Log;

import com.ss.union.game.sdk.common.callback.IFailCallback;
import com.ss.union.game.sdk.common.net.NetworkManager;
import com.ss.union.game.sdk.common.request.model.PostRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.response.RequestResult;
import com.ss.union.game.sdk.common.util.AppUtils;
import com.ss.union.game.sdk.common.util.CommonUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config2.ApiPaths;
import com.ss.union.game.sdk.core.deviceInfo.callback.ICloseDeviceInfoCallback;
import com.ss.union.game.sdk.core.deviceInfo.callback.IQueryDevicePrivacyInfoCallback;
import com.ss.union.game.sdk.core.deviceInfo.common.AppInfoHelper;
import com.ss.union.game.sdk.core.deviceInfo.in.IDeviceInfoService;
import com.ss.union.game.sdk.core.deviceInfo.logoff.LogoffTracker;
import com.ss.union.game.sdk.core.realName.cache.RealNameCache;
import com.ss.union.game.sdk.v.core.VGameCore;

import org.json.JSONObject;

public class DeviceInfoServiceImpl implements IDeviceInfoService {

    private DeviceInfoServiceImpl() {
    }

    public static DeviceInfoServiceImpl getInstance() {
        return DeviceInfoServiceImpl.SingletonHolder.INSTANCE;
    }


    /**
     * Precondition failures report -204 or 100 before the login-mode check. An uninitialized SDK
     * is therefore reported as such even when an account login mode is also configured.
     */
    @Override
    public void queryDevicePrivacyInfo(final IQueryDevicePrivacyInfoCallback callback) {
        // 常用前置条件检查
        if (!checkPreconditions(callback)) {
            return;
        }

        // The call goes ahead only while isLoginModeUnset reports true. Otherwise it ends here
        // with -2 and no request is sent.
        if (!ConfigManager.AccountConfig.isLoginModeUnset()) {
            if (callback != null) {
                callback.onFail(-2, "接入账号功能, 不允许调用该接口");
            } else {
                Log.e("LGSDK", "callback is null...");
            }
            return;
        }

        NetworkManager.post(ApiPaths.DevicePrivacyPaths.devicePrivacyInfoPath)
                .addParam("app_id", AppIdManager.getMainAppId())
                .addParam("package", AppUtils.getPackageName())
                .addParam("bd_did", AppLogManager.getInstance().getDid())
                .setObjectListener(new RequestListener<JSONObject, PostRequest>() {

                    @Override
                    public void onResponse(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                        super.onResponse(request, result);
                        if (callback != null) {
                            // A missing or non-object "data" field gives null here, and
                            // insertAppInfoToJsonObject replaces it with a new object. The
                            // callback still receives resolution, language and time zone.
                            final JSONObject data = result.data.optJSONObject("data");
                            final JSONObject completeData = AppInfoHelper.insertAppInfoToJsonObject(data);
                            callback.onQuerySuccess(completeData.toString());
                        }
                    }

                    // Passes the result's code and message to onFail unchanged.
                    @Override
                    public void onComplete(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                        super.onComplete(request, result);
                        if (callback != null) {
                            final int code = result.getCode();
                            final String message = result.getMessage();
                            callback.onFail(code, message);
                        }
                    }
                });
    }

    /**
     * Same gate as queryDevicePrivacyInfo. The logoff request event is recorded only once the gate
     * passes, just before posting.
     */
    @Override
    public void closeDeviceInfo(final ICloseDeviceInfoCallback callback) {
        // 常用前置条件检查
        if (!checkPreconditions(callback)) {
            return;
        }

        if (!ConfigManager.AccountConfig.isLoginModeUnset()) {
            if (callback != null) {
                callback.onFail(-2, "接入账号功能, 不允许调用该接口");
            } else {
                Log.e("LGSDK", "callback is null...");
            }
            return;
        }

        LogoffTracker.trackLogoffRequest();
        NetworkManager.post(ApiPaths.DevicePrivacyPaths.deviceClosePath)
                .addParam("app_id", AppIdManager.getMainAppId())
                .addParam("package", AppUtils.getPackageName())
                .addParam("bd_did", AppLogManager.getInstance().getDid())
                .setObjectListener(new RequestListener<JSONObject, PostRequest>() {

                    @Override
                    public void onResponse(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                        super.onResponse(request, result);
                        // Success is tracked and the real-name cache is cleared before the
                        // callback check, so both happen even when the callback is null. The
                        // callback gets the response's top-level "message" string, or an empty
                        // string when that field is absent.
                        LogoffTracker.trackLogoffSuccess();
                        RealNameCache.clear();
                        if (callback != null) {
                            final String msg = result.data.optString("message");
                            callback.onSuccess(msg);
                        }
                    }

                    @Override
                    public void onComplete(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                        super.onComplete(request, result);
                        // The fail event is recorded whether or not a callback was given.
                        LogoffTracker.trackLogoffFail();
                        if (callback != null) {
                            final int code = result.getCode();
                            final String message = result.getMessage();
                            callback.onFail(code, message);
                        }
                    }
                });
    }

    /**
     * Shared by both operations through the IFailCallback type of their callbacks. SDK init is
     * checked first: if it has not succeeded, this reports -204 and returns false. If no network
     * is available, it reports 100 and returns false. It returns true only when both checks pass.
     */
    private boolean checkPreconditions(IFailCallback cb) {
        if (!VGameCore.isSdkInitSuccess()) {
            if (cb != null) {
                cb.onFail(-204, "SDK还未初始化完成");
                Log.e("LGSDK", "SDK has not yet been initialized");
            } else {
                Log.e("LGSDK", "callback is null...");
            }
            return false;
        }

        if (!CommonUtils.isNetworkAvailable()) {
            if (cb != null) {
                cb.onFail(100, "网络异常，请保持网络连接畅通，再重新操作");
                Log.e("LGSDK", "网络异常，请保持网络连接畅通，再重新操作");
            } else {
                Log.e("LGSDK", "callback is null...");
            }
            return false;
        }

        return true;
    }

    /**
     * Loaded on the first getInstance call, so the instance is created once, lazily.
     */
    private static class SingletonHolder {
        private static final DeviceInfoServiceImpl INSTANCE = new DeviceInfoServiceImpl();
    }
}
