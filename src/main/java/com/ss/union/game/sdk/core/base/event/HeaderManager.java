/*
 * Builds and keeps one shared JSON header describing the app, SDK versions, device and account,
 * which EventReporter attaches to every event upload. init fills package info first and stops with
 * false if that fails. It adds device details only once VGameCore reports SDK init success, then
 * adds SDK and app fields, and marks the header ready only when bd_did, install_id and
 * device_brand are all non-empty. bd_did and install_id arrive only through setBdDid, setInstallId
 * or putField, and only init recomputes readiness, so those setters must run before an init call
 * can succeed. Every fill and setter mutates the same JSONObject in place, so keys persist across
 * calls until overwritten.
 */
package com.ss.union.game.sdk.core.base.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.common.util.AppUtils;
import com.ss.union.game.sdk.common.util.BrowserUtils;
import com.ss.union.game.sdk.common.util.CommonUtils;
import com.ss.union.game.sdk.common.util.HashUtils;
import com.ss.union.game.sdk.common.util.MiuiUtils;
import com.ss.union.game.sdk.common.util.SpUtils;
import com.ss.union.game.sdk.common.util.StringUtils;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager.AppConfig;
import com.ss.union.game.sdk.core.base.config2.SdkInfo;
import com.ss.union.game.sdk.v.core.VGameCore;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class HeaderManager {
    private static HeaderManager instance = new HeaderManager();
    /**
     * This is never reassigned, and getHeader hands out this live object, so later fills and
     * setters are visible to anyone holding it.
     */
    private volatile JSONObject header = new JSONObject();
    /**
     * Written only by init; the setters never update it.
     */
    private volatile boolean ready = false;

    /**
     * Persists header values across launches in the named store lg_event_header_stats; only the
     * MAC address uses it here.
     */
    private static class HeaderStats {
        private static final String statsStoreName = "lg_event_header_stats";

        private static final String macAddrKey = "mac_addr";

        private static void putStat(String key, String value) {
            SpUtils spUtils = SpUtils.getInstance(statsStoreName);
            spUtils.put(key, value);
        }

        /**
         * Returns an empty string when the key was never stored.
         */
        private static String getStat(String key) {
            SpUtils spUtils = SpUtils.getInstance(statsStoreName);
            return spUtils.getString(key, "");
        }
    }

    public static HeaderManager getInstance() {
        return instance;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Refills the header, so device info arrives once the SDK init has succeeded.
     */
    public boolean isHeaderCacheReady() {
        return init();
    }

    /**
     * Each call re-runs every fill step and overwrites the keys it writes. When package info fails
     * it returns false before touching ready, so ready keeps the result of the previous call.
     */
    public boolean init() {
        Context context = AppContextHolder.getContext();

        if (!fillPackageInfo(header, context)) {
            EventLogger.logWarn("header初始化，请求必要的版本号信息失败", null);
            return false;
        }

        // Before SDK init succeeds, no device fields are written, including device_brand, so ready
        // stays false.
        if (VGameCore.isSdkInitSuccess()) {
            fillDeviceInfo();
        }

        fillAppInfo();

        placeholder();

        ready = hasRequiredIds();
        if (!ready) {
            EventLogger.logWarn("header初始化，请求必要参数did｜iid失败", null);
        } else {
            EventLogger.logInfo("header初始化成功");
        }


        return ready;
    }


    /**
     * optString yields an empty string for absent keys. So a header with bd_did and install_id
     * set, but filled before SDK init and lacking device_brand, gives false.
     */
    private boolean hasRequiredIds() {
        return !TextUtils.isEmpty(header.optString("bd_did"))
                && !TextUtils.isEmpty(header.optString("install_id"))
                && !TextUtils.isEmpty(header.optString("device_brand"));
    }

    private int getDensityDpi(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.densityDpi;
    }

    /**
     * The bucket bounds are exclusive upper limits: 160 gives mdpi, 420 gives xhdpi, and 640 or
     * more gives xxxhdpi.
     */
    private String getDisplayDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        int densityDpi = dm.densityDpi;

        if (densityDpi < 160) {
            return "ldpi";
        } else if (densityDpi < 240) {
            return "mdpi";
        } else if (densityDpi < 320) {
            return "hdpi";
        } else if (densityDpi < 480) {
            return "xhdpi";
        } else if (densityDpi < 640) {
            return "xxhdpi";
        } else {
            return "xxxhdpi";
        }
    }

    /**
     * Fields are grouped into separate try blocks, so a failure in one group does not skip later
     * groups. An exception inside a group still leaves that group's remaining keys unset.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void fillDeviceInfo() {
        Context context = AppContextHolder.getContext();
        try {
            header.put(HeaderManager.osApiKey, Build.VERSION.SDK_INT);
            header.put(HeaderManager.deviceModelKey, Build.MODEL);

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            String displayDensity = getDisplayDensity(context);
            header.put(HeaderManager.displayDensityKey, displayDensity);
            header.put(HeaderManager.densityDpiKey, dm.densityDpi);
            // Height is written first, so a screen 1080 wide and 2340 tall gives 2340x1080.
            header.put(HeaderManager.resolutionKey, dm.heightPixels + "x" + dm.widthPixels);

            // device_brand holds the lowercased brand and is one of the three fields init
            // requires; the unaltered brand is also written later under brand.
            header.put(HeaderManager.deviceBrandKey, Build.BRAND.toLowerCase());
            header.put(HeaderManager.buildSerialKey, Build.SERIAL);
        } catch (Exception e) {
        }

        try {
            // 语言("language")
            String language = context.getResources().getConfiguration().locale.getLanguage();
            if (!StringUtils.isBlank(language)) {
                header.put(HeaderManager.languageKey, language);
            }

            // Mac地址("mc")
            String hardwareAddr = CommonUtils.getMacAddress();
            // An empty live MAC falls back to the stored one, and a new non-empty one replaces the
            // stored one.
            hardwareAddr = resolveCachedValue(hardwareAddr, HeaderStats.macAddrKey);
            if (!StringUtils.isBlank(hardwareAddr)) {
                header.put(HeaderManager.macKey, hardwareAddr);
            }

            // 时区（-12~12）
            int timezone = TimeZone.getDefault().getRawOffset() / (60 * 60 * 1000);
            if (timezone < -12) {
                timezone = -12;
            }

            if (timezone > 12) {
                timezone = 12;
            }
            header.put(HeaderManager.timezoneKey, timezone);

            // 网络类型("access")
            String access = CommonUtils.getNetworkType();
            if (access != null) {
                header.put(HeaderManager.accessKey, access);
            }

        } catch (Exception e) {
        }

        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            assert tm != null;
            // Any exception here, such as one from a missing phone-state permission, is caught and
            // logged. deviceId then stays null, so no udid is written.
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            EventLogger.logInfo("failed to get imei: " + e.getMessage());
        }

        String carrier = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            assert tm != null;
            carrier = tm.getNetworkOperatorName();
        } catch (Exception e) {
            EventLogger.logWarn("failed to getNetworkOperatorName: ", e);
        }

        // On devices MiuiUtils detects, this becomes MIUI- followed by the incremental build
        // string; elsewhere it is just that string. It stays empty if reading fails.
        StringBuilder longOsVersion = new StringBuilder();
        try {
            if (MiuiUtils.isMiui()) {
                longOsVersion.append("MIUI-");
            }
            longOsVersion.append(Build.VERSION.INCREMENTAL);
        } catch (Throwable e) {
        }

        String openUdid = OpenUdid.getOpenUdid(context);
        String clientUdid = OpenUdid.getClientUdid(context);

        try {
            // UDID("udid")
            if (!StringUtils.isBlank(deviceId)) {
                header.put(udidKey, deviceId);
            }
            if (!StringUtils.isBlank(carrier)) {
                header.put(carrierKey, carrier);
            }
            if (!StringUtils.isBlank(clientUdid)) {
                header.put(clientudidKey, clientUdid);
            }
            if (!StringUtils.isBlank(openUdid)) {
                header.put(openudidKey, openUdid);
            }
            if (!StringUtils.isBlank(Build.BRAND)) {
                header.put("brand", Build.BRAND);
            }
            if (longOsVersion.length() > 0) {
                String longVersionStr = longOsVersion.toString();
                header.put(romKey, longVersionStr);
            }
        } catch (JSONException e) {
            EventLogger.logWarn("prepareUDID exception: ", e);
        }
    }


    /**
     * Hashes only the first signing signature of the package. A null or empty result leaves
     * sig_hash unchanged, and exceptions are logged.
     */
    private void putSignatureHash(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (packageInfo == null || packageInfo.signatures == null || packageInfo.signatures.length < 1) {
                return;
            }

            Signature packageSignature = packageInfo.signatures[0];
            if (packageSignature == null) {
                return;
            }

            String signature = HashUtils.hash(packageSignature.toByteArray());
            if (signature != null) {
                header.put(HeaderManager.sigHashKey, signature);
            }
        } catch (Exception e) {
            EventLogger.logWarn("failed to get package signature: ", e);
        }
    }

    /**
     * Keeps a persisted copy of a value. With value empty and cache B, it returns B. With value A
     * and cache B, it stores A and returns A. With both empty, it returns an empty string, never
     * null.
     */
    private String resolveCachedValue(String value, String key) {
        String cacheValue = HeaderStats.getStat(key);

        if (TextUtils.isEmpty(value) && !TextUtils.isEmpty(cacheValue)) {
            return cacheValue;
        }

        if (!TextUtils.isEmpty(value) && !TextUtils.equals(value, cacheValue)) {
            HeaderStats.putStat(key, value);
        }

        return value == null ? "" : value;
    }

    /**
     * Writes the app id, channel and SDK version fields from SdkInfo, and ad_sdk_version receives
     * the text null. A JSON error is logged and skips the rest of this block.
     */
    private void fillAppInfo() {
        Context context = AppContextHolder.getContext();

        // 初始化sdk版本、appid、渠道等
        try {
            header.put(HeaderManager.localAppIdKey, AppIdManager.getMainAppId());
            header.put(HeaderManager.sdkTypeKey, SdkInfo.sdkType);

            header.put(HeaderManager.channelKey, AppConfig.getAppChannel());

            header.put(HeaderManager.sdkVersionKey, SdkInfo.sdkVersionCode);
            header.put(HeaderManager.sdkVersionNameKey, SdkInfo.sdkVersionName);
            header.put(HeaderManager.adSdkVersionKey, SdkInfo.adSdkVersion);
            header.put(HeaderManager.dyVersionKey, SdkInfo.dyVersion);
            header.put(HeaderManager.applogVersionKey, SdkInfo.applogVersion);
        } catch (JSONException e) {
            EventLogger.logError("initAppInfo fail:", e);
        }

        // The signature hash is added only when BrowserUtils.isBrowserInstalled reports false.
        boolean isBadCase = BrowserUtils.isBrowserInstalled(context);
        if (!isBadCase) {
            putSignatureHash(context);
        }
    }

    /**
     * Writes into the header passed in, which init supplies as the shared one. Any exception
     * returns false and aborts init, and keys written before the failure stay in the header.
     */
    private boolean fillPackageInfo(JSONObject header, Context context) {
        try {
            String appPackage = context.getPackageName();
            header.put(HeaderManager.packageKey, appPackage);
            header.put(HeaderManager.osKey, "Android");
            header.put(HeaderManager.osVersionKey, Build.VERSION.RELEASE);

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appPackage, 0);
            header.put(HeaderManager.appVersionKey, packageInfo.versionName);
            header.put(HeaderManager.versionCodeKey, packageInfo.versionCode);

            header.put(HeaderManager.displayNameKey, AppUtils.getAppName());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes any key into the header; with org.json a null value removes the key instead of
     * storing null.
     */
    public void putField(String key, String value) {
        try {
            header.put(key, value);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * is_adult is stored as 1 or 0 rather than a boolean, and exceptions are silently dropped.
     */
    public void setAccount(String openId, String accountType, boolean isAdult) {
        try {
            header.put(HeaderManager.openIdKey, openId);
            header.put(HeaderManager.accountTypeKey, accountType);
            header.put(HeaderManager.isAdultKey, isAdult ? 1 : 0);
        } catch (Exception e) {
        }
    }

    public void setAdult(boolean isAdult) {
        try {
            header.put(HeaderManager.isAdultKey, isAdult ? 1 : 0);
        } catch (Exception e) {
        }
    }

    public void setOaid(String oaid) {
        try {
            header.put(HeaderManager.oaidKey, oaid);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * bd_did is required for readiness, but isReady changes only on the next init call.
     */
    public void setBdDid(String bdDid) {
        try {
            header.put(HeaderManager.bdDidKey, bdDid);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }
    /**
     * Like bd_did, install_id must be present for init to mark the header ready.
     */
    public void setInstallId(String iid) {
        try {
            header.put(HeaderManager.installIdKey, iid);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    public void setOnlineAppId(String onlineAppid) {
        try {
            header.put(HeaderManager.onlineAppIdKey, onlineAppid);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns the live shared object, not a copy; EventReporter places it directly into each
     * upload body.
     */
    public JSONObject getHeader() {
        return header;
    }

    /**
     * Prefers the openudid already in the header. Otherwise it asks OpenUdid again, without
     * storing the result in the header.
     */
    public String getOpenUdid(Context context) {
        String openudid = header.optString(openudidKey);
        if (!TextUtils.isEmpty(openudid)) {
            return openudid;
        }

        openudid = OpenUdid.getOpenUdid(context);
        return openudid;
    }

    private void placeholder() {
    }

    /**
     * These strings are the field names sent in the header, so renaming one changes what the
     * server receives.
     */
    private static final String timezoneKey = "timezone";
    private static final String accessKey = "access";
    private static final String osKey = "os";
    private static final String osVersionKey = "os_version";
    private static final String osApiKey = "os_api";
    private static final String romKey = "rom";
    private static final String deviceModelKey = "device_model";
    private static final String languageKey = "language";
    private static final String resolutionKey = "resolution";
    private static final String buildSerialKey = "build_serial";
    private static final String displayDensityKey = "display_density";
    private static final String densityDpiKey = "density_dpi";
    private static final String macKey = "mc";
    private static final String carrierKey = "carrier";
    private static final String sigHashKey = "sig_hash";

    // 账号字段
    private static final String openIdKey = "open_id";
    private static final String isAdultKey = "is_adult";
    private static final String accountTypeKey = "account_type";

    // 设备标识字段
    private static final String deviceBrandKey = "device_brand";
    private static final String udidKey = "udid";
    private static final String openudidKey = "openudid";
    private static final String clientudidKey = "clientudid";
    private static final String installIdKey = "install_id";
    private static final String bdDidKey = "bd_did";
    private static final String oaidKey = "oaid";
    @Deprecated
    private static final String aidKey = "aid";

    // 版本字段
    private static final String localAppIdKey = "local_app_id";
    private static final String sdkVersionKey = "sdk_version";
    private static final String sdkVersionNameKey = "sdk_version_name";
    private static final String sdkTypeKey = "sdk_type";
    private static final String adSdkVersionKey = "ad_sdk_version";
    private static final String dyVersionKey = "dy_version";
    private static final String ttVersionKey = "tt_version";
    private static final String applogVersionKey = "applog_version";

    private static final String onlineAppIdKey = "online_appid";
    private static final String packageKey = "package";
    private static final String channelKey = "channel";
    private static final String displayNameKey = "display_name";
    private static final String appVersionKey = "app_version";
    private static final String versionCodeKey = "version_code";
}
