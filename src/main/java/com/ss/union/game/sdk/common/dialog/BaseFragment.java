/*
 * Base page fragment shown inside a MainDialog. It wraps the layout named by getLayoutId in a
 * full-size FrameLayout and caches its Context so getContext keeps answering. Setup runs through
 * init, which checks the arguments, attaches the presenter and calls initView, initData,
 * initListener and loadData in that order. init runs from onActivityCreated, or, with lazy
 * loading, only once the fragment is both visible and has a view. Navigation, back and close hide
 * the keyboard and delegate to the host dialog set by MainDialog.showFragment, and the presenter
 * is detached when the view is destroyed.
 */
package com.ss.union.game.sdk.common.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.common.mvp.Presenter;
import com.ss.union.game.sdk.common.mvp.BaseView;
import com.ss.union.game.sdk.common.util.AntiShakeListener;
import com.ss.union.game.sdk.common.util.DensityUtils;
import com.ss.union.game.sdk.common.util.LoadingDialogUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.StatusBarUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.common.util.log.Logger;

import java.util.List;

/**
 * 基础 Fragment
 */
public abstract class BaseFragment<C, P extends Presenter> extends Fragment implements BaseView {

    /**
     * Full-size wrapper holding the inflated layout; both findViewById overloads search inside it.
     */
    protected ViewGroup containerView;
    /**
     * Cached host context. getContext returns this field, and nothing here clears it.
     */
    private Context context;

    /**
     * 是否处于显示状态
     */
    protected boolean isVisible = false;

    /**
     * True once lazyLoad has run init for the current view; reset in onDestroyView.
     */
    protected boolean isLazyLoad = false;

    /**
     * Set at the end of onCreateView and cleared in onDestroyView. setUserVisibleHint only records
     * the flag until it is set.
     */
    private boolean viewCreated = false;
    protected P mPresenter;
    /**
     * Host dialog injected by MainDialog.showFragment. While it is null, navigation, replace, back
     * and close do nothing.
     */
    private MainDialog dialog;

    private C callback;

