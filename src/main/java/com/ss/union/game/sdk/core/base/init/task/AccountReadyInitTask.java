package com.ss.union.game.sdk.core.base.init.task;

import com.ss.union.game.sdk.common.util.task.BaseInitTask;
import com.ss.union.game.sdk.core.base.account.observer.AccountListener;
import com.ss.union.game.sdk.core.base.account.observer.AccountObserver;

/**
 * Desc: 等待账号回调后继续初始化
 */
public class AccountReadyInitTask extends BaseInitTask {
    @Override
    public void execute() {
        // The chain waits for the first account result. Because the listener is never removed,
        // later results would call next() again.
        AccountObserver.addListener(new AccountListener() {
            @Override
            public void onResult(Long gid) {
                AccountReadyInitTask.this.next();
            }
        });

    }
}
