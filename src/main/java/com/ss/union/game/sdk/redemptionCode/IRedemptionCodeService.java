package com.ss.union.game.sdk.redemptionCode;

import com.ss.union.game.sdk.redemptionCode.callback.LGRedemptionCodeConfirmCallback;
import com.ss.union.game.sdk.redemptionCode.callback.LGRedemptionCodeInquireCallback;

/**
 * 兑换码服务
 */
public interface IRedemptionCodeService {
    /**
     * 查询兑换码
     */
    void inquireRedeemCode(String code, LGRedemptionCodeInquireCallback callback);

    /**
     * 确认兑换码已发放
     */
    void confirmRedeemCode(String code, LGRedemptionCodeConfirmCallback callback);
}
