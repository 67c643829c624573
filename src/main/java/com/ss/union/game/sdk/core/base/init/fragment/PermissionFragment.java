/*
 * Asks for Android runtime permissions through PermissionMaster and gives the caller two lists,
 * granted and denied. requestPermissions sorts the permissions first. In plain mode it asks for
 * every denied permission; in time-limited mode it waits two days between asks, using request
 * times kept in the lg_init_config store. The dialog is shown only when something is left to ask;
 * otherwise the callback runs at once. Inside the dialog, initData starts startPermissionFlow,
 * which saves request times and calls the system prompt. handleRequestResult then either ends
 * through finishWithResult or shows a deny or go-to-settings panel, whose buttons loop back into
 * the flow or end it.
 */
package com.ss.union.game.sdk.core.base.init.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.permission.PermissionMaster;
import com.bytedance.sdk.permission.dynamic_permission.callback.DynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResult;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogHelper;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.AppExitHelper;
import com.ss.union.game.sdk.common.util.PermissionUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SpUtils;
import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.core.base.event.EventTracker;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Full-screen dialog that asks for runtime permissions and reports the split into granted and
 * denied lists to the callback exactly once, through finishWithResult, before it closes.
 */
public class PermissionFragment extends BaseFragment<LGRequestPermissionCallback, BasePresenter>
{
    /**
     * Bundle keys written by newInstance and read back in initArgument. The target key holds the
     * subset to ask for; the all key holds the full set that is reported on.
     */
    public static final String KEY_SKIP_TIME_SPACE = "key_skip_time_space";
    public static final String KEY_TARGET_PERMISSION = "key_target_permission";
    public static final String KEY_ALL_PERMISSION = "key_all_permission";
    private static final String TAG = "PermissionRequest";
    /**
     * Request code passed to the settings page; onActivityResult reacts only to this code.
     */
    public static final int REQUEST_SETTING_CODE = 10010;
    // 2天限制
    public static final int SKIP_INTERVAL_MILLIS = 2 * 24 * 60 * 60 * 1000;

    private TextView titleView;
    private TextView warningView;
    private TextView allowView;
    private TextView denyView;
    private View contentView;

    /**
     * -1 matches no real orientation, so the first onConfigurationChanged call always applies the
     * width.
     */
    private int lastOrientation = -1;
    // 是否跳过时间检测
    private boolean isSkipTime = false;
    // 需要请求的权限
    private String[] targetPermissions;
    // 回调统计的全部权限
    private String[] allPermissions;
    // 获得的权限
    private List<String> grantedPermissions;
    // 拒绝的权限
    private List<String> deniedPermissions;

    /**
     * Asks PermissionMaster for one permission's current state, with no dialog and no stored
     * request times.
     */
    public static boolean isPermissionGranted(Context context, String permission)
    {
        return PermissionMaster.createDynamicPermissionMaster()
                .isGranted(
                        context,
                        permission);
    }

    /**
     * Entry point; it needs a top activity from AppExitHelper. isSkipTimeSpace true asks again for
     * every denied permission, while false applies the two-day gap from
     * checkPermissionsWithTimeLimit.
     */
    public static void requestPermissions(boolean isSkipTimeSpace, String[] permissions,
                                          LGRequestPermissionCallback lgRequestPermissionCallback)
    {
        Activity currentActivity = AppExitHelper.getTopActivity();
        // With no activity or no permissions, the callback gets an empty granted list and every
        // given permission as denied. A null array gives two empty lists.
        if (currentActivity == null || permissions == null || permissions.length <= 0)
        {
            Logger.log(TAG, "startRequestPermission error IllegalArgumentException");
            if (lgRequestPermissionCallback != null)
            {
                lgRequestPermissionCallback.onRequestPermissionResult(new ArrayList<>(),
                        permissions == null ? new ArrayList<String>() : Arrays.asList(permissions));
            }
            return;
        }
        PermissionCheckResult checkResult;
        if (isSkipTimeSpace)
        {
            checkResult = checkPermissions(currentActivity, permissions);
        }
        else
        {
            checkResult = checkPermissionsWithTimeLimit(currentActivity, permissions);
        }
        // When nothing is left to ask, the sorted lists go straight to the callback and no dialog
        // is shown. In time-limited mode these lists include denied permissions that were skipped
        // inside the two-day gap.
        if (checkResult.toRequest.size() > 0)
        {
            Logger.log(TAG, "startRequestPermission: " + checkResult.toRequest);
            // Only the filtered subset is asked for. The fragment still reports on the whole set.
            String[] targets = checkResult.toRequest.toArray(new String[checkResult.toRequest.size()]);
            PermissionFragment fragment = newInstance(isSkipTimeSpace, targets, permissions,
                    lgRequestPermissionCallback);
            new DialogHelper(fragment).setAnimation(DialogHelper.FlowAnimationType.NONE).show();
        }
        else
        {
            Logger.log(TAG, "startRequestPermission There is no permission to request");
            if (lgRequestPermissionCallback != null)
            {
                lgRequestPermissionCallback.onRequestPermissionResult(checkResult.granted, checkResult.denied);
            }
        }
    }