    /**
     * 是否处于暂停状态
     */
    protected boolean isPaused;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        onAttachToContext(context);
    }

    /**
     * On API 23+ the framework calls onAttach(Context), whose super call also reaches this method.
     * The version check keeps onAttachToContext from running twice there, while older releases
     * reach it only through here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    protected void onAttachToContext(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Falls back to the container's context when onAttach has not set one.
        if (context == null) {
            context = container.getContext();
        }


        // A null inflater is rebuilt from the activity, the cached context or the app context, in
        // that order.
        if (inflater == null) {
            if (getActivity() != null) {
                inflater = LayoutInflater.from(getActivity());
            } else if (getContext() != null) {
                inflater = LayoutInflater.from(getContext());
            } else if (AppContextHolder.getContext() != null) {
                inflater = LayoutInflater.from(AppContextHolder.getContext());
            }
        }


        // getContext is overridden, so this uses the cached field rather than the framework host
        // context.
        containerView = new FrameLayout(getContext());
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerView.setLayoutParams(layoutParams);

        if (inflater != null) {
            // 避免因清理数据导致的 context 丢失
            int layoutId = ResourceUtils.getLayoutId(getLayoutId());
            if (layoutId == 0) {
                if (AppContextHolder.getContext() == null) {
                    AppContextHolder.init(getContext().getApplicationContext());
                    layoutId = ResourceUtils.getLayoutId(getLayoutId());
                }
            }

            // Inflated with a null root, so the layout root's own layout_ sizes are not applied;
            // FrameLayout.addView gives it default match_parent params.
            containerView.addView(inflater.inflate(layoutId, null));
        } else {
            // With no inflater at all, the base Fragment implementation is asked for the view
            // instead.
            containerView.addView(super.onCreateView(inflater, container, savedInstanceState));
        }

        // Marking the view as created lets later visibility hints and lazyLoad proceed.
        viewCreated = true;
        isPaused = false;
        return containerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With lazy loading on, init waits until lazyLoad sees a visible fragment. Otherwise it
        // runs as soon as the activity exists.
        if (isOpenLazyLoad()) {
            lazyLoad();
        } else {
            init();
        }
    }

    /**
     * The presenter is attached before any view hook, so those hooks can use mPresenter. Rejected
     * arguments log and call back, which pops this page or dismisses the host dialog when it is
     * the only page.
     */
    protected void init() {
        if (initArgument(getArguments())) {
            setPresenter(initPresenter());

            initView();
            initData();
            initListener();
            loadData();
        } else {
            Logger.log(getClass().getSimpleName() + " show error ，parameter error");
            back();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        isPaused = false;
        // onVisible fires only when the fragment is attached and not hidden, so a page hidden
        // under a pushed page stays silent on resume.
        if (isAdded() && !isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        isPaused = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Lazy state is reset so a recreated view runs init again. The presenter is detached so it
        // keeps no reference to this view.
        isLazyLoad = false;
        isVisible = false;

        viewCreated = false;
        detachPresenter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The flag is recorded even before the view exists, so onActivityCreated can later see it
        // in lazyLoad.
        this.isVisible = isVisibleToUser;
        if (!viewCreated) return;
        if (isVisibleToUser) {
            if (isOpenLazyLoad()) {
                lazyLoad();
            }
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // MainDialog hides this page when it pushes another. Showing it again after a pop calls
        // onVisible, which reapplies this page's status bar.
        this.isVisible = !hidden;

        if (hidden) {
            onInvisible();
        } else {
            onVisible();
        }
    }

    /**
     * Return true to consume the back key. MainDialog asks only its top child fragment.
     */
    protected boolean onBackPressed() {
        return false;
    }

    /**
     * view
     *
     * @param id view  id
     * @param <T>
     * @return
     */
    protected <T extends View> T findViewById(int id) {
        if (containerView == null) {
            return null;
        }

        return containerView.findViewById(id);
    }

    /**
     * Returns null when containerView has not been created yet.
     */
    protected <T extends View> T findViewById(String name) {
        int id = ResourceUtils.getId(name);
        return findViewById(id);
    }

    protected int layoutId(String name) {
        return ResourceUtils.getLayoutId(name);
    }

    /**
     * 获取 Fragment 的 Context 保证 Context 不会丢失
     *
     * @return
     */
    @Override
    public Context getContext() {
        return context;
    }

    /**
     * 可见时回调
     */
    protected void onVisible() {
        // Reapplied on each call, so whichever page becomes visible sets its own status bar on the
        // shared dialog.
        this.isVisible = true;

        applyStatusBar();
    }

    /**
     * 标识 Fragment 不可见
     */
    protected void onInvisible() {
        // no-op
    }


    /**
     * 可见且视图已创建时只初始化一次
     */
    private void lazyLoad() {
        // Example: a hint of true before onCreateView only records isVisible; onActivityCreated
        // then finds the fragment visible and created and runs init; later true hints find
        // isLazyLoad set and skip it.
        if (isVisible && viewCreated && !isLazyLoad) {
            isLazyLoad = true;
            init();
        }
    }

    public void setCallback(C callback) {
        this.callback = callback;
    }

    protected C getCallback() {
        return callback;
    }

    void setHostDialog(MainDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * 在主 dialog 内跳转到新的 Fragment，当前 Fragment 保留在回退栈中
     */
    public void navigation(BaseFragment fragment) {
        // The current page is hidden and the new one added on the back stack, so back returns
        // here.
        if (dialog != null) {
            hideKeyboard();
            dialog.showFragment(this, fragment);
        }
    }

    /**
     *
     * @param fragment
     * 用新的 Fragment 替换当前内容
     */
    protected void replace(BaseFragment fragment) {
        // A null source makes MainDialog replace the content without adding it to the back stack.
        if (dialog != null) {
            hideKeyboard();
            dialog.showFragment(null, fragment);
        }
    }

    /**
     * 返回上一个 Fragment，没有时关闭 dialog
     */
    protected void back() {
        if (dialog != null) {
            hideKeyboard();
            dialog.back();
        }
    }

    public void close() {
        if (dialog != null) {
            hideKeyboard();
            dialog.dismissAllowingStateLoss();
        }
    }

    protected Window getWindow(){
        // Null when there is no host or the host's dialog has not been created.
        if(dialog!=null&&dialog.getDialog()!=null){
            return dialog.getDialog().getWindow();
        }
        return null;
    }


    protected MainDialog getDialog() {
        return dialog;
    }

    /**
     * 判断 dialog 是否可以返回
     */
    protected boolean canShowBack() {
        // True only when the host holds more than one child fragment, the same condition under
        // which MainDialog.back pops instead of dismissing.
        if (dialog != null) {
            List<Fragment> fragmentList = dialog.getChildFragments();
            if (fragmentList != null && fragmentList.size() > 1) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * The handle is kept so hideLoading can dismiss the same dialog. A second showLoading replaces
     * the stored handle.
     */
    private void showLoadingDialog() {
        loadingDialog = LoadingDialogUtils.show();
    }

    private void hideLoadingDialog() {
        LoadingDialogUtils.dismiss(loadingDialog);
        loadingDialog = null;
    }

    private ProgressDialog loadingDialog;

    protected void hideKeyboard() {
        if (containerView != null && context != null) {
            // The keyboard is hidden only when a view inside this page has focus, using that
            // view's window token.
            View focusedChild = containerView.findFocus();
            if (focusedChild != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(focusedChild.getWindowToken(), 0);
                }
            }
        }
    }

    public void log(String msg) {
        Logger.log(msg);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    private int orientation = -1;

    /**
     * 横竖屏切换时回调
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // orientation starts at -1, so the first configuration change always dispatches. A repeat
        // of the same orientation returns early, and values other than landscape or portrait are
        // stored without calling either hook.
        if (this.orientation == newConfig.orientation) {
            return;
        }
        this.orientation = newConfig.orientation;

        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenChange2Landscape();
        } else if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenChange2Portrait();
        }
    }

    /**
     * 屏幕是否横屏
     */
    protected boolean isLandscape() {
        return DensityUtils.isLandscape();
    }

    protected void screenChange2Landscape() {
        // no-op
    }

    protected void screenChange2Portrait() {
        // no-op
    }

    protected boolean isOpenLazyLoad() {
        return false;
    }

    protected abstract String getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void loadData();

    protected abstract void initData();

    protected abstract boolean initArgument(Bundle arguments);

    /**
     * 状态栏是否使用黑色字体
     */
    protected boolean isStatusBarDarkMode() {
        return true;
    }

    /**
     * dialog 的状态栏颜色，默认透明
     *
     * @return 样式 #AARRGGBB
     */
    protected String statusBarColor() {
        return "#00000000";
    }

    /**
     * 是否显示状态栏
     *
     * @return
     */
    protected boolean isShowStatusBar() {
        return false;
    }

    private void applyStatusBar() {
        // Without a host dialog the status bar is left unchanged.
        if (getDialog() != null) {

            if (isShowStatusBar()) {
                StatusBarUtils.showStatusBar(getDialog());
                StatusBarUtils.setStatusBarColor(getDialog(), statusBarColor());
                StatusBarUtils.setStatusBarDarkMode(getDialog(), isStatusBarDarkMode());
            } else {
                StatusBarUtils.hideStatusBar(getDialog());
            }
        }
    }

    /**
     * Adds the status bar height to the existing top padding. For example, 16 px plus a 60 px bar
     * gives 76 px, and calling it twice adds the height twice.
     */
    protected void fitStatusBar(View view) {
        if (view != null) {
            int paddingLeft = view.getPaddingLeft();
            int paddingTop = view.getPaddingTop();
            int paddingRight = view.getPaddingRight();
            int paddingBottom = view.getPaddingBottom();
            view.setPadding(paddingLeft, paddingTop + StatusBarUtils.getStatusBarHeight(), paddingRight, paddingBottom);
        }
    }

    /**
     * The default null makes setPresenter attach nothing, so mPresenter stays null.
     */
    protected P initPresenter() {
        return null;
    }

    private void setPresenter(P presenter) {
        this.mPresenter = presenter;
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    private void detachPresenter() {
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        try {
            Animator animator = null;
            // These four ids match the ones MainDialog sets for pushes and pops. Each builds a 400
            // ms translationX slide across the screen width; on a 1080 px screen, slide_in_right
            // runs from 1080 to 0 and slide_out_left from 0 to -1080. Any other animation, or any
            // error, goes to the base implementation.
            if (nextAnim == ResourceUtils.getAnimatorId("lg_animator_slide_in_right")) {
                animator = ObjectAnimator.ofFloat(null, "translationX", DensityUtils.getScreenWidth(), 0f);
                animator.setDuration(400);
            } else if (nextAnim == ResourceUtils.getAnimatorId("lg_animator_slide_out_left")) {
                animator = ObjectAnimator.ofFloat(null, "translationX", 0f, -DensityUtils.getScreenWidth());
                animator.setDuration(400);
            } else if (nextAnim == ResourceUtils.getAnimatorId("lg_animator_slide_in_left")) {
                animator = ObjectAnimator.ofFloat(null, "translationX", -DensityUtils.getScreenWidth(), 0f);
                animator.setDuration(400);
            } else if (nextAnim == ResourceUtils.getAnimatorId("lg_animator_slide_out_right")) {
                animator = ObjectAnimator.ofFloat(null, "translationX", 0f, DensityUtils.getScreenWidth());
                animator.setDuration(400);
            } else {
                animator = super.onCreateAnimator(transit, enter, nextAnim);
            }
            return animator;
        } catch (Throwable throwable) {
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void toast(String text) {
        ToastUtils.getInstance().show(text);
    }

    protected View.OnClickListener antiShake(View.OnClickListener listener) {
        return new AntiShakeListener(listener);
    }

}
