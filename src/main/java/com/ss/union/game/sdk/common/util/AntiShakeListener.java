/*
 * Wraps a click listener and forwards a click only if at least 500 ms of elapsed realtime have
 * passed since the last forwarded click.
 */
package com.ss.union.game.sdk.common.util;

import android.os.SystemClock;
import android.view.View;

/** Drops clicks that come within 500 ms of the last one. */
public class AntiShakeListener implements View.OnClickListener {

    private static final long INTERVAL = 500;

    private final View.OnClickListener listener;
    private long lastClick;

    public AntiShakeListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // A lastClick of 0 means no click yet, so the first click passes. Dropped clicks do not
        // update lastClick. For example, clicks at 0, 300 and 600 ms after the first forward the
        // first click and the one at 600.
        if (lastClick != 0 && now - lastClick < INTERVAL) {
            return;
        }
        lastClick = now;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
