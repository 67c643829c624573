/*
 * Debug dialog that throws an exception on purpose after a visible countdown. OK starts a
 * CountdownTimer of five seconds in one-second steps. Each tick disables both buttons and pops up
 * an animated toast showing the seconds left. When the timer finishes it hides the toast and
 * throws a NullPointerException from the timer callback. Cancel dismisses the dialog and reports
 * onCancel, which is also reported when the dialog cannot be shown at all.
 */
package com.ss.union.game.sdk.v.core.triggerCrashVTips.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogHelper;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.CountdownTimer;
import com.ss.union.game.sdk.common.util.log.Logger;

import java.util.concurrent.TimeUnit;

public class TriggerCrashTipsFragment extends BaseFragment<TriggerCrashTipsFragment.OnCrashTipsCallback, BasePresenter> {
    private static final String TAG = "TriggerCrashTipsFragment";
    private View toastContainer;
    private TextView toastText;
    private TextView okButton;
    private TextView cancelButton;

    @Override
    protected String getLayoutId() {
        return "v_fragment_trigger_crash_tips";
    }

    public interface OnCrashTipsCallback {
        void onCancel();
    }

    /**
     * Any Throwable while building or showing the dialog is turned into onCancel, so a caller with
     * a callback still hears back even when no dialog appears.
     */
    public static void show(OnCrashTipsCallback callback) {
        try {
            new DialogHelper(newInstance(callback)).show();
        } catch (Throwable e) {
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    public static TriggerCrashTipsFragment newInstance(OnCrashTipsCallback callback) {
        final TriggerCrashTipsFragment fragment = new TriggerCrashTipsFragment();
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return true;
    }

    @Override
    protected void initView() {
        toastContainer = findViewById("lg_trigger_crash_toast_container");
        toastText = findViewById("lg_trigger_crash_toast_text");
        okButton = findViewById("v_fragment_trigger_crash_tips_ok");
        cancelButton = findViewById("v_fragment_trigger_crash_tips_cancel");
    }

    @Override
    protected void initListener() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCountdown();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(TAG, "click cancel");
                back();
                if (getCallback() != null) {
                    getCallback().onCancel();
                }
            }
        });
    }

    private void startCountdown() {
        Logger.log(TAG, "click ok");
        // The time handed to onTick is shown unchanged in the toast text, so a tick of 3 reads as
        // three seconds left.
        CountdownTimer.create(5, 1, TimeUnit.SECONDS, new CountdownTimer.Callback() {
            @Override
            public void onTick(long time) {
                okButton.setEnabled(false);
                Log.e("test123", "time: " + time);
                showCountdown(time);
            }

            @Override
            public void onFinish() {
                // Buttons are re-enabled and the toast hidden before the throw, since nothing
                // after the throw runs.
                setButtonsEnabled(true);
                toastContainer.setVisibility(View.GONE);
                throw new NullPointerException("test crash");
            }
        }).start();
    }

    private void showCountdown(long time) {
        // Each tick replays the pop-in: the toast fades in from transparent and grows from 30% to
        // full size over 350 ms, so every new second shows as a fresh toast.
        setButtonsEnabled(false);
        toastContainer.setVisibility(View.VISIBLE);
        toastText.setText(time + "s后触发崩溃");
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(toastContainer, "alpha", 0, 1);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(toastContainer, "scaleX", 0.3f, 1);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(toastContainer, "scaleY", 0.3f, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaAnimator).with(scaleXAnimator).with(scaleYAnimator);
        animatorSet.setDuration(350);
        animatorSet.start();
    }

    /**
     * Disabling both buttons during the countdown stops a second OK from starting another timer
     * and stops Cancel from dismissing the dialog mid-countdown.
     */
    private void setButtonsEnabled(boolean enabled) {
        okButton.setEnabled(enabled);
        cancelButton.setEnabled(enabled);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }
}
