/*
 * Shows a small view as its own application-type window over an activity, lets the user drag it,
 * and can slide it to a screen edge where half of it hangs off-screen. The calls must run in
 * order: initialize builds the root layout and finds the window manager, setup builds the content
 * and picks a start position, and attachToWindow adds the window and links it to the activity's
 * lifecycle. Touches go from the root layout to TouchDragHelper, which calls onPress, onDrag and
 * onRelease here. Dragging, snapping and the slide animation all change the one shared
 * layoutParams and push it to the window manager.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

import com.ss.union.game.sdk.common.util.DensityUtils;
import com.ss.union.game.sdk.common.util.log.Logger;

import java.lang.ref.WeakReference;

public abstract class BaseFloatView implements FloatViewLifecycle, TouchDragHelper.DragListener {
    /**
     * Gap in dp from the right screen edge for the start position; converted to pixels through
     * toDp.
     */
    public static final int EDGE_MARGIN = 8;
    public static final int SNAP_MARGIN = 8;
    /**
     * Length in ms of each slide animation, returned by getAnimationDuration.
     */
    private static final int ANIMATION_DURATION_MS = 100;
    /**
     * Wait in ms before a snap posted by scheduleSnap runs, returned by getSlideDelay.
     */
    private static final int SLIDE_DELAY_MS = 2000;
    /**
     * 根布局容器
     */
    protected NoScrollFrameLayout rootView;

    /**
     * 所属窗体
     */
    protected Activity activity;

    /**
     * Full display size in pixels, filled by initLayoutParams; it stays 0 until setup runs, and
     * the snap maths depends on it.
     */
    protected int screenWidth;

    protected int screenHeight;

    protected FloatViewBuilder builder;

    /**
     * 外部位置管理接口
     */
    @Nullable
    protected FloatPosition positionStore;

    /**
     * The one params object for this window: drag, snap and animation all change its x and y,
     * which are offsets from the top-left corner because gravity is LEFT|TOP.
     */
    protected WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    /**
     * Null until initialize runs; every add, update and remove call goes through it.
     */
    private WindowManager windowManager;

    /**
     * The running slide, if any. At most one is kept, and each new slide cancels the old one
     * first.
     */
    private Animator animator;

    /**
     * Runs posted snaps on the main thread; cancelScheduledSnap and onDestroy clear everything
     * posted here, not only the snaps.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reports drag events back to this object; initialize gives it to rootView, which feeds it
     * touch events.
     */
    protected TouchDragHelper touchProxy = new TouchDragHelper(this);
    private Interpolator interpolator = new DecelerateInterpolator();
    private boolean slideEnabled = true;

    /**
     * Set by attachToWindow, so onDestroy only removes the window once it has been added.
     */
    private boolean attached = false;
    /**
     * While true, attaching also registers the activity lifecycle listener that shows, hides and
     * destroys this view.
     */
    private boolean lifecycleEnabled = true;

    /**
     * Uses getRealSize, which gives the full display including system bars, and falls back to
     * display metrics if the window service is missing; getScreenHeight below works the same way
     * for y.
     */
    public static int getScreenWidth(Activity activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return activity.getResources().getDisplayMetrics().widthPixels;
        }
        Point p = new Point();
        windowManager.getDefaultDisplay().getRealSize(p);
        return p.x;
    }

    public static int getScreenHeight(Activity activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return activity.getResources().getDisplayMetrics().heightPixels;
        }
        Point p = new Point();
        windowManager.getDefaultDisplay().getRealSize(p);
        return p.y;
    }

    /**
     * 初始化
     */
    protected void initialize(FloatViewBuilder builder) {
        // Must run before setup: bindBuilder sets activity, which the root layout and the
        // window-manager lookup below both need.
        positionStore = createPositionStore();
        bindBuilder(builder);
        rootView = new NoScrollFrameLayout(activity);
        rootView.setTouchProxy(touchProxy);
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 安装
     */
    protected void setup() {
        // The subclass fills rootView first so that initLayoutParams can measure the real content
        // size when it picks the start position.
        onCreateView();
        initLayoutParams();
        onViewReady();
    }

    protected void attachToWindow() {
        try {
            // If the add fails, the error is only logged; the code below still runs.
            windowManager.addView(rootView, layoutParams);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.log(getLogTag(), "add  " + getLogTag());
        }
        attached = true;
        if (lifecycleEnabled) {
            // The listener holds only weak references, and it unregisters itself when this
            // activity is destroyed.
            activity.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleListener(activity, this));
        }
    }

    protected void bindBuilder(FloatViewBuilder builder) {
        this.builder = builder;
        activity = builder.activity;
    }

    /**
     * 设置是否允许滑动
     *
     * @param slideEnabled
     */
    public void setSlideEnabled(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
        // Needs rootView, so call it only after initialize; it turns drag interception in the
        // layout on or off.
        rootView.setSlideEnabled(slideEnabled);
    }

    /**
     * @return view
     */
    public View getView() {
        return rootView;
    }

    protected void initLayoutParams() {
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        screenWidth = this.getScreenWidth(activity);
        screenHeight = this.getScreenHeight(activity);
        // Measures with no limits to get the content's natural size before the window has any
        // layout.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rootView.measure(widthMeasureSpec, heightMeasureSpec);
        // Example: screen 1080 wide, view 120 wide, toDp(8)=24 at density 3 gives
        // x=1080-120-24=936; screen 2340 high and view 120 high give y=780-60=720, about a third
        // of the way down.
        layoutParams.x = screenWidth - rootView.getMeasuredWidth() - toDp(EDGE_MARGIN);
        layoutParams.y = screenHeight / 3 - rootView.getMeasuredHeight() / 2;
    }

    @Override
    public void onShow() {
        try {
            rootView.setVisibility(View.VISIBLE);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log(Log.ERROR, getLogTag(), "show fail " + getLogTag(), e);
        }
    }

    @Override
    public void onHide() {
        try {
            rootView.setVisibility(View.GONE);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log(Log.ERROR, getLogTag(), "hide fail" + getLogTag(), e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Pending snaps are dropped first so none runs against a removed window; the activity
            // and builder are then set to null so they are not held.
            handler.removeCallbacksAndMessages(null);
            if (attached) {
                windowManager.removeViewImmediate(rootView);
            }
            cancelAnimation();
            this.activity = null;
            this.builder = null;
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log(Log.ERROR, getLogTag(), "destroy fail" + getLogTag(), e);
        }
    }

    @Override
    public void onDrag(int rawX, int rawY, int deltaX, int deltaY) {
        // The deltas are the pixels moved since the last move event; the position hooks run before
        // and after the window is updated.
        layoutParams.x += deltaX;
        layoutParams.y += deltaY;
        onPositionChanged(layoutParams.x, layoutParams.y);
        windowManager.updateViewLayout(rootView, layoutParams);
        onPositionUpdated(layoutParams.x, layoutParams.y);
    }

    /**
     * Tries an immediate removal first, then a normal removal, and hides any error from either.
     */
    protected void removeFromWindow() {
        try {
            windowManager.removeViewImmediate(rootView);
        } catch (Throwable ignore) {
            try {
                windowManager.removeView(rootView);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Adds the window again with the current params and hides any failure.
     */
    protected void addViewSilently() {
        try {
            windowManager.addView(rootView, layoutParams);
        } catch (Throwable ignore) {
        }
    }

    /**
     * 位置变更监听
     *
     * @param x
     * @param y
     */
    public void onPositionChanged(int x, int y) {

    }

    public void onPositionUpdated(int x, int y) {

    }

    /**
     * Used on every animation frame; a failure is logged and the animation keeps going.
     */
    protected void updateLayout() {
        try {
            windowManager.updateViewLayout(rootView, layoutParams);
        } catch (Throwable e) {
            Logger.log(Log.ERROR, getLogTag(), "updateView fail: " + e.getMessage(), e);
        }
    }

    @Override
    public void onRelease(int rawX, int rawY) {

    }

    protected Animator slideTo(final int targetX) {
        return slideToDelayed(targetX, 0);
    }

    /**
     * Snaps to the nearest edge after getSlideDelay ms unless cancelScheduledSnap, onPress or
     * onDestroy clears the handler first.
     */
    protected void scheduleSnap() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                snapToNearestEdge(0);
            }
        }, getSlideDelay());
    }

    /**
     * Example: x=300 and width 120 put the centre at 360, which is less than 1080/2=540, so the
     * view goes left; with x=900 the centre is 960, so it goes right.
     */
    protected void snapToNearestEdge(int delayMs) {
        // Picks the left edge when the view's centre is left of the middle of the screen.
        if (layoutParams.x + rootView.getWidth() / 2 < screenWidth / 2) {
            snapToEdge(true, delayMs);
        } else {
            snapToEdge(false, delayMs);
        }
    }

    private void snapToEdge(boolean edgeLeft, int delayMs) {
        // Saves the position from before the snap, when a store exists, so it can be restored
        // later.
        if (positionStore != null) {
            positionStore.setX(layoutParams.x);
            positionStore.setY(layoutParams.y);
        }
        // Turns no-limits back on, since onPress turned it off; without it the window could not
        // sit half off-screen.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        int targetX;
        if (edgeLeft) {
            // Half the width sits off-screen on either side: a view 120 wide ends at -60 on the
            // left, or at 1080-60=1020 on a screen 1080 wide.
            targetX = -rootView.getWidth() / 2;
        } else {
            targetX = screenWidth - rootView.getWidth() / 2;
        }
        slideToDelayed(targetX, delayMs);
    }

    protected Animator slideToDelayed(final int targetX, long delayMs) {
        cancelAnimation();
        // The start is read once, so the slide goes from where the window is now.
        final int startX = layoutParams.x;
        ValueAnimator vi = ValueAnimator.ofInt(startX, targetX);
        vi.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The fraction is already eased by the decelerate interpolator that the set gives
                // its child. Example: start 936, target 1020, fraction 0.5 gives x=978.
                layoutParams.x =
                        (int)
                                (startX
                                        + valueAnimator.getAnimatedFraction() * (targetX - startX));
                updateLayout();
            }
        });
        AnimatorSet as = new AnimatorSet();
        as.playTogether(vi);
        as.setInterpolator(interpolator);
        as.setDuration(getAnimationDuration());
        // A delay of 0 starts the slide at once.
        as.setStartDelay(delayMs);
        as.start();
        animator = as;
        return animator;
    }

    protected long getAnimationDuration() {
        return ANIMATION_DURATION_MS;
    }

    @Override
    public void onPress(int rawX, int rawY) {
        // While the finger is down, no-limits is off, so the system keeps the window on screen
        // during the drag; any slide or pending snap is stopped so it does not fight the finger.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        cancelAnimation();
        cancelScheduledSnap();
    }

    /**
     * Clears the listeners and cancels, then forgets the animator, so a new slide starts cleanly
     * from the current x.
     */
    protected void cancelAnimation() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    protected void cancelScheduledSnap() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 创建位置管理器
     */
    @Nullable
    protected abstract FloatPosition createPositionStore();


    /**
     * 创建视图对象
     */
    protected abstract void onCreateView();

    protected void onViewReady() {
    }

    protected int getSlideDelay() {
        return SLIDE_DELAY_MS;
    }

    protected String getLogTag() {
        return "BaseFloatView";
    }

    protected void onAfterAttach() {

    }

    protected void onBeforeDetach() {

    }

    /**
     * 将dp转换为px
     *
     * @param dp
     * @return int
     */
    protected final int toDp(int dp) {
        // Returns pixels from DensityUtils.dp2px for the given dp value.
        return DensityUtils.dp2px(dp);
    }

    /**
     * The Application keeps this callback, so it holds the activity and the view only weakly, so
     * neither is kept alive by it.
     */
    private static class ActivityLifecycleListener implements android.app.Application.ActivityLifecycleCallbacks {
        private WeakReference<FloatViewLifecycle> floatViewRef;
        private WeakReference<Activity> activityRef;

        public ActivityLifecycleListener(Activity activity, FloatViewLifecycle floatView) {
            this.floatViewRef = new WeakReference<>(floatView);
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Events from other activities are ignored; only the activity this view was shown on
            // counts.
            if (activityRef != null && activityRef.get() == activity) {
                FloatViewLifecycle floatView = floatViewRef.get();
                if (floatView != null) {
                    floatView.onShow();
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activityRef != null && activityRef.get() == activity) {
                FloatViewLifecycle floatView = floatViewRef.get();
                if (floatView != null) {
                    floatView.onHide();
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

            // When that activity is destroyed, the view is destroyed and the callback unregisters
            // itself; an error from onDestroy is logged, and unregistering still happens.
            if (activityRef != null && activityRef.get() == activity) {
                FloatViewLifecycle floatView = floatViewRef.get();
                if (floatView != null) {
                    try {
                        floatView.onDestroy();
                    } catch (Exception e) {
                        Logger.log("float View destroy fail:" + e.getMessage());
                    }
                }
                if (activity != null) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        }
    }
}
