/*
 * A HandlerThread that accepts tasks before its looper exists. Until onLooperPrepared runs,
 * execute and executeDelayed buffer tasks under a lock. onLooperPrepared then marks the thread
 * ready and posts the buffer in order, and after that tasks go straight to a lazily made Handler
 * on the thread's looper. getInstance shares one started default thread. create returns an
 * unstarted thread, which the caller must start before buffered tasks can run.
 */
package com.ss.union.game.sdk.core.base.event;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TaskThread extends HandlerThread {
    private static final String DEFAULT_NAME = "TeaThread";
    /**
     * The buffer drops its oldest task once it already holds more than this, so it tops out at
     * 1001 tasks.
     */
    private static final int MAX_PENDING_TASKS = 1000;
    private static volatile TaskThread instance;
    private Handler handler;
    private final Object lock = new Object();
    private final LinkedList<Runnable> pendingTasks = new LinkedList();
    /**
     * volatile so executeDelayed can skip the lock once the looper is up.
     */
    private volatile boolean ready = false;

    public static TaskThread getInstance() {
        if (instance == null) {
            synchronized (TaskThread.class) {
                if (instance == null) {
                    instance = new TaskThread();
                    instance.start();
                }
            }
        }
        return instance;
    }

    public static TaskThread create(String name) {
        return new TaskThread(name);
    }

    protected TaskThread() {
        super(DEFAULT_NAME);
    }

    protected TaskThread(String name) {
        super(name);
    }

    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // Setting ready and draining happen under the same lock as the buffering path. A
        // concurrent executeDelayed therefore either lands in the buffer before it is drained, or
        // waits and then sees ready and posts directly, so no task is left behind.
        synchronized (this.lock) {
            this.ready = true;   // 设置就绪标志
            List<Runnable> taskCopy = new ArrayList(this.pendingTasks);
            this.pendingTasks.clear();

            if (!taskCopy.isEmpty()) {
                Iterator iterator = taskCopy.iterator();

                while (iterator.hasNext()) {
                    Runnable runnable = (Runnable) iterator.next();
                    // Buffered tasks are posted with no delay; a delayed task was buffered as one
                    // that posts it for its due time.
                    this.postNow(runnable);
                }
            }
        }
    }

    public void execute(Runnable runnable) {
        this.executeDelayed(runnable, 0L);
    }

    public void executeDelayed(Runnable runnable, long delayMillis) {

        if (runnable != null) {
            if (this.ready) {
                this.postDelayed(runnable, delayMillis);
            } else {
                synchronized (this.lock) {
                    if (this.ready) {   // 双重检查：再判断一次
                        this.postDelayed(runnable, delayMillis); // 直接发到线程，不需要放入队列
                    } else {
                        // 放入待执行队列
                        if (this.pendingTasks.size() > MAX_PENDING_TASKS) {
                            this.pendingTasks.poll();
                        }
                        // The due time is fixed at call time, so the delay counts from the call,
                        // not from readiness. Example: a 5000 ms delay requested at uptime 1000,
                        // with the looper ready at uptime 3000, runs at 6000, which is 3000 ms
                        // after readiness. A zero delay buffers the task itself.
                        final long dueTime = SystemClock.uptimeMillis() + delayMillis;
                        this.pendingTasks.add(delayMillis <= 0 ? runnable : new Runnable() {
                            public void run() {
                                getHandler().postAtTime(runnable, dueTime);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Bypasses the buffer. getHandler needs the looper, and HandlerThread.getLooper waits for it
     * once the thread has started.
     */
    public void postNow(Runnable runnable) {
        if (runnable != null) {
            this.getHandler().post(runnable);
        }
    }

    /**
     * removeTask clears only copies already in the handler's queue. Tasks still held in the
     * pending buffer are not removed.
     */
    public void replace(Runnable runnable) {
        if (runnable != null) {
            this.removeTask(runnable);
            this.postNow(runnable);
        }
    }

    public void replaceDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            this.removeTask(runnable);
            this.postDelayed(runnable, delayMillis);
        }
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            this.getHandler().postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Works only on the shared handler. Tasks posted through a Handler from newHandler are not
     * removed.
     */
    public void removeTask(Runnable runnable) {
        this.getHandler().removeCallbacks(runnable);
    }

    public void submit(Runnable runnable) {
        this.execute(runnable);
    }

    /**
     * Created on first use from the thread's looper and reused by every post and removal.
     */
    public Handler getHandler() {
        if (this.handler == null) {
            synchronized (this) {
                if (this.handler == null) {
                    this.handler = new Handler(this.getLooper());
                }
            }
        }
        return this.handler;
    }

    /**
     * Each call builds a separate Handler on the same looper.
     */
    public Handler newHandler() {
        return new Handler(this.getLooper());
    }

}
