/*
 * Batches events and decides when to upload them. enqueue adds to an in-memory pending batch and
 * uploads at once when it reaches 20 items; otherwise it arms a one-shot 5-second fallback. A
 * repeating timer keeps uploading every 60 seconds until the sink reports nothing left. Each
 * upload first swaps out the pending batch and writes it to EventDatabase, then asks the sink to
 * upload. EventTracker calls enqueue and flush from SafeThread tasks, the same thread both timer
 * tasks run on.
 */
package com.ss.union.game.sdk.core.base.event;

import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.common.util.BrowserUtils;

class EventUploader {
    private static final int MAX_BATCH_SIZE = 20;
    private static final int FLUSH_DELAY_SECONDS = 5;
    private static final int TIMER_PERIOD_SECONDS = 60;
    private static boolean timerScheduled;
    private static final Runnable timerTask;


    static {
        timerTask = new Runnable() {
            public void run() {
                EventLogger.logInfo("定时上报事件开始>>>>>");
                if (BrowserUtils.isBrowserInstalled(AppContextHolder.getContext())) {
                    EventLogger.logInfo("剩余事件数量: " + EventDatabase.getInstance().queryEventCount());
                }
                EventSink sink = EventTracker.getSink();
                int status = sink.uploadEvents();
                // errorNoEvents clears the flag so the next enqueue restarts the chain. Any other
                // result re-arms the task 60 seconds out.
                if (status == EventSink.errorNoEvents) {
                    EventUploader.timerScheduled = false;
                } else {
                    SafeThread.getInstance().executeDelayed(EventUploader.timerTask,
                            TIMER_PERIOD_SECONDS * 1000L);
                }
            }
        };
    }

    private static volatile boolean fallbackScheduled = false;
    private static volatile EventBatch pending;

    static {
        EventUploader.fallbackScheduled = false;
        EventUploader.pending = new EventBatch();
    }

    private static final Runnable fallbackTask;


    static {
        fallbackTask = new Runnable() {
            public void run() {
                EventLogger.logInfo("兜底上报事件开始>>>>>");
                // Cleared before uploading so an event enqueued afterwards can arm a new fallback.
                EventUploader.fallbackScheduled = false;
                EventUploader.uploadBatch();
            }
        };
    }

    public static void takePending() {
        // The swap comes before the insert, so events enqueued during the insert go into the fresh
        // batch rather than the one being written.
        EventBatch batch = pending;
        pending = new EventBatch();
        EventDatabase.getInstance().insertEvents(batch);
    }

    private static void uploadBatch() {
        EventSink sink = EventTracker.getSink();
        // With a null sink, the pending batch is left in memory.
        if (sink != null) {
            takePending();
            sink.uploadEvents();
        }
    }

    public static void enqueue(EventItem event) {
        pending.addItem(event);
        scheduleTimer(TIMER_PERIOD_SECONDS);
        // Example: the 20th pending event triggers an immediate upload. The first event arms the
        // fallback, and events 2 to 19 arriving within 5 seconds join that same upload.
        if (pending.size() >= MAX_BATCH_SIZE) {
            uploadBatch();
        } else if (!fallbackScheduled) {
            fallbackScheduled = true;
            SafeThread.getInstance().executeDelayed(fallbackTask, FLUSH_DELAY_SECONDS * 1000L);
        }

    }

    public static void scheduleTimer(final long period) {
        // The flag is set at once on the calling thread so repeated calls don't arm duplicate
        // timers. period is in seconds, so 60 becomes 60,000 ms, counted from when the wrapper
        // task runs.
        if (!EventUploader.timerScheduled) {
            EventUploader.timerScheduled = true;
            SafeThread.getInstance().execute(new Runnable() {
                public void run() {
                    SafeThread.getInstance().executeDelayed(timerTask, period * 1000L);
                }
            });
        }
    }


    static void flush() {
        uploadBatch();
    }

}
