/*
 * Dialog that hosts a stack of BaseFragment pages in its child fragment manager, inside the
 * lg_main_dialog_content view of lg_dialog_main. A first page set through setContentFragment and a
 * non-null arguments bundle are both needed for isReady, after which loadData places that page.
 * Later pages are pushed on the back stack with slide animators. The back key or back() pops them
 * until one remains, then dismisses the dialog. Argument keys choose the window enter and exit
 * animation, the soft input mode, the transparent background and whether back may dismiss.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;

import com.ss.union.game.sdk.common.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class MainDialog extends BaseDialogFragment {

    /**
     * Keys of the arguments bundle read by the window hooks below.
     */
    public static final String ARG_TRANSPARENT_BACKGROUND = "bundle_transparent_background";
    public static final String ARG_STATUS_BAR_STATUS = "bundle_status_bar_status";
    public static final String ARG_SOFT_INPUT_MODE = "bundle_window_soft_input_mode";
    public static final String ARG_FLOW_ANIMATION = "flow_animation";
    public static final String ARG_CANCELABLE = "bundle_cancelable";

    /**
     * 用于按序号查找子 Fragment 的 Bundle
     */
    private final Bundle fragmentKeyBundle = new Bundle();

    /**
     * First page, placed by loadData; it is held in this field rather than in the arguments.
     */
    private BaseFragment contentFragment;

    public void setContentFragment(BaseFragment fragment) {
        this.contentFragment = fragment;
    }

    @Override
    protected String getLayoutId() {
        return "lg_dialog_main";
    }

    /**
     * Arguments must be non-null, even if empty. Without them or a content fragment, the base
     * class dismisses before loadData runs.
     */
    @Override
    protected boolean isReady() {
        return getArguments() != null && contentFragment != null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {
        // showFragment also returns early on a null page, so nothing is committed after this
        // dismiss.
        if (contentFragment == null) {
            dismiss();
        }

        showFragment(null, contentFragment);
    }

    @Override
    protected void initData() {

    }

    // 返回键先交给栈顶 Fragment 处理，其次弹出回退栈
    @Override
    protected boolean isBackPressHandled() {
        // Example with two pages: if the top page's onBackPressed returns false, the back stack is
        // popped and the key is consumed. With one page, the base result false lets the key
        // listener check isBackCancelable, which reads ARG_CANCELABLE.
        List<Fragment> fragmentList = getChildFragments();
        if (fragmentList.size() > 0) {
            Fragment lastFragment = fragmentList.get(fragmentList.size() - 1);
            if (lastFragment instanceof BaseFragment) {
                if (((BaseFragment) lastFragment).onBackPressed()) {
                    return true;
                }
            }

            if (fragmentList.size() > 1) {
                getChildFragmentManager().popBackStack();
                return true;
            }
        }

        return super.isBackPressHandled();
    }

    @Override
    protected int getEnterAnimation() {
        Bundle arguments = getArguments();
        // DEFAULT, NONE, a missing value or an unknown value all give 0, which makes setupWindow
        // skip window animations. Each direction maps to a style looked up by name.
        int flowAnimation = DialogHelper.FlowAnimationType.DEFAULT.value;
        if (arguments != null) {
            flowAnimation = arguments.getInt(ARG_FLOW_ANIMATION, flowAnimation);
        }

        if (DialogHelper.FlowAnimationType.DEFAULT.value == flowAnimation || DialogHelper.FlowAnimationType.NONE.value == flowAnimation) {
            return super.getEnterAnimation();
        } else if (DialogHelper.FlowAnimationType.LEFT.value == flowAnimation) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_enter_left");
        } else if (DialogHelper.FlowAnimationType.RIGHT.value == flowAnimation) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_enter_right");
        } else if (DialogHelper.FlowAnimationType.BOTTOM.value == flowAnimation) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_enter_bottom");
        } else if (DialogHelper.FlowAnimationType.TOP.value == flowAnimation) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_enter_top");
        }

        return super.getEnterAnimation();
    }

    @Override
    protected int getExitAnimation() {
        // Mirrors getEnterAnimation with the exit styles; the base class applies the result only
        // when the enter style is non-zero.
        Bundle arguments = getArguments();
        int flowAnimation = DialogHelper.FlowAnimationType.DEFAULT.value;
        if (arguments != null) {
            flowAnimation = arguments.getInt(ARG_FLOW_ANIMATION, flowAnimation);
        }

        if (DialogHelper.FlowAnimationType.DEFAULT.value == flowAnimation || DialogHelper.FlowAnimationType.NONE.value == flowAnimation) {
            return super.getExitAnimation();
        } else if (DialogHelper.FlowAnimationType.LEFT.value == flowAnimation) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_exit_left");
        } else if (DialogHelper.FlowAnimationType.RIGHT.value == flowAnimation) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_exit_right");
        } else if (DialogHelper.FlowAnimationType.BOTTOM.value == flowAnimation) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_exit_bottom");
        } else if (DialogHelper.FlowAnimationType.TOP.value == flowAnimation) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_exit_top");
        }
        return super.getExitAnimation();
    }

    @Override
    protected int getSoftInputMode() {
        Bundle arguments = getArguments();
        // Without the key this returns -1, which leaves the window's soft input mode untouched.
        if (arguments != null && arguments.containsKey(ARG_SOFT_INPUT_MODE)) {
            return arguments.getInt(ARG_SOFT_INPUT_MODE, super.getSoftInputMode());
        }

        return super.getSoftInputMode();
    }

    @Override
    protected boolean isTransparentBackground() {
        // true makes setupWindow set the dim to zero; the default is false.
        Bundle arguments = getArguments();
        if (arguments != null) {
            return arguments.getBoolean(ARG_TRANSPARENT_BACKGROUND, super.isTransparentBackground());
        }

        return super.isTransparentBackground();
    }

    @Override
    protected boolean isBackCancelable() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            return arguments.getBoolean(ARG_CANCELABLE, super.isBackCancelable());
        }

        return super.isBackCancelable();
    }

    public void showFragment(BaseFragment fromFragment, BaseFragment toFragment) {
        if (toFragment == null) {
            return;
        }

        // The host is set before the commit, so the page's navigation, back and close calls reach
        // this dialog.
        toFragment.setHostDialog(this);
        // The first page replaces the container's content and is not on the back stack, so back()
        // never pops it. Tags are the simple class name, so two pages of one class share a tag.
        if (fromFragment == null) {
            // 第一个Fragment
            getChildFragmentManager().beginTransaction().replace(ResourceUtils.getId("lg_main_dialog_content"), toFragment, toFragment.getClass().getSimpleName()).commitAllowingStateLoss();
        } else {
            // The current page is hidden rather than removed, keeping its view. addToBackStack
            // lets popBackStack undo both the hide and the add.
            String name = toFragment.getClass().getSimpleName();
            beginAnimatedTransaction()
                    .hide(fromFragment)
                    .add(ResourceUtils.getId("lg_main_dialog_content"), toFragment, name)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    public void back() {
        // popBackStack is queued rather than run at once. With one page or none, the whole dialog
        // is dismissed.
        if (getChildFragments().size() > 1) {
            getChildFragmentManager().popBackStack();
            return;
        }

        dismiss();
    }

    @Override
    public boolean isFitStatusBar() {
        return true;
    }

    /**
     * The order is enter, exit, pop enter, pop exit: a push slides the new page in from the right
     * and the old one out to the left, and a pop reverses both.
     */
    private FragmentTransaction beginAnimatedTransaction() {
        return getChildFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        ResourceUtils.getAnimatorId("lg_animator_slide_in_right"),
                        ResourceUtils.getAnimatorId("lg_animator_slide_out_left"),
                        ResourceUtils.getAnimatorId("lg_animator_slide_in_left"),
                        ResourceUtils.getAnimatorId("lg_animator_slide_out_right")
                );
    }

    public List<Fragment> getChildFragments() {
        // A new list is built on each call; if the manager throws, it is returned empty or partly
        // filled.
        List<Fragment> list = new ArrayList<>();

        try {
            FragmentManager fragmentManager = getChildFragmentManager();
            // 低于 API 26 没有 getFragments()，按序号逐个取出
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Each pass stores the next int index in the shared bundle and asks the manager
                // for the fragment there. The loop ends at the first index that yields null or
                // throws, so later indexes are not read.
                int index = 0;
                while (true) {
                    fragmentKeyBundle.putInt("key", index++);
                    Fragment fragment = null;
                    try {
                        fragment = fragmentManager.getFragment(fragmentKeyBundle, "key");
                    } catch (Exception e) {

                    }

                    if (fragment == null) {
                        break;
                    }

                    list.add(fragment);
                }
            } else {
                // On API 26 and later, the manager's own fragment list is copied.
                list.addAll(fragmentManager.getFragments());
            }
        } catch (Throwable error) {

        }

        return list;
    }
}
