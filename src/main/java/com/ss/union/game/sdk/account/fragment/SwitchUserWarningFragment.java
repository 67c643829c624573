/*
 * Shows a dialog that warns a guest user before switching account and reports the user's choice.
 * show creates the fragment, stores the callback and hands the fragment to DialogHelper for
 * display. BaseFragment then drives initView and initListener, which bind the three buttons.
 * Closing or cancelling reports code -1004 with from value 3 through the callback and then closes
 * the dialog. Confirming opens OneKeySwitchFragment and does not call the callback here. Each
 * display and button tap is logged as a tracking event.
 */
package com.ss.union.game.sdk.account.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.account.fragment.oneKey.OneKeySwitchFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogHelper;
import com.ss.union.game.sdk.core.base.event.EventTracker;

/**
 * 游客切换账户警告
 */
public class SwitchUserWarningFragment extends BaseFragment {
    private TextView switchButton;
    private TextView cancelButton;
    private ImageView closeView;
    /**
     * May stay null when show is given null; notifyCancel checks for that before reporting.
     */
    private SwitchCallback switchCallback;
    private Activity activity;


    public interface SwitchCallback {
        void onResult(int code, String msg, int from);
    }

    public static void show(SwitchCallback callback) {
        SwitchUserWarningFragment fragment = new SwitchUserWarningFragment();
        fragment.setCallback(callback);
        new DialogHelper(fragment).show();
    }

    public void setCallback(SwitchCallback callback) {
        this.switchCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged once per fragment creation, so a recreated fragment logs the window display
        // again.
        EventTracker.EventBuilder.onEvent("window_show","show_guest_switch_window");
    }

    @Override
    protected String getLayoutId() {
        return "lg_tt_ss_switch_visitor_warning";
    }

    @Override
    protected void initView() {
        // Views are looked up by resource name, so these names must match ids in the layout named
        // by getLayoutId; initListener calls methods on all three without null checks.
        closeView = (ImageView) findViewById("btn_close");
        switchButton = (TextView) findViewById("btn_switch");
        cancelButton = (TextView) findViewById("btn_un_switch");
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        if (activity == null) {
        }
    }

    @Override
    protected void initListener() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.EventBuilder.onEvent("click_button","close_guest_switch_window");
                notifyCancel();
                close();
            }
        });
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.EventBuilder.onEvent("click_button","click_guest_confirm_switch");
                // The dialog stays open here. This fragment is passed as the host along with the
                // flag true, and this class reports no switch result through switchCallback.
                OneKeySwitchFragment.show(SwitchUserWarningFragment.this,true);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.EventBuilder.onEvent("click_button","click_guest_cancel_switch");
                notifyCancel();
                close();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Returns true for every back press without calling notifyCancel or close, so the back key
        // by itself reports no cancellation.
        return true;
    }


    private void notifyCancel() {
        if (switchCallback != null) {
            // Both dismissal buttons pass the same fixed values: code -1004 for the cancellation
            // and 3 as the from value.
            switchCallback.onResult(-1004,
                    "用户取消切换账户", 3);
        }
    }
}