    // 没有时间限制的检测
    private static PermissionCheckResult checkPermissions(final Activity
                                                                  currentActivity, String[] permissions)
    {
        // Each permission lands in either granted or denied, and every denied one is also put in
        // toRequest.
        PermissionCheckResult checkResult = new PermissionCheckResult();
        for (String permission : permissions)
        {
            boolean isGranted = PermissionMaster.createDynamicPermissionMaster()
                    .isGranted(
                            currentActivity,
                            permission);
            if (!isGranted)
            {
                checkResult.denied.add(permission);// 未授权的权限
                checkResult.toRequest.add(permission);// 添加到系统请求列表
            }
            else
            {
                checkResult.granted.add(permission);// 已经允许的权限
            }
        }
        return checkResult;
    }

    // 有时间限制的检测
    private static PermissionCheckResult checkPermissionsWithTimeLimit(final Activity
                                                                               currentActivity, String[] permissions)
    {
        PermissionCheckResult checkResult = new PermissionCheckResult();
        for (String permission : permissions)
        {
            boolean isGranted = PermissionMaster.createDynamicPermissionMaster()
                    .isGranted(
                            currentActivity,
                            permission);
            if (!isGranted)
            {
                checkResult.denied.add(permission);// 未授权的权限
                // getRequestTime gives -1 when nothing was saved or the read failed, and -1 counts
                // as a first request.
                long lastRequestTime = getRequestTime(permission); // 上次请求时间
                boolean isFirstRequest = lastRequestTime == -1;
                // SKIP_INTERVAL_MILLIS is 172,800,000 ms. Example: a request saved one day
                // (86,400,000 ms) ago fails this test, so the permission stays only in denied; a
                // request saved three days ago passes.
                boolean isOverTimeLimit = System.currentTimeMillis() - lastRequestTime >= SKIP_INTERVAL_MILLIS;
                if (isFirstRequest)
                {
                    // 第一次请求，直接系统请求
                    checkResult.toRequest.add(permission);
                }
                else
                {
                    // A repeat request also needs the system prompt to be still available. A
                    // permission marked as never ask again is left out even after two days.
                    if (isOverTimeLimit && canPromptPermission(currentActivity, permission))
                    {
                        // 不是第一次请求、超过2天、系统还能继续弹出
                        checkResult.toRequest.add(permission);
                    }
                }
            }
            else
            {
                checkResult.granted.add(permission);// 已经允许的权限
            }
        }
        return checkResult;
    }

    // 是否系统还能弹出权限请求
    private static boolean canPromptPermission(Activity currentActivity, String permission)
    {
        // True unless PermissionMaster reports that the user chose not to be prompted again for
        // this permission.
        return !PermissionMaster.createDynamicPermissionMaster()
                .isSelectedNoPrompt(
                        currentActivity,
                        permission);
    }

