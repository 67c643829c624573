/*
 * Base dialog fragment that finds its theme and layout by resource name, sets up the dialog window
 * from overridable hooks, and drives subclass setup once the activity exists. onCreateDialog
 * applies the theme. onCreateView runs setupWindow and inflates the named layout, falling back to
 * an empty FrameLayout. onActivityCreated then either calls initView, loadData, initListener and
 * initData in that order, or dismisses when isReady is false. The showing flag is set by show and
 * cleared by dismissAllowingStateLoss and onDismiss, and onDismiss also notifies the registered
 * dismiss listeners.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.StatusBarUtils;
import com.ss.union.game.sdk.common.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDialogFragment extends DialogFragment {
    protected View contentView;
    private Context context;
    private boolean showing = false;

    /**
     * Listeners are called in the order they were added. The list is an ArrayList, so a listener
     * added twice runs twice.
     */
    protected List<OnDismissListener> dismissListeners = new ArrayList<>();

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    /**
     * The theme is set before super.onCreateDialog because the base implementation builds the
     * dialog with the current theme. A zero style id means the resource was not found, and the
     * default theme stays.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int styleId = ResourceUtils.getStyleId("lg_style_dialog_theme");
        if (styleId != 0) {
            setStyle(STYLE_NORMAL, styleId);
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 窗口设置失败时不影响内容视图的创建
        try {
            // The dialog already exists here, so setupWindow can reach its window before
            // onActivityCreated hands the dialog its content view.
            setupWindow();
        } catch (Throwable throwable) {
        }

        // getLayoutId returns a resource name that ResourceUtils turns into an id; zero is treated
        // as not found.
        int layoutId = ResourceUtils.getLayoutId(getLayoutId());

        if (layoutId == 0) {
            // 资源未找到时，尝试用可用的 context 重新初始化后再查找
            Context dialogContext = null;

            // Candidate contexts are tried in order: the fragment context (only on API 23+), then
            // the activity, then the container, then the dialog. The first non-null one wins.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                dialogContext = getContext();
            }

            if (dialogContext == null) {
                dialogContext = getActivity();
            }

            if (dialogContext == null && container != null) {
                dialogContext = container.getContext();
            }

            if (dialogContext == null && getDialog() != null) {
                dialogContext = getDialog().getContext();
            }

            // The lookup is retried only when the shared app context was empty. If it was already
            // set, a zero id stays zero.
            if (dialogContext != null && AppContextHolder.getContext() == null) {
                AppContextHolder.init(dialogContext.getApplicationContext());
                layoutId = ResourceUtils.getLayoutId(getLayoutId());
            }

            // If the layout is still unresolved, an empty FrameLayout stands in. If there is no
            // context at all, contentView stays null.
            if (layoutId == 0) {
                if (dialogContext != null) {
                    contentView = new FrameLayout(dialogContext);
                }
            } else {
                contentView = inflater.inflate(layoutId, container, false);
            }
        } else {
            contentView = inflater.inflate(layoutId, container, false);
        }

        if (contentView != null) {
            context = contentView.getContext();
        }

        return contentView;
    }

    /**
     * super runs first so the dialog has its content before subclasses touch views. A false
     * isReady dismisses at once, and no init hook is called.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (isReady()) {
            initView();
            loadData();
            initListener();
            initData();
        } else {
            dismiss();
        }
    }

    /**
     * Turns the name into an id and searches the content view. Returns null when onCreateView
     * produced no view.
     */
    protected View findViewByName(String name) {
        if (contentView == null) {
            return null;
        }

        int id = ResourceUtils.getId(name);
        return contentView.findViewById(id);
    }

    /**
     * 布局名称
     *
     * @return
     */
    protected abstract String getLayoutId();

    /**
     * DialogFragment 是否可以展示
     *
     * @return false 时直接关闭
     */
    protected abstract boolean isReady();

    /**
     * 初始化 view
     */
    protected abstract void initView();

    /**
     * 初始化 view 监听
     */
    protected abstract void initListener();

    /**
     * 初始化请求获取数据
     */
    protected abstract void loadData();

    /**
     * 展示数据到 view 上
     */
    protected abstract void initData();

    /**
     * back 键是否关闭 dialog
     *
     * @return true 表示关闭 false 表示不关闭
     */
    protected boolean isBackCancelable() {
        return false;
    }

    /**
     * dialog  canceledOnTouchOutside
     *
     * @return true 表示关闭 false 表示不关闭
     */
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    /**
     * 入场动画
     *
     * @return 入场动画样式，0 表示没有
     */
    protected int getEnterAnimation() {
        return 0;
    }

    /**
     * 退场动画
     *
     * @return 退场动画样式，0 表示没有
     */
    protected int getExitAnimation() {
        return 0;
    }

    /**
     * window width
     *
     * @return WindowManager.LayoutParams.MATCH_PARENT / WRAP_CONTENT
     */
    protected int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * window height
     *
     * @return WindowManager.LayoutParams.MATCH_PARENT / WRAP_CONTENT
     */
    protected int getHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * 设置位置 getWindow().setGravity(gravity)
     *
     * @return Gravity.CENTER, Gravity.TOP, Gravity.BOTTOM ...
     */
    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * 是否去掉黑色遮罩
     *
     * @return
     */
    protected boolean isTransparentBackground() {
        return false;
    }

    /**
     * 黑色遮罩的透明度，范围 [0f, 1f]，超出范围时不设置
     *
     * @return
     */
    protected float getDimAmount() {
        return -1f;
    }

    /**
     * dialog 是否适配 statusbar 沉浸式
     *
     * @return
     */
    public boolean isFitStatusBar() {
        return true;
    }

    /**
     * @return true 表示 back 键已被处理，不再关闭 dialog
     */
    protected boolean isBackPressHandled() {
        return false;
    }

    /**
     * 键盘弹出模式，-1 表示不设置
     *
     * @return
     */
    protected int getSoftInputMode() {
        return -1;
    }

    /**
     * dialog 是否正在展示
     *
     * @return
     */
    public boolean isShowing() {
        return showing;
    }

    /**
     * The flag is set once super.show() returns, so a second call made before dismissal is ignored
     * and a show that throws leaves it clear.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // 避免重复展示
        if (!showing) {
            super.show(manager, tag);
            showing = true;
        }
    }

    /**
     * Every dismiss goes through the state-loss variant, so all dismiss calls clear showing the
     * same way.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }


    @Override
    public void dismissAllowingStateLoss() {
        // Any error from the framework dismissal is swallowed. showing is still cleared, so a
        // later show call is not blocked.
        try {
            super.dismissAllowingStateLoss();
        } catch (Throwable e){}

        showing = false;
    }

    /**
     * Does nothing when there is no dialog or no window; otherwise every window hook is read in
     * turn.
     */
    protected void setupWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        final Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // Replacing the window background with a transparent drawable leaves only the layout's
            // own background visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            //  statusBar 沉浸式
            if (isFitStatusBar()) {
                StatusBarUtils.applyImmersive(this);
            }

            int softInputMode = getSoftInputMode();
            if (softInputMode != -1) {
                window.setSoftInputMode(softInputMode);
                // adjustResize 时把底部 inset 作为 decorView 的 padding
                if (softInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
                    // Only adjustResize installs the insets listener. Each time insets arrive, the
                    // bottom padding is set to the system window bottom inset; for example, an 800
                    // px inset becomes 800 px of padding, while the other sides keep theirs.
                    final View decorView = window.getDecorView();
                    // The insets listener API exists from API 20, so older devices get the soft
                    // input mode without the padding.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                        decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                            @Override
                            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                                decorView.setPadding(decorView.getPaddingLeft(), decorView.getPaddingTop(), decorView.getPaddingRight(), insets.getSystemWindowInsetBottom());
                                return insets;
                            }
                        });
                    }
                }
            }

            window.setGravity(getGravity());
            // 先用入场动画，入场动画结束后换成退场动画
            int enterAnimation = getEnterAnimation();
            if (enterAnimation != 0) {
                // An exit style is never applied without an enter style. The swap waits for the
                // lg_int_slide_anim_time integer, with 400 passed as the default.
                window.setWindowAnimations(enterAnimation);
                final int exitAnimation = getExitAnimation();
                if (exitAnimation != 0) {
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            window.setWindowAnimations(exitAnimation);
                        }
                    }, ResourceUtils.optInt("lg_int_slide_anim_time", 400));
                }
            }

            if (window.getDecorView() != null) {
                // Clears the decor padding at setup. The adjustResize listener can still set the
                // bottom padding when insets arrive later.
                window.getDecorView().setPadding(0, 0, 0, 0);
            }

            // back 键由这里处理，dialog 本身不可取消
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Both down and up back events are consumed, so the dialog's own back handling
                    // never runs. The decision is made once, on ACTION_UP.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            // isBackPressHandled is asked first, so a subclass that handles the
                            // key (MainDialog popping a page) prevents the dismiss even when
                            // isBackCancelable is true.
                            if (!isBackPressHandled()) {
                                if (isBackCancelable()) {
                                    BaseDialogFragment.this.dismiss();
                                }
                            }
                        }
                        return true;
                    }
                    // Any other key goes on to the dialog's normal handling.
                    return false;
                }
            });

            // Cancel is turned off, and touch-outside is then taken from the hook. The back key is
            // consumed by the listener above either way.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());

            WindowManager.LayoutParams params = window.getAttributes();
            // Accepts MATCH_PARENT, WRAP_CONTENT or a pixel size. Values only take effect through
            // the setAttributes call below.
            params.width = getWidth();
            params.height = getHeight();

            //  黑色遮罩
            if (isTransparentBackground()) {
                // A transparent background forces zero dim and takes precedence over getDimAmount.
                params.dimAmount = 0f;
            } else {
                float dimAmount = getDimAmount();
                // Only values in [0, 1] are applied. For example, 0.5 is applied, while the
                // default -1 or a value of 1.5 leaves the theme's dim.
                if (dimAmount >= 0 && dimAmount <= 1) {
                    params.dimAmount = dimAmount;
                }
            }

            window.setAttributes(params);
        }
    }

    /**
     * showing is cleared here too because a dialog-level dismissal, such as a touch outside,
     * reaches this method without going through dismiss. Every registered listener then gets the
     * same dialog interface.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        showing = false;

        if (!dismissListeners.isEmpty()) {
            for (OnDismissListener dismissListener : dismissListeners) {
                dismissListener.onDismiss(dialog);
            }
        }
    }

    /**
     * Returns this, so registrations can be chained before show.
     */
    public BaseDialogFragment addDismissListener(OnDismissListener dismissListener) {
        dismissListeners.add(dismissListener);
        return this;
    }
}
