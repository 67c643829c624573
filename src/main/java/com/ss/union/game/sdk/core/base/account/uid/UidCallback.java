package com.ss.union.game.sdk.core.base.account.uid;

/**
 * 设备 uid 结果，失败时为 null
 */
public interface UidCallback {
    /**
     * uid is null when loading failed, so callers must check it before unboxing.
     */
    void onUidResult(Long uid);
}
