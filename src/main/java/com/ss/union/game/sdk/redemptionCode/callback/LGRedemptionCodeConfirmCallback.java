/*
 * Receives the outcome of IRedemptionCodeService.confirmRedeemCode: the code on success, or an
 * error code and message.
 */
package com.ss.union.game.sdk.redemptionCode.callback;

public interface LGRedemptionCodeConfirmCallback {
    void onSuccess(String code);

    void onFail(int errorCode, String errorMsg);
}
