/*
 * Decides whether to show the privacy dialog before the chain continues. It posts app details to
 * the privacy endpoint, stores any protocol urls in the response, and then either proceeds or
 * shows the dialog. A saved agreement skips the dialog; otherwise the server's use_privacy_popup
 * flag decides. If no activity exists yet, showing waits until one is created. Continuing always
 * goes through proceedAfterPrivacy, which records a detection item and calls next() on the UI
 * thread.
 */
package com.ss.union.game.sdk.core.base.init.task;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.AppExitHelper;
import com.ss.union.game.sdk.common.util.AppUtils;
import com.ss.union.game.sdk.common.util.SpUtils;
import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.common.util.task.BaseInitTask;
import com.ss.union.game.sdk.common.net.NetworkManager;
import com.ss.union.game.sdk.common.request.model.PostRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.response.RequestResult;
import com.ss.union.game.sdk.core.protocol.ProtocolManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.DetectionProvider;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionType;
import com.ss.union.game.sdk.core.base.config2.ApiPaths;
import com.ss.union.game.sdk.core.base.init.fragment.PrivacyPolicyFragment;

import org.json.JSONObject;

/**
 * Desc: 隐私弹窗
 */
public class PrivacyPolicyInitTask extends BaseInitTask {
    @Override
    public void execute() {
        requestPrivacyConfig();
    }

    /**
     * 请求隐私配置
     */
    private void requestPrivacyConfig() {
        // Records a PRIVACY detection item with result PASS when the request is issued;
        // proceedAfterPrivacy records a second one.
        DetectionProvider.getFloatDetectionManager().record(DetectionType.ItemType.PRIVACY,
                "\u9690\u79c1\u5f39\u7a97\u8c03\u7528\uff0c\u68c0\u6d4b\u672a\u901a\u8fc7", DetectionType.ItemResult.PASS);
        // The query carries the platform, package and version name, and the version code is set as
        // an int field.
        PostRequest privacyRequest = NetworkManager.post(ApiPaths.PrivacyPaths.privacyPath)
                .addQuery("device_platform", "android")
                .addQuery("package", AppUtils.getPackageName())
                .addQuery("version_name", AppUtils.getVersionName())
                .setInt("version_code", AppUtils.getVersionCode());
        privacyRequest
                .setObjectListener(new RequestListener<JSONObject, PostRequest>() {
                    @Override
                    public void onComplete(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                        super.onComplete(request, result);
                        // The completion callback passes the popup flag as false, so this path
                        // proceeds without showing the dialog.
                        showPrivacyOrProceed(false);
                    }

                    @Override
                    public void onResponse(PostRequest request, RequestResult<JSONObject, PostRequest> result) {
                        super.onResponse(request, result);
                        // usePrivacy stays false when data is missing or parsing throws, so a
                        // malformed body leads straight to proceeding.
                        boolean usePrivacy = false;
                        try {
                            JSONObject dataObj = result.data.optJSONObject("data");
                            if (dataObj != null) {
                                usePrivacy = dataObj.optBoolean("use_privacy_popup");
                                String userProtocolUrl = dataObj.optString("user_protocol");
                                // Each protocol url is set only when non-empty; an absent field
                                // leaves ProtocolManager untouched for that url.
                                if (!TextUtils.isEmpty(userProtocolUrl)) {
                                    ProtocolManager.setUserProtocolUrl(userProtocolUrl);
                                }
                                String privacyProtocolUrl = dataObj.optString("privacy_protocol");
                                if (!TextUtils.isEmpty(privacyProtocolUrl)) {
                                    ProtocolManager.setPrivacyProtocolUrl(privacyProtocolUrl);
                                }
                                String identifyProtocolUrl = dataObj.optString("identify_protocol");
                                if (!TextUtils.isEmpty(identifyProtocolUrl)) {
                                    ProtocolManager.setIdentifyProtocolUrl(identifyProtocolUrl);
                                }
                            }
                        } catch (Throwable ignore) {
                        }

                        // A saved agreement under key_is_agree_privacy_policy skips the dialog
                        // even when the server asks for it.
                        if (isPrivacyAgreed()) {
                            proceedAfterPrivacy();
                        } else {
                            showPrivacyOrProceed(usePrivacy);
                        }

                    }
                });
    }


    /**
     * 显示隐私弹窗或继续执行
     *
     * @param usePrivacy 是否使用隐私弹窗
     */
    private void showPrivacyOrProceed(boolean usePrivacy) {
        if (usePrivacy) {
            showPrivacyPolicy();
        } else {
            proceedAfterPrivacy();
        }
    }

    /**
     * 显示隐私弹窗
     */
    public void showPrivacyPolicy() {
        // The fragment needs a top activity. Without one, waitForActivity retries this method
        // after an activity is created.
        if (AppExitHelper.getTopActivity() == null) {
            waitForActivity();
            return;
        }

        // The dialog is shown through runOnUiThread because this method is reached from request
        // callbacks and from the activity callback.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PrivacyPolicyFragment.show(new PrivacyPolicyFragment.AgreeCallback() {
                    @Override
                    public void onAgreed() {
                        // Agreement is the only callback registered, so it is the only way the
                        // dialog resumes the chain.
                        proceedAfterPrivacy();
                    }
                });
            }
        });
    }

    /**
     * 等待Activity存在后再执行后续逻辑
     */
    private void waitForActivity() {
        AppExitHelper.addActivityCallback(new AppExitHelper.ActivityCallback() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                // The callback removes itself first, so it acts on one activity creation only. It
                // then retries showPrivacyPolicy, which checks for a top activity again.
                AppExitHelper.removeActivityCallback(this);
                showPrivacyPolicy();
            }
        });
    }

    /**
     * 隐私弹窗后继续执行
     */
    private void proceedAfterPrivacy() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Records the second PRIVACY detection item with result PASS just before the chain
                // advances.
                DetectionProvider.getFloatDetectionManager().record(DetectionType.ItemType.PRIVACY,
                        "\u9690\u79c1\u5f39\u7a97\u56de\u8c03\u6210\u529f\uff0c\u68c0\u6d4b\u672a\u901a\u8fc7", DetectionType.ItemResult.PASS);
                next();
            }
        });
    }

    /**
     * 是否已同意隐私协议
     */
    private boolean isPrivacyAgreed() {
        boolean isAgreed = false;
        try {
            // Reads the flag from the lg_init_config preferences; any error counts as not agreed,
            // which leaves the choice to the server's flag.
            isAgreed = SpUtils.getInstance("lg_init_config").getBoolean("key_is_agree_privacy_policy", false);
        } catch (Throwable ignore) {
        }
        return isAgreed;
    }

    @Override
    public String toString() {
        return "PrivacyPolicyInit";
    }
}
