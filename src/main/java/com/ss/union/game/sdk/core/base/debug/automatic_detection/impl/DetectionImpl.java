/*
 * Collects pass or fail results for integration checks, grouped by category, and sends them in one
 * POST request to the detection scene along with the app id and the ad slot items. The server's
 * "data" object is handed to a callback. record builds the five category checks on its first use.
 * The first time a category, or for ads a given ad kind, is recorded, it fills that check with its
 * expected item names and then sets the reported item's result. detect records two config
 * comparisons first, so those results are already in the checks when buildDetectItems serializes
 * them. Every public entry point does nothing while the app config debug switch is off.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.impl;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.net.NetworkManager;
import com.ss.union.game.sdk.common.request.model.PostRequest;
import com.ss.union.game.sdk.common.request.model.RequestListener;
import com.ss.union.game.sdk.common.request.response.RequestResult;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.DetectionProvider;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.api.DetectionApi;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.callback.DetectionCallback;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionType;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionCheck;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionItem;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionResult;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.report.DetectionReporter;
import com.ss.union.game.sdk.core.base.feature.SdkSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 聚合自查sdk核心逻辑类-单例模式
 */
public class DetectionImpl implements DetectionApi {
    private final static String TAG = "LGDetectionImpl";
    /**
     * Insertion-ordered, so the detect_items JSON lists categories in the order initChecks puts
     * them; empty until the first record call.
     */
    private Map<DetectionType.ItemType, DetectionCheck> checks = new LinkedHashMap<>();//所有类型检测项
    /**
     * Ad-kind keywords whose expected items have already been added to the AD check; every entry
     * is put with value true.
     */
    private Map<String, Boolean> matchedKeywords = new HashMap<>();//已经匹配的关键词

    private DetectionImpl() {
    }

    /**
     * The nested holder class is initialized on the first getInstance call, and the JVM's class
     * initialization creates exactly one instance.
     */
    private static class Holder {
        static DetectionImpl instance = new DetectionImpl();
    }

    public static DetectionImpl getInstance() {
        return Holder.instance;
    }

    //加载本地的所有检测项（数据），根据检测项构建json
    private String buildDetectItems() {
        // The copy holds the same check objects, in map order.
        List<DetectionCheck> listCheck = copyChecks();
        JSONArray jsonArray = new JSONArray();
        for (DetectionCheck check : listCheck) {
            jsonArray.put(check.toJson());
        }
        return jsonArray.toString();
    }

    /**
     * 执行聚合自查检测
     *
     * @param callback 检测完成后的回调
     */
    @Override
    public void detect(final DetectionCallback<DetectionResult> callback) {
        // When the debug switch is off, the callback is never invoked.
        if (!isEnabled()) {
            return;
        }
        try {

            // Runs before the request is built so its APP_LOG and PRIVACY results are included in
            // detect_items; any exception it throws goes to the catch below.
            checkInitConfig();
            DetectionReporter.init();
            PostRequest request = NetworkManager.post(DetectionType.Scene.DETECT_SCENE)
                    .addQuery("init_param", AppIdManager.getAppId())
                    .addQuery("ad_rit", buildAdRitJson())
                    .addQuery("detect_items", buildDetectItems());
            request.setObjectListener(new RequestListener<JSONObject, PostRequest>() {
                @Override
                public void onComplete(PostRequest request, RequestResult<JSONObject, PostRequest> requestResult) {
                    super.onComplete(request, requestResult);
                    if (null != callback) {
                        callback.onError(requestResult.getCode(), requestResult.getMessage());
                    }
                }

                @Override
                public void onResponse(PostRequest request, RequestResult<JSONObject, PostRequest> requestResult) {
                    super.onResponse(request, requestResult);
                    if (null != callback) {
                        DetectionResult result = new DetectionResult();
                        // A response without a "data" object leaves the result's data null.
                        JSONObject data = requestResult.data.optJSONObject("data");
                        result.setData(data == null ? null : data.toString());
                        callback.onSuccess(result);
                    }
                }
            });
        } catch (Exception e) {
            if (null != callback) {
                // Any exception while preparing the request is reported with code -202 and the
                // exception's message.
                callback.onError(-202, e.getMessage());
            }
        }
    }

