/*
 * Shows the detection float view once a usable top activity exists. start adds the splash package
 * to the ignore list. waitForActivity then checks AppExitHelper's top activity every 1000 ms until
 * one exists whose class name contains no ignored entry. When one is found, the view is shown on
 * it, and a lifecycle callback shows it again whenever another activity of that same class is
 * created.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.game.sdk.common.util.AppExitHelper;
import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewBuilder;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.ui.AutomaticDetectionFloatView;

import java.util.ArrayList;
import java.util.List;

public class ActivityFloatDetector {
    /**
     * Entries match as substrings of class names, so one package prefix covers every class under
     * it.
     */
    private static List<String> ignoredActivities = new ArrayList<>();

    public static void start() {
        // Duplicates are skipped, so calling start more than once does not grow the list.
        addIgnoredActivity("com.ss.union.game.sdk.core.splashEffect");

        waitForActivity(new ActivityCallback() {
            @Override
            public void onActivityReady(Activity activity) {
                FloatViewManager.getInstance().show(createFloatView(activity, 0, 0));
                // Only activities with this exact class name get the view again. Activities of
                // other classes created later do not.
                final String firstClassName = activity.getComponentName().getClassName();
                AppExitHelper.addActivityCallback(new AppExitHelper.ActivityCallback() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        super.onActivityCreated(activity, savedInstanceState);
                        if (activity.getComponentName().getClassName().equals(firstClassName)) {
                            FloatViewManager.getInstance().show(createFloatView(activity, 0, 0));
                        }
                    }
                });
            }
        });
    }

    public static void addIgnoredActivity(String activityName) {
        if (!ignoredActivities.contains(activityName)) {
            ignoredActivities.add(activityName);
        }
    }

    /**
     * Every float view created here is placed at 0, 0.
     */
    private static FloatViewBuilder createFloatView(Activity context, int defaultX, int defaultY) {
        return new FloatViewBuilder(context, AutomaticDetectionFloatView.class)
                .setX(defaultX)
                .setY(defaultY);
    }

    private static void waitForActivity(final ActivityCallback callback) {
        Activity activity = AppExitHelper.getTopActivity();
        // While no usable activity exists, this method schedules itself again with no limit on
        // retries. An exception inside a retry ends the polling.
        if (activity == null || isIgnoredActivity(activity.getComponentName().getClassName())) {
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        waitForActivity(callback);
                    } catch (Exception e) {
                        return;
                    }
                }
            }, 1000);
            return;
        }
        callback.onActivityReady(activity);
    }

    private static boolean isIgnoredActivity(String className) {
        for (int i = 0; i < ignoredActivities.size(); i++) {
            // For example, a class named com.ss.union.game.sdk.core.splashEffect.X contains the
            // ignored prefix, so polling continues.
            if (className.contains(ignoredActivities.get(i))) return true;
        }
        return false;
    }

    private interface ActivityCallback {
        void onActivityReady(Activity activity);
    }
}
