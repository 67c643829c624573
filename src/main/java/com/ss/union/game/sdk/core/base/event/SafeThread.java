package com.ss.union.game.sdk.core.base.event;

import android.os.Looper;

/**
 * Single background thread for all event work; tasks submitted before its looper is ready are
 * buffered by TaskThread.
 */
public class SafeThread extends TaskThread {
    private static final String THREAD_NAME = "TeaSafeThread";
    private static volatile SafeThread instance;

    public static SafeThread getInstance() {
        if (instance == null) {
            synchronized (SafeThread.class) {
                if (instance == null) {
                    instance = new SafeThread();
                    instance.start();
                }
            }
        }

        return instance;
    }

    private SafeThread() {
        super(THREAD_NAME);
    }

    private SafeThread(String name) {
        super(name);
    }

    public void setExceptionListener(ExceptionListener exceptionListener) {
        SafeLooperHelper.startLooper(this, exceptionListener);
    }

    protected void onLooperPrepared() {
        super.onLooperPrepared();
    }

    public boolean quit() {
        SafeLooperHelper.requestQuit(this);
        return super.quit();
    }

    public boolean quitSafely() {
        SafeLooperHelper.requestQuit(this);
        return super.quitSafely();
    }

    public interface ExceptionListener {
        void onUncaughtException(Thread thread, Throwable throwable);
    }

    private static class QuitException extends RuntimeException {
        QuitException(String msg) {
            super(msg);
        }
    }

    private static final class SafeLooperHelper {
        private static ThreadLocal<Boolean> quitFlag = new ThreadLocal();

        /**
         * The posted task takes over the thread by running Looper.loop() itself, so a throwing
         * task unwinds only to this catch and the loop resumes; only QuitException or the looper's
         * quit ends it.
         */
        public static synchronized void startLooper(TaskThread taskThread, final ExceptionListener listener) {
            taskThread.execute(new Runnable() {
                public void run() {
                    // Marks this thread as running the guarded loop so requestQuit knows a
                    // QuitException will be caught here.
                    quitFlag.set(true);

                    while (true) {
                        Throwable throwable;
                        do {
                            try {
                                // loop() returns only once the looper has quit, which ends the
                                // guard as the quit task would.
                                Looper.loop();
                                return;
                            } catch (Throwable t) {
                                throwable = t;
                                if (throwable instanceof QuitException) {
                                    return;
                                }
                            }
                        } while (listener == null);

                        listener.onUncaughtException(Thread.currentThread(), throwable);
                    }
                }
            });
        }

        /**
         * Quitting goes through a queued task that throws inside the guarded loop, so tasks queued
         * before the quit still run first. quit() drops this task with the rest of the queue; the
         * guard then ends when Looper.loop() returns.
         */
        public static synchronized void requestQuit(TaskThread taskThread) {
            taskThread.execute(new Runnable() {
                public void run() {
                    Boolean flag = quitFlag.get();
                    if (flag != null) {
                        // Cleared before throwing so a second quit request does not throw again
                        // outside the guarded loop.
                        if (flag) {
                            quitFlag.set(false);
                            throw new QuitException("Quit TeaSafeLooper.....");
                        }
                    }
                }
            });
        }

    }
}
