/*
 * Keeps at most one live float view per view class in a single shared manager. show builds the
 * view class named in the builder, runs its initialize, setup and attach steps in order, and
 * stores it under that class. dismiss looks a view up by class, destroys it and removes the entry;
 * dismissAll does this for each stored class.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import com.ss.union.game.sdk.common.util.reflect.ReflectiveFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FloatViewManager {
    private static FloatViewManager instance = new FloatViewManager();
    /**
     * Keyed by the exact class from the builder, so lookups must use that same class, not a parent
     * class.
     */
    private Map<Class<? extends BaseFloatView>, BaseFloatView> floatViews = new HashMap<>();

    public static FloatViewManager getInstance() {
        return instance;
    }

    /**
     * Creates, initializes, sets up and attaches a new view each time; it takes the place of the
     * one of that class in floatViews.
     */
    public <T extends BaseFloatView> T show(FloatViewBuilder builder) {
        // ReflectiveFactory builds the instance, so each view class needs a constructor it can
        // call.
        BaseFloatView floatView = (BaseFloatView) ReflectiveFactory.on(builder.viewClass)
                .create()
                .get();
        floatView.initialize(builder);
        floatView.setup();
        floatView.attachToWindow();
        floatViews.put(builder.viewClass, floatView);
        return (T) floatView;
    }

    /**
     * Returns null when no view of that class is stored.
     */
    public FloatViewLifecycle getFloatView(Class<? extends FloatViewLifecycle> clazz) {
        return floatViews.get(clazz);
    }

    public void dismiss(Class<? extends FloatViewLifecycle> clazz) {
        FloatViewLifecycle floatView = floatViews.get(clazz);
        if (floatView == null) {
            return;
        }
        // The view is destroyed before its entry is removed.
        floatView.onDestroy();
        floatViews.remove(clazz);
    }

    public void dismissAll() {
        // Loops over a copy of the keys because dismiss removes entries from the map during the
        // loop.
        for (Class<? extends BaseFloatView> clazz : new ArrayList<>(floatViews.keySet())) {
            dismiss(clazz);
        }
        floatViews.clear();
    }

    /**
     * Sends lifecycle calls to a weakly held view; each call does nothing once that view has been
     * collected.
     */
    static class WeakFloatViewCallback implements FloatViewLifecycle {
        private WeakReference<FloatViewLifecycle> viewRef;

        public WeakFloatViewCallback(FloatViewLifecycle view) {
            viewRef = new WeakReference<>(view);
        }

        /**
         * The cast is unchecked, and the result is null once the view has been collected.
         */
        public <T extends FloatViewLifecycle> T getView() {
            return (T) viewRef.get();
        }

        @Override
        public void onShow() {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().onShow();
            }
        }

        @Override
        public void onHide() {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().onHide();
            }
        }

        @Override
        public void onDestroy() {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().onDestroy();
            }
        }
    }

}
