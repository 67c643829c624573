/*
 * Immutable pair of unread counts. hasUnread is true when either count is positive, e.g. (0, 2)
 * gives true and (0, 0) gives false.
 */
package com.ss.union.game.sdk.feedback.module;

/**
 * 反馈状态：未读的反馈数与未读的回复数
 */
public class LGFeedbackStatus {
    private final int unreadThreadCount;
    private final int unreadReplyCount;

    public LGFeedbackStatus(int unreadThreadCount, int unreadReplyCount) {
        this.unreadThreadCount = unreadThreadCount;
        this.unreadReplyCount = unreadReplyCount;
    }

    public boolean hasUnread() {
        return unreadThreadCount > 0 || unreadReplyCount > 0;
    }
}