    /**
     * The flag and the lists travel in the arguments Bundle so the fragment reads them in
     * initArgument. The callback is set directly on the instance instead.
     */
    private static PermissionFragment newInstance(boolean isSkipTimeSpace, String[] permissions,
                                                  String[] allPermissions,
                                                  LGRequestPermissionCallback lgRequestPermissionCallback)
    {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SKIP_TIME_SPACE, isSkipTimeSpace);
        bundle.putStringArray(KEY_TARGET_PERMISSION, permissions);
        bundle.putStringArray(KEY_ALL_PERMISSION, allPermissions);
        PermissionFragment fragment = new PermissionFragment();
        fragment.setArguments(bundle);
        fragment.setCallback(lgRequestPermissionCallback);
        return fragment;
    }

    @Override
    protected String getLayoutId()
    {
        return "lg_fragment_permission";
    }

    @Override
    protected boolean initArgument(final Bundle arguments)
    {
        if (arguments != null)
        {
            isSkipTime = arguments.getBoolean(KEY_SKIP_TIME_SPACE, false);
            targetPermissions = arguments.getStringArray(KEY_TARGET_PERMISSION);
            allPermissions = arguments.getStringArray(KEY_ALL_PERMISSION);
            Logger.log(TAG, "PermissionFragment argument isSkipTime =" + isSkipTime);
            Logger.log(TAG, "PermissionFragment argument permissions =" + Arrays.toString(targetPermissions));
            return true;
        }
        // Null arguments return false, and targetPermissions then stays null.
        // hasTargetPermissions() is false in that state, so the flow ends at once with empty
        // lists.
        return false;
    }

    @Override
    protected void initView()
    {
        // Views are found by resource name. The later null checks test only contentView.
        contentView = findViewById("lg_request_permission_content");
        titleView = (TextView) findViewById("lg_request_permission_title");
        warningView = (TextView) findViewById("lg_request_permission_waring");
        allowView = (TextView) findViewById("lg_request_permission_allow");
        denyView = (TextView) findViewById("lg_request_permission_deny");
    }

    @Override
    protected void initListener()
    {
    }

    @Override
    protected void loadData()
    {
    }

    @Override
    protected void initData()
    {
        if (contentView != null)
        {
            // Posting on contentView's queue with a 100 ms delay starts the flow once the view is
            // running. With no contentView, the flow, and so the callback, is not started from
            // here.
            contentView.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    startPermissionFlow();
                }
            }, 100);
        }
    }

    /**
     * This is also the target of the deny panel's allow button, so each retry hides the panel and
     * asks the system again.
     */
    private void startPermissionFlow()
    {
        // 隐藏提示内容
        hideContent();
        if (hasTargetPermissions())
        {
            // 请求系统权限
            requestSystemPermissions(targetPermissions);
        }
        else
        {
            finishWithResult();
        }
    }

    /**
     * Whether there are permissions to handle. The check guards every step that reads
     * targetPermissions.
     */
    private boolean hasTargetPermissions()
    {
        return targetPermissions != null && targetPermissions.length > 0;
    }

    /**
     * 请求系统权限
     */
    private void requestSystemPermissions(String[] targets)
    {
        // One timestamp is used for all targets and saved before the system prompt, so the next
        // time-limited check measures the gap from this ask, whatever the answer.
        long requestTime = System.currentTimeMillis();
        for (String target : targets)
        {
            saveRequestTime(target, requestTime);
        }
        // The results map is not read. handleRequestResult queries each state again after a 100 ms
        // delay on ThreadUtils.
        PermissionMaster.createDynamicPermissionMaster().requestPermission(getActivity(), new DynamicPermissionCallback()
        {
            @Override
            public void onResult(final Map<String, DynamicPermissionResult> results, boolean allGranted)
            {
                // 延迟处理授权结果
                ThreadUtils.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        handleRequestResult();
                    }
                }, 100);
            }
        }, targets);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from settings runs the same decision again: a still-denied permission shows a
        // panel again, and a granted one ends the flow.
        if (requestCode == REQUEST_SETTING_CODE)
        {
            // 从设置页面返回的结果
            handleRequestResult();
        }
    }

    /**
     * 统计授权情况
     */
    private void reportPermissionStates()
    {
        // Each group is sent as 1 for granted, 2 for denied but still promptable, and 3 for denied
        // with the prompt turned off. These three groups are reported whatever permissions were
        // asked for.
        if (PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION))
        {
            // 位置权限
            Logger.log(TAG, "PermissionFragment permission result TimeLimit Location GET");
            EventTracker.EventBuilder.onEvent("system_authority", "location_authorize", "1");
        }
        else if (canPromptPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION))
        {
            Logger.log(TAG, "PermissionFragment permission result TimeLimit Location DENY");
            EventTracker.EventBuilder.onEvent("system_authority", "location_authorize", "2");
        }
        else
        {
            Logger.log(TAG, "PermissionFragment permission result TimeLimit Location FOREVER DENY");
            EventTracker.EventBuilder.onEvent("system_authority", "location_authorize", "3");
        }
        // Storage counts as 1 only when both read and write are granted, and as 2 only when both
        // can still prompt; any other mix gives 3.
        if (PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) &&
                PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            // 文件读取权限
            Logger.log(TAG, "PermissionFragment permission result TimeLimit SD GET");
            EventTracker.EventBuilder.onEvent("system_authority", "file_authorize", "1");
        }
        else if (canPromptPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) &&
                canPromptPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            Logger.log(TAG, "PermissionFragment permission result TimeLimit SD DENY");
            EventTracker.EventBuilder.onEvent("system_authority", "file_authorize", "2");
        }
        else
        {
            Logger.log(TAG, "PermissionFragment permission result TimeLimit SD FOREVER DENY");
            EventTracker.EventBuilder.onEvent("system_authority", "file_authorize", "3");
        }
        if (PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), Manifest.permission.READ_PHONE_STATE))
        {
            // 设备信息权限
            Logger.log(TAG, "PermissionFragment permission result TimeLimit phone GET");
            EventTracker.EventBuilder.onEvent("system_authority", "device_authorize", "1");
        }
        else if (canPromptPermission(getActivity(), Manifest.permission.READ_PHONE_STATE))
        {
            Logger.log(TAG, "PermissionFragment permission result TimeLimit phone DENY");
            EventTracker.EventBuilder.onEvent("system_authority", "device_authorize", "2");
        }
        else
        {
            Logger.log(TAG, "PermissionFragment permission result TimeLimit phone FOREVER DENY");
            EventTracker.EventBuilder.onEvent("system_authority", "device_authorize", "3");
        }
    }

    /**
     * Decides the next step after a system request.
     */
    private void handleRequestResult()
    {
        // isSkipTime picks the rule: skip mode looks at the targets, while time-limited mode looks
        // only at the phone-state permission.
        if (hasTargetPermissions())
        {
            if (isSkipTime)
            {
                // 不做时间限制判断
                boolean showDenyDialog = false;
                boolean showForeverDenyDialog = false;
                // 是否系统授权弹框还可以弹出
                for (String target : targetPermissions)
                {
                    boolean isGranted = PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), target);
                    if (isGranted)
                    {
                        continue;
                    }
                    if (canPromptPermission(getActivity(), target))
                    {
                        // 系统还能多次弹出
                        showDenyDialog = true;
                    }
                    else
                    {
                        showForeverDenyDialog = true;
                    }
                    // The loop stops at the first denied target, so only that one decides between
                    // the two panels. Example: with targets A and B, where A is granted and B can
                    // still prompt, the deny panel is shown.
                    break;
                }
                if (showDenyDialog)
                {
                    Logger.log(TAG, "PermissionFragment permission result show deny dialog");
                    showDenyDialog();
                }
                else if (showForeverDenyDialog)
                {
                    Logger.log(TAG, "PermissionFragment permission result show forever deny dialog");
                    showForeverDenyDialog();
                }
                else
                {
                    // 已经全部授权，结束请求
                    Logger.log(TAG, "PermissionFragment permission result get permission");
                    finishWithResult();
                }
            }
            else
            {
                // 统计授权情况
                reportPermissionStates();
                // 是否授权了设备信息权限
                boolean isGrantPhone = PermissionMaster.createDynamicPermissionMaster()
                        .isGranted(getActivity(), Manifest.permission.READ_PHONE_STATE);
                // Time-limited mode decides only on READ_PHONE_STATE. If it is granted, the flow
                // ends even when other targets stay denied.
                if (!isGrantPhone)
                {
                    if (canPromptPermission(getActivity(), Manifest.permission.READ_PHONE_STATE))
                    {
                        Logger.log(TAG, "PermissionFragment permission result TimeLimit show deny dialog");
                        showDenyDialog();
                    }
                    else
                    {
                        Logger.log(TAG, "PermissionFragment permission result TimeLimit show forever deny dialog");
                        showForeverDenyDialog();
                    }
                }
                else
                {
                    // 设备权限已授权，结束请求
                    finishWithResult();
                }
            }
        }
        else
        {
            finishWithResult();
        }
    }

    /**
     * Single exit point. It checks the state of each permission the caller named again and reports
     * through the callback before back() removes the fragment.
     */
    private void finishWithResult()
    {
        Logger.log(TAG, "PermissionFragment permission end");
        // The lists are built fresh from allPermissions, not from targetPermissions, so
        // permissions already granted before the dialog are reported too. With no targets, both
        // lists stay empty.
        List<String> grantedPermissions = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();
        // 只有存在授权请求时、统计授权信息
        if (hasTargetPermissions())
        {
            for (String permission : allPermissions)
            {
                if (PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), permission))
                {
                    grantedPermissions.add(permission);
                }
                else
                {
                    deniedPermissions.add(permission);
                }
            }
        }
        // The same list objects are stored on the fields and passed to the callback.
        this.grantedPermissions = grantedPermissions;
        this.deniedPermissions = deniedPermissions;
        // back 之前回调callback
        if (getCallback() != null)
        {
            getCallback().onRequestPermissionResult(this.grantedPermissions, this.deniedPermissions);
        }
        back();
    }

    /**
     * 展示拒绝授权提醒
     */
    private void showDenyDialog()
    {
        if (contentView != null)
        {
            EventTracker.EventBuilder.onEvent("device_authority",
                    "forbid_show");
            contentView.setVisibility(View.VISIBLE);
            warningView.setText(ResourceUtils.getString("lg_request_permission_waring1"));
            allowView.setText(ResourceUtils.getString("lg_request_permission_allow"));
            // Allow restarts the whole flow and saves new request times; deny ends the flow with
            // the current state.
            allowView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    EventTracker.EventBuilder.onEvent("device_authority",
                            "click_allow");
                    startPermissionFlow();
                }
            });
            denyView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    EventTracker.EventBuilder.onEvent("device_authority",
                            "click_forbid_one");
                    finishWithResult();
                }
            });
        }
    }

    /**
     * 展示前往设置界面开启权限提醒
     */
    private void showForeverDenyDialog()
    {
        if (contentView != null)
        {
            EventTracker.EventBuilder.onEvent("device_authority",
                    "forbid_never_show");
            contentView.setVisibility(View.VISIBLE);
            warningView.setText(ResourceUtils.getString("lg_request_permission_waring2"));
            allowView.setText(ResourceUtils.getString("lg_request_permission_go_setting"));
            allowView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    EventTracker.EventBuilder.onEvent("device_authority",
                            "click_to_setup");
                    // Settings is opened for a result, so onActivityResult receives
                    // REQUEST_SETTING_CODE and checks again. The panel stays visible meanwhile.
                    PermissionUtils.SettingPage.openForResult(PermissionFragment.this, REQUEST_SETTING_CODE);
                }
            });
            denyView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    EventTracker.EventBuilder.onEvent("device_authority",
                            "click_forbid_two");
                    finishWithResult();
                }
            });
        }
    }

    private void hideContent()
    {
        if (contentView != null)
        {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Only a real orientation change reads the width dimension again, since the resources can
        // define it per orientation.
        if (lastOrientation == newConfig.orientation)
        {
            return;
        }
        lastOrientation = newConfig.orientation;
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        int contentWidth = ResourceUtils.getDimension("lg_request_permission_container_width");
        params.width = contentWidth;
        contentView.setLayoutParams(params);
    }

    @Override
    protected boolean onBackPressed()
    {
        return true;
    }

    public void saveRequestTime(String permission, long time)
    {
        try
        {
            // The value is stored under the permission name plus _time in lg_init_config. Failures
            // are dropped silently, leaving any older value in place.
            SpUtils.getInstance("lg_init_config").putLong(permission + "_time", time);
        }
        catch (Throwable ignored)
        {
        }
    }

    private static long getRequestTime(String permission)
    {
        try
        {
            // -1 marks that no time was saved, and any read failure also yields -1.
            return SpUtils.getInstance("lg_init_config").getLong(permission + "_time", -1L);
        }
        catch (Throwable ignored)
        {
            return -1;
        }
    }

    /**
     * Result of one check pass: granted and denied split the input, and toRequest is the part of
     * denied that will be asked for.
     */
    private static class PermissionCheckResult
    {
        // 请求系统权限列表
        List<String> toRequest = new ArrayList<>();
        // 已经允许的权限
        List<String> granted = new ArrayList<>();
        // 未授权的权限
        List<String> denied = new ArrayList<>();
    }
}
