/*
 * Shows a draggable floating button for the automatic detection feature that docks to the left or
 * right screen edge. Tapping a collapsed button expands it with a label. Tapping an expanded one
 * opens LGAutomaticDetectionDetailFragment. Dragging moves it and clamps it inside per-orientation
 * margins. Releasing it re-docks it to the nearer half of the screen. dockPosition is the shared
 * state read by the click handler, the auto-hide Handler and the drag code. Every snap/expand
 * method sets it first, then re-measures and slides.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.union.game.sdk.common.util.AntiShakeListener;
import com.ss.union.game.sdk.common.util.DensityUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SystemBarUtils;
import com.ss.union.game.sdk.common.ui.floatview.BaseFloatView;
import com.ss.union.game.sdk.common.ui.floatview.ConfigurationListener;
import com.ss.union.game.sdk.common.ui.floatview.FloatPosition;

/**
 * 自动化测试 悬浮窗
 */
public class AutomaticDetectionFloatView extends BaseFloatView implements ConfigurationListener {
    private static final String TAG = "LGAutomaticDetectionFloatView";
    /**
     * Delay in milliseconds before an expanded button collapses back to its normal docked form.
     */
    private static final int AUTO_HIDE_DELAY_MS = 4 * 1000;
    /**
     * Message code used both to post the auto-hide and to cancel it in showCircle.
     */
    private static final int MSG_AUTO_HIDE = 99;

    /**
     * Only assigned in onConfigChanged, so until the first configuration change it stays false and
     * onDrag clamps with the portrait margins.
     */
    private boolean landscape;//是否横屏

    /**
     * Screen sides taken once in onCreateView, so onConfigChanged can rebuild width and height for
     * either orientation without measuring again.
     */
    int shortSide;
    int longSide;

    /**
     * The NORMAL states show only the background, with both labels gone. The EXPEND states show
     * the label on the docked side and arm the auto-hide.
     */
    enum DockPosition {
        LEFT_NORMAL,//停靠左边
        LEFT_EXPEND,//停靠左边,展开
        RIGHT_NORMAL,//停靠右边
        RIGHT_EXPEND,//停靠右边,展开
    }

    /**
     * 悬浮窗的停靠位置,左/右
     */
    private DockPosition dockPosition = DockPosition.RIGHT_NORMAL;

    /**
     * Values are pixels from DensityUtils.dp2px. Only left, top and bottom are read, by
     * getLeftMargin and the onDrag clamps.
     */
    private Margins landscapeMargins = new Margins();//横屏时,各边的边距
    private Margins portraitMargins = new Margins();//竖屏时,各边的边距

    private View rootLayout;
    private TextView leftLabel;
    private TextView rightLabel;

