/*
 * Receives the outcome of IRedemptionCodeService.inquireRedeemCode: the code on success, or an
 * error code and message.
 */
package com.ss.union.game.sdk.redemptionCode.callback;

public interface LGRedemptionCodeInquireCallback {
    void onSuccess(String code);

    void onFail(int errorCode, String errorMsg);
}
