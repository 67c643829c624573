/*
 * Keeps one stopwatch per name in a process-wide map, so start and stop may be called from
 * different places through the same name; stop logs the elapsed milliseconds with the name as tag.
 */
package com.ss.union.game.sdk.common.util;

import android.os.SystemClock;

import com.ss.union.game.sdk.common.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

/** Named stopwatches that log the elapsed time. */
public class TimeRecorder {

    private static final Map<String, TimeRecorder> RECORDERS = new HashMap<>();

    private final String name;
    private long startTime;

    private TimeRecorder(String name) {
        this.name = name;
    }

    /**
     * Synchronized so two threads asking for a new name get the same instance; entries are never
     * removed.
     */
    public static synchronized TimeRecorder of(String name) {
        TimeRecorder recorder = RECORDERS.get(name);
        if (recorder == null) {
            recorder = new TimeRecorder(name);
            RECORDERS.put(name, recorder);
        }
        return recorder;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop(String msg) {
        // msg is joined directly to the number, so start at 1200 and stop at 1550 with "load "
        // logs "load 350ms".
        Logger.log(name, msg + (SystemClock.elapsedRealtime() - startTime) + "ms");
    }
}