    /**
     * Runs on the main looper because it changes views. It collapses an expanded button on the
     * same side it is docked to, and ignores a message that arrives while the button is already
     * collapsed.
     */
    private Handler autoHideHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_AUTO_HIDE) {
                switch (dockPosition) {
                    case LEFT_EXPEND:
                        snapLeft();
                        break;
                    case RIGHT_EXPEND:
                        snapRight();
                        break;
                }
            }
        }
    };


    @Override
    protected void onCreateView() {
        //手机屏幕的长边与短边
        int width = getScreenWidth(activity);
        int height = getScreenHeight(activity);
        shortSide = Math.min(width, height);
        longSide = Math.max(width, height);

        // Inflated with attachToRoot false and then added by hand, so rootView holds the layout
        // before bindViews looks up its children.
        View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("lg_automatic_detection_float_view"), rootView, false);
        rootView.addView(view);
        bindViews();
    }

    @Override
    protected void initLayoutParams() {
        super.initLayoutParams();
        //取消全屏标志
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        //布局在整个屏幕内
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        //横屏时,各边的边距
        landscapeMargins.left = SystemBarUtils.hasNotch(activity)
                ? DensityUtils.dp2px(44.0F)//留出凸起的空间
                : 0;
        landscapeMargins.top = DensityUtils.dp2px(31.0F);
        landscapeMargins.right = 0;//靠右边停靠,不需要
        landscapeMargins.bottom = DensityUtils.dp2px(32.0F);
        //竖屏时,各边的边距
        portraitMargins.left = 0;
        portraitMargins.top = DensityUtils.dp2px(44.0F);
        portraitMargins.right = 0;//靠右边停靠,不需要
        portraitMargins.bottom = DensityUtils.dp2px(34.0F);

        // Deferred to the UI message queue rather than run inside initLayoutParams, so the first
        // docking happens later, with the view in place.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                positionInitially();
            }
        });
    }

    /**
     * 初始化位置
     */
    private void positionInitially() {
        //设置初始化停靠在右边位置
        rootView.measure(0, 0);
        // Puts the right edge of the view on the screen's right edge, e.g. 1080 wide screen and
        // 160 px view gives x = 920.
        layoutParams.x = screenWidth - rootView.getMeasuredWidth();//停靠在右边
        // A third of the way down, lifted by 44dp + 33dp. At density 3 on a 2400 px tall screen
        // this is 800 - 132 - 99 = 569.
        layoutParams.y = screenHeight / 3 - DensityUtils.dp2px(44.0F) - DensityUtils.dp2px(33.0F);
        //停靠在右边位置
        snapRight();
    }

    private void bindViews() {
        rootLayout = findViewByName("lg_automatic_detection_float_layout_root");
        leftLabel = findViewByName("lg_detection_float_view_tv_left");
        rightLabel = findViewByName("lg_detection_float_view_tv_right");

        // Registers for orientation changes so onConfigChanged can swap the screen sides and
        // re-dock.
        rootView.addConfigurationListener(this);
        rootLayout.setOnClickListener(new AntiShakeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap expands the collapsed button on its current side. A second tap
                // while expanded opens the detail screen.
                switch (dockPosition) {
                    case LEFT_NORMAL:
                        expandLeft();
                        break;
                    case LEFT_EXPEND:
                        //打开测试详情
                        openDetail();
                        break;
                    case RIGHT_NORMAL:
                        expandRight();
                        break;
                    case RIGHT_EXPEND:
                        //打开测试详情
                        openDetail();
                        break;
                }
            }
        }));
    }

    private void scheduleAutoHide() {
        // Each call queues another message without removing earlier ones. Only showCircle clears
        // them.
        autoHideHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, AUTO_HIDE_DELAY_MS);
    }

    /**
     * 拖拽中
     */
    @Override
    public void onDrag(int rawX, int rawY, int xInScreen, int yInScreen) {
        // The offsets are added to the current position as deltas. While expanded only y moves, so
        // the wide button stays pinned to its edge.
        if (!isExpanded()) {
            layoutParams.x += xInScreen;
        }
        layoutParams.y += yInScreen;
        //限制在屏幕内
        if (landscape) {//横屏
            if (!isExpanded()) {
                layoutParams.x = Math.max(landscapeMargins.left, layoutParams.x);
            }
            layoutParams.y = Math.max(landscapeMargins.top, layoutParams.y);
            // Keeps the whole view between the top and bottom margins, e.g. screen 2000, bottom
            // 102, view 150 and top 132 hold y in 132..1748.
            layoutParams.y = Math.min(getScreenHeight(activity) - landscapeMargins.bottom - rootLayout.getMeasuredHeight(), layoutParams.y);
        } else {//竖屏
            layoutParams.y = Math.max(portraitMargins.top, layoutParams.y);
            layoutParams.y = Math.min(getScreenHeight(activity) - portraitMargins.bottom - rootLayout.getMeasuredHeight(), layoutParams.y);
        }

        //更新位置
        showCircle();
        updateLayout();
    }

    /**
     * 释放拖拽动作
     */
    @Override
    public void onRelease(int rawX, int rawY) {
        super.onRelease(rawX, rawY);
        // Chooses the side by x alone, e.g. on a 1080 wide screen x = 600 docks right, while x =
        // 540 docks left because the test is strict. An expanded button stays expanded on its new
        // side.
        if (layoutParams.x > screenWidth / 2) {
            if (isExpanded())
                expandRight();
            else
                snapRight();
        } else {
            if (isExpanded())
                expandLeft();
            else
                snapLeft();
        }
    }

    /**
     * 获取左边,x的坐标
     */
    private int getLeftMargin() {
        // In landscape this returns the notch margin held in landscapeMargins. Otherwise it returns
        // 0.
        return landscape ? landscapeMargins.left : portraitMargins.left;
    }

    /**
     * 按钮释放在左边
     */
    private void snapLeft() {
        // Set before anything else because the auto-hide handler and the click switch decide their
        // action from dockPosition.
        dockPosition = DockPosition.LEFT_NORMAL;
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableId("lg_detection_left_normal_bg"));
        leftLabel.setVisibility(View.GONE);
        rightLabel.setVisibility(View.GONE);
        //重新测量
        rootView.measure(0, 0);
        slideTo(getLeftMargin());
    }

    /**
     * 展开显示左边按钮
     */
    private void expandLeft() {
        dockPosition = DockPosition.LEFT_EXPEND;
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableId("lg_detection_left_extend_bg"));
        leftLabel.setVisibility(View.VISIBLE);
        rightLabel.setVisibility(View.GONE);
        //重新测量
        rootView.measure(0, 0);
        slideTo(getLeftMargin());
        scheduleAutoHide();//4秒后自动收起
    }

    /**
     * 按钮停靠在右边
     */
    private void snapRight() {
        dockPosition = DockPosition.RIGHT_NORMAL;
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableId("lg_detection_right_normal_bg"));
        leftLabel.setVisibility(View.GONE);
        rightLabel.setVisibility(View.GONE);
        //重新测量
        rootView.measure(0, 0);
        // The target x uses the width just measured, so collapsed and expanded buttons both end
        // flush with the right edge.
        slideTo(screenWidth - rootView.getMeasuredWidth());
    }

    /**
     * 展开显示右边按钮
     */
    private void expandRight() {
        dockPosition = DockPosition.RIGHT_EXPEND;
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableId("lg_detection_right_extend_bg"));
        leftLabel.setVisibility(View.GONE);
        rightLabel.setVisibility(View.VISIBLE);
        //重新测量
        rootView.measure(0, 0);
        slideTo(screenWidth - rootView.getMeasuredWidth());
        // Each expand arms a fresh collapse; dragging cancels it through showCircle and releasing
        // re-arms it if still expanded.
        scheduleAutoHide();//4秒后自动收起
    }

    /**
     * 拖拽时未展开则显示圆形按钮,并取消自动收起
     */
    private void showCircle() {
        // An expanded button keeps its look while dragged. A collapsed one turns into the circle
        // background until onRelease docks it again.
        if (!isExpanded()) {
            rootLayout.setBackgroundResource(ResourceUtils.getDrawableId("lg_circle_99000000"));
            leftLabel.setVisibility(View.GONE);
            rightLabel.setVisibility(View.GONE);
        }
        autoHideHandler.removeMessages(MSG_AUTO_HIDE);
    }

    /**
     * 是否展开了
     */
    private boolean isExpanded() {
        return dockPosition == DockPosition.LEFT_EXPEND
                || dockPosition == DockPosition.RIGHT_EXPEND;
    }

    /**
     * 横竖屏切换时触发
     */
    @Override
    public void onConfigChanged(Configuration newConfig) {
        // Rebuilds screenWidth and screenHeight from the sides stored in onCreateView, then
        // re-docks on the right at the initial height, dropping any dragged position.
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        //横竖屏切换了,需要同步更新
        if (landscape) {
            this.screenWidth = longSide;
            this.screenHeight = shortSide;
        } else {
            this.screenWidth = shortSide;
            this.screenHeight = longSide;
        }

        positionInitially();//重置位置
    }

    /**
     * The cast is unchecked; the caller's variable type picks T, so a wrong type only fails where
     * the result is used.
     */
    private <T extends View> T findViewByName(String name) {
        //noinspection unchecked
        return (T) rootView.findViewById(ResourceUtils.getId(name));
    }

    //------------------------------------------------------------------------------
    static class Margins {
        /**
         * Pixel insets per edge.
         */
        int left;
        int top;
        int right;
        int bottom;
    }

    /**
     * 打开测试详情界面
     */
    private void openDetail() {
        LGAutomaticDetectionDetailFragment.show();
    }

    @Nullable
    @Override
    protected FloatPosition createPositionStore() {
        // Supplies no FloatPosition from this subclass.
        return null;
    }
}
