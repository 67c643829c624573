/*
 * Checks the redemption code service against the stub server. Before login, and for an empty code,
 * requests fail at once with codes 2 and 3. After login an unknown code returns CODE_NOT_FOUND,
 * while a held code returns its package with the tools. Confirming that code returns it, and a
 * later inquiry returns CODE_USED. The class is both the inquire and the confirm callback, so call
 * clears result, runs one request and waits for its outcome.
 */
package com.ss.union.game.sdk.redemptionCode;

import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ss.union.game.sdk.LGAccountManager;
import com.ss.union.game.sdk.account.AccountTestSupport;
import com.ss.union.game.sdk.customerSystem.CustomerSystemManager;
import com.ss.union.game.sdk.redemptionCode.callback.LGRedemptionCodeConfirmCallback;
import com.ss.union.game.sdk.redemptionCode.callback.LGRedemptionCodeInquireCallback;
import com.ss.union.game.sdk.stub.ServiceEndpoints;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RedemptionCodeServiceTest implements LGRedemptionCodeInquireCallback, LGRedemptionCodeConfirmCallback {
    /**
     * Latest outcome: the response JSON as text, or "fail " followed by the code.
     */
    private String result;

    @Override
    public void onSuccess(String code) {
        result = code;
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        result = "fail " + errorCode;
    }

    @Test
    public void aHeldCodeIsInquiredWithItsSignedPackageThenConfirmedAndThenCountsAsUsed() throws Exception {
        AccountTestSupport sdk = new AccountTestSupport(1, false);
        IRedemptionCodeService service = LGAccountManager.getRedemptionService();
        // Without a login the inquiry fails inside the call with code 2, so no wait is needed.
        service.inquireRedeemCode("GIFT 2024", this);
        assertEquals("fail 2", result);
        LGAccountManager.getAccountService().loginNormal(sdk.game);
        sdk.awaitResult();
        // The server holds "GIFT 2024" with one tool of 100 gold; the names contain non-ASCII
        // characters and an ampersand.
        sdk.server.services.addCode("GIFT 2024", "新手礼包", new JSONArray()
                .put(new JSONObject().put("name", "金币 & 钻石").put("key", "gold").put("count", 100)));
        // An empty code is refused synchronously with code 3 even after login.
        service.inquireRedeemCode("", this);
        assertEquals("fail 3", result);

        // These requests reach the server, so each goes through call, which waits for the
        // callback.
        assertEquals("fail " + ServiceEndpoints.CODE_NOT_FOUND, call(() -> service.inquireRedeemCode("NOPE", this)));
        JSONObject code = new JSONObject(call(() -> service.inquireRedeemCode("GIFT 2024", this)));
        assertEquals("新手礼包", code.getString("redemption_package_name"));
        assertEquals(100, code.getJSONArray("tools").getJSONObject(0).getInt("count"));
        // A confirm returns JSON whose code field echoes the redeemed code.
        assertEquals("GIFT 2024", new JSONObject(call(() -> service.confirmRedeemCode("GIFT 2024", this))).getString("code"));
        // After a confirm, the same code is reported as used rather than found.
        assertEquals("fail " + ServiceEndpoints.CODE_USED, call(() -> service.inquireRedeemCode("GIFT 2024", this)));

        // The customer system service is the CustomerSystemManager singleton itself.
        assertSame(CustomerSystemManager.getInstance(), LGAccountManager.getCustomerSystemService());
    }

    /**
     * Clears result, runs the request and waits until a callback sets it; returns that outcome.
     */
    private String call(Runnable request) throws Exception {
        result = null;
        request.run();
        waitFor(() -> result != null);
        return result;
    }
}
