package com.ss.union.game.sdk.common.util.task;

import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.common.util.log.Logger;

/**
 * One step of the init chain. execute() does the step's work and calls next() when it is done;
 * next() acts only once and runs the following task on the main thread.
 */
public abstract class BaseInitTask {

    private BaseInitTask nextTask;
    private boolean nextCalled;

    public abstract void execute();

    /**
     * Sets the task that runs after this one and returns it.
     */
    public BaseInitTask then(BaseInitTask next) {
        nextTask = next;
        return next;
    }

    protected void next() {
        // The guard makes a repeated or concurrent call a no-op, so the following task runs at
        // most once.
        synchronized (this) {
            if (nextCalled) {
                return;
            }
            nextCalled = true;
        }
        final BaseInitTask task = nextTask;
        if (task != null) {
            // On the main thread, the following task's execute runs inside this call. After the
            // last task, next does nothing.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.log("init task: " + task);
                    task.execute();
                }
            });
        }
    }
}
