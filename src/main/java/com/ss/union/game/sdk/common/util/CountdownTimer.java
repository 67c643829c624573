/*
 * Counts remaining down by interval on the UI thread through ThreadUtils. Each run reports
 * remaining to onTick, subtracts interval, and reposts itself after interval in milliseconds. It
 * stops and calls onFinish once remaining is no longer positive.
 */
package com.ss.union.game.sdk.common.util;

import java.util.concurrent.TimeUnit;

/** Counts down on the main thread: onTick with the remaining count, then onFinish. */
public class CountdownTimer {

    public interface Callback {
        void onTick(long remaining);

        void onFinish();
    }

    private final long interval;
    private final long intervalMillis;
    private final Callback callback;
    /**
     * total and interval share one unit. For example, total 3 with interval 1 in SECONDS ticks 3,
     * 2, 1 a second apart, then finishes a second after the last tick.
     */
    private long remaining;

    private CountdownTimer(long total, long interval, TimeUnit unit, Callback callback) {
        this.remaining = total;
        this.interval = interval;
        this.intervalMillis = unit.toMillis(interval);
        this.callback = callback;
    }

    public static CountdownTimer create(long total, long interval, TimeUnit unit, Callback callback) {
        return new CountdownTimer(total, interval, unit, callback);
    }

    public void start() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A total of 0 or less calls onFinish at once, with no tick.
                if (remaining > 0) {
                    callback.onTick(remaining);
                    // A total that interval does not divide ends on a smaller last tick. For
                    // example, 5 counted by 2 ticks 5, 3, 1.
                    remaining -= interval;
                    ThreadUtils.postDelayed(this, intervalMillis);
                } else {
                    callback.onFinish();
                }
            }
        });
    }
}
