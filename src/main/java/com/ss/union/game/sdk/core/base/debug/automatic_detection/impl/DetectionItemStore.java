/*
 * Keeps an ordered list of name and value pairs that describe the app's integration settings. The
 * list is filled once when the singleton is created and can be updated later through record.
 * getItem finds an entry by exact name, and DetectionImpl uses it to fetch ad slot ids. If the
 * debug switch is off at construction, the list starts empty and record calls are ignored while it
 * stays off.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.impl;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.api.DetectionItemsApi;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 接入阶段需要确认的基本信息
 */
public class DetectionItemStore implements DetectionItemsApi {
    /**
     * Entries stay in the order they were first recorded, and names are kept unique by record.
     */
    private List<DetectionItem> items = new ArrayList<>();

    private DetectionItemStore() {
        // Values are captured at the first getInstance call; later config changes appear only if
        // record is called again.
        initItems();
    }

    private static class Holder {
        static DetectionItemStore instance = new DetectionItemStore();
    }

    public static DetectionItemStore getInstance() {
        return Holder.instance;
    }

    /**
     * 获取所有聚合SDK初始化所需要的信息
     * 包含CP传入的
     */
    @Override
    public List<DetectionItem> getItems() {
        // Returns the internal list itself, so callers see later updates and share any changes
        // they make.
        return items;
    }

    /**
     * 记录一项信息，已存在时更新其值
     *
     * @param item        the item name
     * @param itemContent the item value
     */
    @Override
    public void record(String item, String itemContent) {
        if (!isEnabled()) {
            return;
        }
        DetectionItem newItem = new DetectionItem();
        newItem.name = item;
        if (items.contains(newItem)) {
            // Updates the first entry with an equal name and returns, so no second entry is added.
            for (DetectionItem detectionItem : items) {
                if (detectionItem.name.equals(item)) {
                    detectionItem.setValue(itemContent);
                    return;
                }
            }
        } else {
            newItem.setValue(itemContent);
            items.add(newItem);
        }
    }

    @Override
    public DetectionItem getItem(String item) {
        // Linear search by exact name; returns the first match, or null when no entry has that
        // name.
        for (DetectionItem detectionItem : items) {
            if (detectionItem.name.equals(item)) {
                return detectionItem;
            }
        }
        return null;
    }

    private void initItems() {
        if (!isEnabled()) {
            return;
        }
        // These calls fix the list's display order.
        record("游戏名称", ConfigManager.AppConfig.getAppName());
        record("游戏包名", AppContextHolder.getContext().getPackageName());
        record("设备ID", AppLogManager.getInstance().getDid());
        record("渠道", ConfigManager.AppConfig.getAppChannel());

        record("归一化id", AppIdManager.getAppId());
        record("深度转化id", AppIdManager.getApAppId());
        record("深度转化URL Schema", ConfigManager.AppConfig.getApplogScheme());

        record("穿山甲appId", AppIdManager.getAdAppId());

        // Defaults to "无账号" when neither login mode one nor mode two is set.
        String type = "无账号";
        if (ConfigManager.AccountConfig.isLoginModeOne()) {
            type = "有账号-静默";
        } else if (ConfigManager.AccountConfig.isLoginModeTwo()) {
            type = "有账号-弹窗";
        } else {
            ConfigManager.AccountConfig.isLoginModeUnset();
        }
        record("当前登录类型", type);

        // Stored as "是" or "否" text, not as a boolean.
        if (ConfigManager.AccountConfig.getGuestLoginSwitch()) {
            record("cp是否允许游客登录", "是");
        } else {
            record("cp是否允许游客登录", "否");
        }

        // The six carrier entries are all recorded together, and only when the first carrier app
        // id is non-empty.
        if (!TextUtils.isEmpty(ConfigManager.AccountConfig.getOneKeyAppIdCm())) {
            record("移动appId", ConfigManager.AccountConfig.getOneKeyAppIdCm());
            record("移动appKey", ConfigManager.AccountConfig.getOneKeyAppKeyCm());

            record("联通appKey", ConfigManager.AccountConfig.getOneKeyAppIdCu());
            record("联通appSecret", ConfigManager.AccountConfig.getOneKeyAppKeyCu());

            record("电信appKey", ConfigManager.AccountConfig.getOneKeyAppIdCt());
            record("电信appSecret", ConfigManager.AccountConfig.getOneKeyAppKeyCt());
        }
    }

    //是否开启了自动检测开关
    private boolean isEnabled() {
        // Same switch as DetectionImpl uses, read on every call.
        return ConfigManager.AppConfig.getDebugSwitch();
    }
}
