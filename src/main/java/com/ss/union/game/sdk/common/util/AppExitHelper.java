/*
 * Once init registers a Tracker on the Application, lifecycle events keep shared static state.
 * This state is a list of weak references to created activities, the most recently created or
 * resumed activity, and a count of started activities. Each event is then forwarded to every
 * registered ActivityCallback. When the started count falls to zero, onAppBackground is called on
 * each callback. exitApp finishes the activities still in the list. Activities created before init
 * are missing from both the list and the count.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tracks the app's activities: the top one, foreground state, and exit. */
public class AppExitHelper {

    /**
     * Copy-on-write, so a callback can add or remove callbacks during dispatch without a
     * ConcurrentModificationException.
     */
    private static final List<ActivityCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Weak references let a tracked activity still be collected. Cleared entries are pruned in
     * remove.
     */
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();
    private static WeakReference<Activity> topActivity;
    /**
     * Started minus stopped activities, kept at zero or above. Any value above zero means
     * foreground.
     */
    private static int startedCount;
    private static boolean registered;

    public static synchronized void init(Application app) {
        // Repeat calls are ignored, so only one Tracker is registered and events are not counted
        // twice.
        if (registered || app == null) {
            return;
        }
        registered = true;
        app.registerActivityLifecycleCallbacks(new Tracker());
    }

    public static Activity getTopActivity() {
        // Null if nothing was tracked, if the top activity was destroyed, or if it was collected.
        return topActivity == null ? null : topActivity.get();
    }

    public static boolean isAppForeground() {
        return startedCount > 0;
    }

    public static void addActivityCallback(ActivityCallback callback) {
        // Duplicates are found by equals and skipped, so a callback gets each event once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static void removeActivityCallback(ActivityCallback callback) {
        callbacks.remove(callback);
    }

    public static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears. A base context that is null or
        // not a wrapper ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Finishes every live activity. */
    public static void exitApp() {
        // Iterates over a copy, so changes to the activities list during the loop do not disturb
        // it.
        for (WeakReference<Activity> ref : new ArrayList<>(activities)) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private static void remove(Activity activity) {
        // Walks backwards so that removing an index does not skip the next entry. Also drops
        // references whose activity was collected.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a == activity) {
                activities.remove(i);
            }
        }
    }

    /**
     * Gives every lifecycle method an empty body, so subclasses override only what they need. Adds
     * onAppBackground. Tracker calls these objects; they are not registered with the Application.
     */
    public abstract static class ActivityCallback implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        /** The last started activity stopped. */
        public void onAppBackground() {
        }
    }

    /**
     * The one lifecycle listener that init registers. It updates the shared state first, then
     * forwards the event.
     */
    private static class Tracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(new WeakReference<>(activity));
            // The created activity is the top one until another resumes.
            topActivity = new WeakReference<>(activity);
            for (ActivityCallback c : callbacks) {
                c.onActivityCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            for (ActivityCallback c : callbacks) {
                c.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = new WeakReference<>(activity);
            for (ActivityCallback c : callbacks) {
                c.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (ActivityCallback c : callbacks) {
                c.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Kept at zero or above because activities started before init were never counted.
            startedCount = Math.max(0, startedCount - 1);
            for (ActivityCallback c : callbacks) {
                c.onActivityStopped(activity);
            }
            // Background is reported after the per-activity stop callbacks, and only at zero.
            // Moving between two activities starts the new one before stopping the old, so the
            // count goes 1, 2, 1 and no background fires.
            if (startedCount == 0) {
                for (ActivityCallback c : callbacks) {
                    c.onAppBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (ActivityCallback c : callbacks) {
                c.onActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            remove(activity);
            // Clears topActivity only when it is this activity, so a different top is kept.
            if (getTopActivity() == activity) {
                topActivity = null;
            }
            for (ActivityCallback c : callbacks) {
                c.onActivityDestroyed(activity);
            }
        }
    }
}
