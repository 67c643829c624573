/*
 * Abstract main-thread countdown that subclasses start with startCountdown and finish in onTimeUp.
 * A repeating runnable on a main-looper handler lowers the remaining seconds once per interval.
 * When the count is at or below zero while the app is in the foreground, it calls onTimeUp,
 * reports the event and clears the handler. In the background it keeps ticking into negative
 * values, so expiry waits until the app returns. Foreground state comes from a lifecycle callback
 * registered in the constructor.
 */
package com.ss.union.game.sdk.core.antiAddiction.countdown;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.common.util.AppExitHelper;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.core.antiAddiction.tracking.AntiAddictionTracker;

public abstract class AntiAddictionCountdown {
    private static final String logTag = "AntiAddiction";
    private int intervalMillis = 1 * 1000;
    private int remainingSeconds;

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (inForeground && remainingSeconds <= 0) {
                onTimeUp();
                AntiAddictionTracker.trackInformCp();
                stopCountdown();
            } else {
                remainingSeconds--;
                handler.postDelayed(this, intervalMillis);
            }
        }
    };
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean inForeground;

    public void stopCountdown() {
        // Removes every pending callback on this handler, including tasks queued by postTask, not
        // only the tick.
        handler.removeCallbacksAndMessages(null);
        Logger.log(logTag, "stopAllAntiAddictionCountdown " + getClass().getSimpleName());
    }

    public AntiAddictionCountdown() {
        inForeground = AppExitHelper.isAppForeground();
        AppExitHelper.addActivityCallback(new AppExitHelper.ActivityCallback() {
            @Override
            public void onActivityResumed(Activity activity) {
                inForeground = true;
            }

            @Override
            public void onAppBackground() {
                inForeground = false;
            }
        });
    }

    public abstract void start();

    protected void startCountdown(int timeSeconds) {
        Logger.log(logTag, "startAntiAddiction time = " + timeSeconds);
        this.remainingSeconds = timeSeconds;
        // Cancelling first keeps a restart from leaving two tick chains running; for example,
        // starting with 10 and then with 5 leaves one chain counting from 5.
        cancelTick();
        handler.postDelayed(tickRunnable, intervalMillis);
    }

    private void cancelTick() {
        handler.removeCallbacks(tickRunnable);
    }

    private void postTask(Runnable command, long delay) {
        if (command == null) return;
        if (delay <= 0) {
            handler.post(command);
        } else {
            handler.postDelayed(command, delay);
        }
    }

    protected abstract void onTimeUp();
}
