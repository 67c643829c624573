package com.ss.union.game.sdk.mail;

import android.content.Context;

import com.ss.union.game.sdk.mail.callback.LGMailAckCallBack;
import com.ss.union.game.sdk.mail.callback.LGMailFetchCallBack;

/**
 * 邮寄礼物服务
 */
public interface ILGMailService {
    /**
     * 拉取玩家的邮件，成功时返回邮件的 JSON 数组文本
     */
    void fetchMail(Context context, LGMailFetchCallBack callback);

    /**
     * 确认邮件已领取
     */
    void ackMail(Context context, int[] mailIds, LGMailAckCallBack callback);
}
