package com.ss.union.game.sdk.core.base.init.task;

import com.ss.union.game.sdk.common.util.task.BaseInitTask;
import com.ss.union.game.sdk.core.base.account.uid.UidCallback;
import com.ss.union.game.sdk.core.base.account.uid.UidManager;

/**
 * Desc: 等待账号回调后继续初始化
 */
public class AccountReadyInitTask extends BaseInitTask {
    @Override
    public void execute() {
        // The chain waits for the device uid (null on failure); the callback fires once.
        UidManager.loadUid(new UidCallback() {
            @Override
            public void onUidResult(Long uid) {
                AccountReadyInitTask.this.next();
            }
        });

    }
}
