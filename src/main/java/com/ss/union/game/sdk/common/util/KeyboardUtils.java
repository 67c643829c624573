/*
 * Infers keyboard visibility by listening to global layouts of a window's decor view. The root
 * view's height below the visible display frame is taken as the keyboard height. Crossing a 100 dp
 * threshold fires show or hide once per change. register returns a Subscription whose unregister
 * removes the listener; with a null window or callback, the returned Subscription does nothing.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

/** Tells when the soft keyboard shows or hides in a window. */
public class KeyboardUtils {

    public interface Callback {
        void onKeyboardShow(int height);

        void onKeyboardHide(int height);
    }

    public interface Subscription {
        void unregister();
    }

    public static Subscription register(Context context, Window window, final Callback callback) {
        if (window == null || callback == null) {
            return new Subscription() {
                @Override
                public void unregister() {
                }
            };
        }
        final View decor = window.getDecorView();
        final int threshold = DensityUtils.dp2px(100);
        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // State belongs to each registration, so each transition is reported once. It starts
            // false, so a keyboard that is already open triggers show on the first layout.
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                decor.getWindowVisibleDisplayFrame(visible);
                // For example, a root height of 2400 px with the visible frame ending at 1500
                // gives 900 px. At density 3 the threshold is 300 px, so this reports show.
                int height = decor.getRootView().getHeight() - visible.bottom;
                if (!shown && height > threshold) {
                    shown = true;
                    callback.onKeyboardShow(height);
                } else if (shown && height <= threshold) {
                    shown = false;
                    callback.onKeyboardHide(height);
                }
            }
        };
        decor.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        return new Subscription() {
            @Override
            public void unregister() {
                // Removes this same listener instance. Until then the observer keeps decor and
                // callback referenced.
                decor.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            }
        };
    }
}
