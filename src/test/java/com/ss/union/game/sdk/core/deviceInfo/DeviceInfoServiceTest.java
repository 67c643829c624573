/*
 * Drives DeviceInfoServiceImpl's query and close calls with the test class as both callbacks.
 * Every callback writes one string to result: "fail <code>", the query JSON, or "closed <msg>".
 * Before the real-name support is set up the query fails with -204. After init the query returns
 * device info and close clears the device-done flag. With loginMode 1 set, close fails with -2.
 */
package com.ss.union.game.sdk.core.deviceInfo;

import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.deviceInfo.callback.ICloseDeviceInfoCallback;
import com.ss.union.game.sdk.core.deviceInfo.callback.IQueryDevicePrivacyInfoCallback;
import com.ss.union.game.sdk.core.deviceInfo.impl.DeviceInfoServiceImpl;
import com.ss.union.game.sdk.core.realName.cache.RealNameCache;
import com.ss.union.game.sdk.realname.RealName2Support;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoServiceTest implements IQueryDevicePrivacyInfoCallback, ICloseDeviceInfoCallback {
    /**
     * Set back to null before each asynchronous call so waitFor sees the new answer rather than
     * the last one.
     */
    private String result;

    @Test
    public void aDeviceGameQueriesItsPrivacyInfoAndClosesTheDevice() throws Exception {
        DeviceInfoServiceImpl service = DeviceInfoServiceImpl.getInstance();
        service.queryDevicePrivacyInfo(this);
        // Asserted without waiting, so this failure is reported within the call itself.
        assertEquals("fail -204", result);

        // The anti_addiction config turns off the automatic real-name window.
        RealName2Support sdk = new RealName2Support("{\"anti_addiction\":{\"device_real_name\":{\"show_real_name_window_auto\":false}}}");
        sdk.init(-1, false);
        result = null;
        service.queryDevicePrivacyInfo(this);
        waitFor(() -> result != null);
        JSONObject info = new JSONObject(result);
        // The reported device_id is the same did that AppLogManager holds.
        assertEquals(AppLogManager.getInstance().getDid(), info.getString("device_id"));
        assertTrue(info.has("resolution") && info.has("language") && info.has("tz_name"));

        // The flag is set true first, so reading false afterwards shows that close cleared it.
        RealNameCache.DeviceFlags.setDeviceDone(true);
        result = null;
        service.closeDeviceInfo(this);
        waitFor(() -> result != null);
        assertEquals("closed success", result);
        assertFalse(RealNameCache.DeviceFlags.isDeviceDone());

        RealName2Support.setAccountConfig("loginMode", 1);
        // result is not reset here, yet the -2 failure replaces the earlier "closed success" with
        // no wait, so it is reported within the call.
        service.closeDeviceInfo(this);
        assertEquals("fail -2", result);
    }

    @Override
    public void onQuerySuccess(String json) {
        result = json;
    }

    @Override
    public void onSuccess(String msg) {
        result = "closed " + msg;
    }

    @Override
    public void onFail(int code, String msg) {
        // Only the code goes into result; msg is dropped.
        result = "fail " + code;
    }
}
