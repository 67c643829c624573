/*
 * Root layout for a float view that decides when a touch is a drag and hands drag touches to a
 * TouchDragHelper. Taps still reach child views, but once the finger moves more than 8 dp from the
 * down point, the layout takes the gesture. It also sends configuration changes on to registered
 * listeners.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.union.game.sdk.common.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class NoScrollFrameLayout extends FrameLayout {

    /**
     * When false, touch handling is plain FrameLayout behaviour and the helper gets nothing.
     */
    private boolean slideEnabled = true;
    private List<ConfigurationListener> configListeners = new ArrayList<>();
    private int downY;
    private int downX;
    private TouchDragHelper touchProxy;
    /**
     * Copy of the down event, kept because the down went to a child; it is replayed to the helper
     * once the layout takes over the gesture.
     */
    private MotionEvent downEvent;

    public NoScrollFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public NoScrollFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addConfigurationListener(ConfigurationListener listener) {
        configListeners.add(listener);
    }

    public void removeConfigurationListener(ConfigurationListener listener) {
        configListeners.remove(listener);
    }

    /**
     * 设置是否允许滑动
     *
     * @param slideEnabled
     */
    public void setSlideEnabled(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (slideEnabled) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Raw screen coordinates are used, so moving the window does not change the
                // measured distance.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                downEvent = MotionEvent.obtain(ev);
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                int curX = (int) ev.getRawX();
                int curY = (int) ev.getRawY();
                // Example: at density 3 the slop is 24 px, so a 30 px move takes the gesture,
                // while a 20 px wobble still counts as a tap.
                int slop = DensityUtils.dp2px(8.0F);
                if (Math.abs(curX - downX) > slop || Math.abs(curY - downY) > slop) {
                    return true;
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // The gesture ended without a drag, so the saved down is dropped.
                downEvent = null;
            }
            return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (slideEnabled) {
            // Replays the saved down first, so the helper sees the press at the real start point
            // before any move event.
            if (downEvent != null) {
                touchProxy.onTouch(this, downEvent);
                downEvent = null;
            }
            touchProxy.onTouch(this, event);
            // Every event is taken while dragging is on, so the rest of the gesture stays with
            // this layout.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ConfigurationListener listener : configListeners) {
            listener.onConfigChanged(newConfig);
        }
    }

    public void setTouchProxy(TouchDragHelper touchProxy) {
        this.touchProxy = touchProxy;
    }
}
