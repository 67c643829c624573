/*
 * Holds the fixed endpoints, response codes, state flags and default values that the SDK reads;
 * the defaults are what PrefsStore returns when nothing has been saved yet.
 */
package com.beltaren.buyoutsdk.common;

public final class Constants {

    public static final String testBaseUrl = "https://test-gateway.example/vapp/";
    public static final String baseUrl = "https://api.buyout-platform.example/vapp/";
    /**
     * API calls are built from the production base, so sdkConfigUrl expects the package name
     * appended after its trailing parameter.
     */
    public static final String apiBaseUrl = baseUrl;
    public static final String sdkConfigUrl = apiBaseUrl + "buyout/sdk_config?pkg_name=";

    public static final int CODE_SUCCESS = 100;
    public static final int CODE_CREATED = 200;
    public static final int CODE_BAD_REQUEST = 400;

    public static final int STATE_ENABLED = 1;
    public static final int STATE_DISABLED = 2;

    public static final String douyinSearchUrl = "https://www.buyout-platform.example/?entry=douyin_search";
    public static final String hostPackageName = "com.beltaren.havefun";

    /**
     * Returned by PrefsStore.getSafeConfig when no safe config has been stored.
     */
    public static final String defaultSafeConfig = "99da6cafba15d576fee6786e88958ef14548ccee7810b605fa6f4dbbcddfa48af3212d4e12e958ecd3d653f7df746f7773000694eb19c885b8f2a5503c87792d4e8acec0dcc150e44b94225a4d3ed6a67354bd98a778466c93e09403b1ba13a7162986e7";
}
