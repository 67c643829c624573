/*
 * Keeps one process-wide app-id record. The record is a single encoded string that
 * StringUtils.decode turns into JSON, and that JSON yields a main id, several per-channel ids and
 * a schema URL. init reads the string from the "game_applog_stats" preferences, falls back to the
 * lg_app_id string resource, and saves the value to preferences only when it came from the
 * resource. setAppId replaces the record at runtime and also saves it. Every getter reads the
 * shared appInfo and returns an empty string until init or setAppId has parsed a value.
 */
package com.ss.union.game.sdk.core.base.config;

import android.content.Context;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.SpUtils;
import com.ss.union.game.sdk.common.util.StringUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.core.base.checker.AppIdChecker;
import com.ss.union.game.sdk.core.base.event.HeaderManager;

import org.json.JSONObject;

public class AppIdManager {
    public static final String spName = "game_applog_stats";

    public static final String appIdKey = "appID";
    public static final String lgAppIdKey = "lg_app_id";

    /**
     * One decoded id string. The constructor throws if decoding or JSON parsing fails, so appInfo
     * is only ever replaced by a record that parsed completely. optString turns missing keys into
     * empty strings, not null.
     */
    private final static class AppIdInfo {
        private final static String mainAppIdKey = "appID";
        private final static String apAppIdKey = "ap_appID";
        private final static String adAppIdKey = "ad_appID";
        private final static String douyinAppIdKey = "douyin_platform_app_id";

        private final static String dyAppIdKey = "dy_appID";
        private final static String ttAppIdKey = "tt_appID";
        private final static String schemaUrlKey = "applog_schema_url";

        /**
         * Holds the input before decoding. getAppId returns it, and setAppId compares against it
         * to spot a repeated value.
         */
        private String rawAppId;
        public String appId;
        public String apAppId;
        public String adAppId;

        public String dyAppId;
        public String ttAppId;
        public String douyinPlatformAppId;
        public String schemaUrl;

        public AppIdInfo(String appId) throws Throwable{
            rawAppId = appId;
            String jsonStr = StringUtils.decode(appId);
            JSONObject jsonObject = new JSONObject(jsonStr);
            this.appId = jsonObject.optString(AppIdInfo.mainAppIdKey);
            this.apAppId = jsonObject.optString(AppIdInfo.apAppIdKey);
            this.adAppId = jsonObject.optString(AppIdInfo.adAppIdKey);
            this.dyAppId = jsonObject.optString(AppIdInfo.dyAppIdKey);
            this.ttAppId = jsonObject.optString(AppIdInfo.ttAppIdKey);
            this.douyinPlatformAppId = jsonObject.optString(douyinAppIdKey);

            this.schemaUrl = jsonObject.optString(AppIdInfo.schemaUrlKey);
        }
    }

    /**
     * Stays null until the first successful parse, and each getter maps null to "".
     */
    private volatile static AppIdInfo appInfo;

    public synchronized static void init() {
        try {
            String appIdStr = null;
            boolean needSave = false;
            SpUtils spUtil = SpUtils.getInstance(spName, Context.MODE_PRIVATE);
            if (spUtil != null) {
                // A value stored by an earlier init or setAppId takes priority over the packaged
                // resource.
                appIdStr = spUtil.getString("appID", "");
            }
            if (TextUtils.isEmpty(appIdStr)) {
                // Only a value read from the resource is flagged for saving, so a value already
                // stored is not rewritten on every start.
                needSave = true;
                appIdStr = ResourceUtils.getString(lgAppIdKey);
            }
            if (TextUtils.isEmpty(appIdStr)) {
                Logger.logError("secretAppId is null，please check 【lg_app_id】in string.xml ");
            } else {
                // Parsing runs before the save, so a string that fails to parse jumps to the catch
                // and is never written to preferences.
                appInfo = new AppIdInfo(appIdStr);
                if (needSave) {
                    spUtil.put("appID", appIdStr);
                }
            }
        } catch (Throwable e) {
            Logger.error(e, "AppIdManager init Error");
        }

        // The checker starts whether or not parsing succeeded, including after the error log or a
        // caught exception.
        new AppIdChecker().start(false);
    }

    public synchronized static void setAppId(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // The header id is set before the repeat check, so every non-empty call reaches
        // HeaderManager even when appInfo is unchanged.
        HeaderManager.getInstance().setOnlineAppId(appId);
        if (appInfo != null && TextUtils.equals(appId, appInfo.rawAppId)) {
            // 这里做个防重判断，避免重复写入sp
            return;
        }
        try {
            // If parsing throws, the exception is swallowed and appInfo and the stored value keep
            // their old contents, while HeaderManager already holds the new string.
            appInfo = new AppIdInfo(appId);
            SpUtils spUtils = SpUtils.getInstance(spName, Context.MODE_PRIVATE);
            spUtils.put("appID", appId);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Returns the raw encoded string, not the decoded main id; getMainAppId gives the "appID"
     * field from the JSON.
     */
    public synchronized static String getAppId() {
        if (appInfo != null) {
            return appInfo.rawAppId;
        } else return "";
    }

    public synchronized static String getMainAppId() {
        if (appInfo != null) {
            return appInfo.appId;
        } else return "";
    }

    public synchronized static String getApAppId() {
        if (appInfo != null) {
            return appInfo.apAppId;
        } else return "";
    }

    public synchronized static String getAdAppId() {
        if (appInfo != null) {
            return appInfo.adAppId;
        } else return "";
    }

    public synchronized static String getDyAppId() {
        if (appInfo != null) {
            return appInfo.dyAppId;
        } else return "";
    }

    public synchronized static String getTtAppId() {
        if (appInfo != null) {
            return appInfo.ttAppId;
        } else return "";
    }

    public synchronized static String getDouyinPlatformAppId() {
        if (appInfo != null) {
            return appInfo.douyinPlatformAppId;
        } else return "";
    }

    public synchronized static String getSchemaUrl() {
        if (appInfo != null) {
            return appInfo.schemaUrl;
        } else return "";
    }

    /**
     * These return fixed constants and read neither appInfo nor preferences.
     */
    public static String getDefaultAppId() {
        return "YOUR_DEFAULT_APP_ID";
    }

    public static String getFallbackAppId() {
        return "YOUR_FALLBACK_APP_ID";
    }
}