    //构建广告位的json串
    private String buildAdRitJson() {
        // Items are looked up by exact name; any that are absent are left out of the JSON instead
        // of being written as null.
        DetectionItem item_award_rit
                = DetectionProvider.getFloatViewManager().getItem("聚合激励视频广告位id");
        DetectionItem item_full_screen_rit
                = DetectionProvider.getFloatViewManager().getItem("聚合全屏视频广告位id");
        DetectionItem item_splash_rit
                = DetectionProvider.getFloatViewManager().getItem("穿山甲开屏广告位id");
        JSONObject jsonObject = new JSONObject();
        try {
            if (null != item_award_rit) {
                jsonObject.putOpt("award_rits", item_award_rit.toJson());
            }
            if (null != item_full_screen_rit) {
                jsonObject.putOpt("interstitia_rits", item_full_screen_rit.toJson());
            }
            if (null != item_splash_rit) {
                jsonObject.putOpt("splash_rits", item_splash_rit.toJson());
            }
            // For example, with only the rewarded item present the result is {"award_rits": ...},
            // and with none it is "{}".
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON throws; an empty string is then sent as ad_rit.
        return "";
    }

    @Override
    public void record(DetectionType.ItemType itemType, String itemName, DetectionType.ItemResult result) {
        if (!isEnabled()) {
            return;
        }
        // Lazily creates the five categories on first use, so record can be called before detect.
        if (checks.size() == 0) {
            initChecks();
        }
        if (checks.containsKey(itemType)) {//包含当前检测项则添加或更新，否则忽略
            DetectionCheck check = checks.get(itemType);
            if (null != check) {
                // Expected items are added before setResult, so the reported item's result is set
                // after its category's item list is in place.
                if (!checkPassed(itemType, itemName, check)) {
                    addChecks(itemType, itemName, check);
                }
                check.setResult(itemName, result);
            } else {
                Logger.log(TAG, "不包含当前检测类型");
            }
        } else {
            Logger.log(TAG, "不包含当前的检测类型");
        }
    }

    //检查当前的检测项是否已经上报了
    private boolean checkPassed(DetectionType.ItemType itemType, String itemName, DetectionCheck check) {
        // For AD the per-check flag is not used. Each ad kind is seeded once, keyed by keyword.
        // For example, once "激励视频" is in matchedKeywords, any later name containing it returns
        // true and is not seeded again, while a full-screen name still seeds its own items.
        if (itemType == DetectionType.ItemType.AD) {//广告检测项特殊处理
            for (Map.Entry<String, Boolean> entry : matchedKeywords.entrySet()) {
                String keyword = entry.getKey();
                Boolean value = entry.getValue();
                if (itemName.contains(keyword) && value) {
                    return true;
                }
            }
            return false;
        } else {
            // Other categories depend on the check's own passed flag.
            return check.passed;
        }
    }

    //获取所有的检测项
    private List<DetectionCheck> copyChecks() {
        List<DetectionCheck> listTemp = new ArrayList<>();
        for (Map.Entry<DetectionType.ItemType, DetectionCheck> entry : checks.entrySet()) {
            listTemp.add(entry.getValue());
        }
        return listTemp;
    }

    //初始化各类型的检测项
    private void initChecks() {
        if (!isEnabled()) {
            return;
        }
        // Insertion order INIT, AD, APP_LOG, PRIVACY, ACCOUNT fixes the order of the serialized
        // checks.
        checks.put(DetectionType.ItemType.INIT, new DetectionCheck(DetectionType.ItemType.INIT.getName(),
                DetectionType.ItemType.INIT.getDescription()));

        checks.put(DetectionType.ItemType.AD, new DetectionCheck(DetectionType.ItemType.AD.getName(),
                DetectionType.ItemType.AD.getDescription()));

        checks.put(DetectionType.ItemType.APP_LOG, new DetectionCheck(DetectionType.ItemType.APP_LOG.getName(),
                DetectionType.ItemType.APP_LOG.getDescription()));

        checks.put(DetectionType.ItemType.PRIVACY, new DetectionCheck(DetectionType.ItemType.PRIVACY.getName(),
                DetectionType.ItemType.PRIVACY.getDescription()));

        checks.put(DetectionType.ItemType.ACCOUNT, new DetectionCheck(DetectionType.ItemType.ACCOUNT.getName(),
                DetectionType.ItemType.ACCOUNT.getDescription()));
    }

    //添加具体的检测明细条目
    private void addChecks(DetectionType.ItemType itemType, String itemName, DetectionCheck check) {
        // itemName only matters for AD. The other categories always add the same fixed list.
        switch (itemType) {
            case INIT:
                check.addItem("初始化穿山甲SDK");
                check.addItem("初始化深度转化SDK");
                // The third INIT item is added only when SdkSwitch.isDouyinEnabled() returns true.
                if (SdkSwitch.isDouyinEnabled()) {
                    check.addItem("初始化抖音SDK");
                }
                break;
            case AD:
                // Branches are tested in this order, so a name containing several keywords seeds
                // only the first match. A name matching none seeds nothing and records no keyword,
                // so it will try again on the next call.
                if (itemName.contains("激励视频")) {
                    check.addItem("激励视频广告加载，检测未通过");
                    check.addItem("激励视频广告加载成功回调，检测未通过");
                    check.addItem("激励视频广告展示调用，检测未通过");
                    check.addItem("激励视频广告展示成功回调，检测未通过");
                    check.addItem("激励视频广告关闭回调，检测未通过");
                    matchedKeywords.put("激励视频", true);
                } else if (itemName.contains("全屏视频")) {
                    check.addItem("全屏视频广告加载，检测未通过");
                    check.addItem("全屏视频广告加载成功回调，检测未通过");
                    check.addItem("全屏视频广告展示调用，检测未通过");
                    check.addItem("全屏视频广告展示成功回调，检测未通过");
                    check.addItem("全屏视频广告关闭回调，检测未通过");
                    matchedKeywords.put("全屏视频", true);
                } else if (itemName.contains("开屏广告")) {
                    check.addItem("开屏广告加载，检测未通过");
                    check.addItem("开屏广告加载成功回调，检测未通过");
                    matchedKeywords.put("开屏广告", true);
                } else {
                    Logger.log(TAG, "不包含当前的广告类型");
                }
                break;
            case APP_LOG:
                check.addItem("深度转化返回did，检测未通过");
                check.addItem("url scheme与后台比对，检测未通过");
                break;
            case PRIVACY:
                check.addItem("游戏名称/主体名称/注册地址/更新时间/生效日期，不为空，检测未通过");
                check.addItem("隐私弹窗调用，检测未通过");
                check.addItem("隐私弹窗回调成功，检测未通过");
                break;
            case ACCOUNT:
                check.addItem("登录接口调用，检测未通过，请尝试触发该功能或检查调用");
                check.addItem("登录成功回调，检测未通过，请尝试触发该功能或检查调用");
                check.addItem("切换账号接口调用，检测未通过，请尝试触发该功能或检查调用");
                check.addItem("切换账号成功回调，检测未通过，请尝试触发该功能或检查调用");
                check.addItem("游客绑定接口调用，检测未通过，请尝试触发该功能或检查调用");
                check.addItem("游客绑定成功回调，检测未通过，请尝试触发该功能或检查调用");
                break;
            default:
                Logger.log(TAG, "不包含当前的检测类型");
                break;
        }
    }

    //检查初始化类的配置是否生效的
    private void checkInitConfig() throws Exception {
        if (!isEnabled()) {
            return;
        }
        //深度转化的schema
        boolean is_schema_same = AppIdManager.getSchemaUrl().equals(ConfigManager.AppConfig.getApplogScheme());
        // Uses the same item name that addChecks adds for APP_LOG, so the result goes to that
        // item.
        record(DetectionType.ItemType.APP_LOG, "url scheme与后台比对，检测未通过",
                is_schema_same ? DetectionType.ItemResult.PASS : DetectionType.ItemResult.FAIL);

        // PASS when the configured app name is non-empty, FAIL when it is null or empty.
        boolean is_appName_empty = TextUtils.isEmpty(ConfigManager.AppConfig.getAppName());
        record(DetectionType.ItemType.PRIVACY, "游戏名称/主体名称/注册地址/更新时间/生效日期，不为空，检测未通过",
                is_appName_empty ? DetectionType.ItemResult.FAIL : DetectionType.ItemResult.PASS);
    }


    /**
     * Read on every call, so toggling the switch takes effect on the next call.
     */
    private boolean isEnabled() {
        return ConfigManager.AppConfig.getDebugSwitch();
    }
}
