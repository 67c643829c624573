/*
 * Shows the upgrade tip in an SDK dialog. show() packs the text, url, version and force flag into
 * the fragment arguments and attaches the callback. initArgument unpacks these values, and
 * initView fills the views and wires both buttons. Confirm opens the url, closes the dialog and
 * reports onConfirm. Cancel closes the dialog and reports onCancel, and it is hidden when the tip
 * is forced.
 */
package com.ss.union.game.sdk.core.upgrade.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogHelper;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.BrowserUtils;
import com.ss.union.game.sdk.core.upgrade.callback.UpgradeCallback;

/**
 * The app upgrade tip. Confirm opens the download url; a forced tip has no cancel button.
 */
public class AppUpgradeFragment extends BaseFragment<UpgradeCallback, BasePresenter> {
    private static final String KEY_CONTENT = "key_content";
    private static final String KEY_URL = "key_url";
    private static final String KEY_VERSION = "key_version";
    private static final String KEY_FORCE = "key_force";

    private String content;
    private String url;
    private String newVersion;
    private boolean isForce;

    /**
     * type is the kind of package the url leads to; the url is opened in the browser either way.
     */
    public static void show(String content, int type, String url, String newVersion, boolean isForce, UpgradeCallback callback) {
        // Text, url, version and force flag go into the arguments. The callback is set directly on
        // the fragment instead, so it is not part of the saved arguments.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT, content);
        bundle.putString(KEY_URL, url);
        bundle.putString(KEY_VERSION, newVersion);
        bundle.putBoolean(KEY_FORCE, isForce);
        AppUpgradeFragment fragment = new AppUpgradeFragment();
        fragment.setArguments(bundle);
        fragment.setCallback(callback);
        new DialogHelper(fragment).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_app_upgrade";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        // Without arguments this returns false and leaves every field unset.
        if (arguments == null) {
            return false;
        }
        content = arguments.getString(KEY_CONTENT);
        url = arguments.getString(KEY_URL);
        newVersion = arguments.getString(KEY_VERSION);
        isForce = arguments.getBoolean(KEY_FORCE);
        return true;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById("lg_app_upgrade_content")).setText(content);
        ((TextView) findViewById("lg_app_upgrade_version")).setText(newVersion);
        findViewById("lg_app_upgrade_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is opened first, then the dialog closes, and only then does onConfirm
                // run. A null callback is skipped.
                BrowserUtils.openUrl(url);
                close();
                if (getCallback() != null) {
                    getCallback().onConfirm();
                }
            }
        });
        View cancel = findViewById("lg_app_upgrade_cancel");
        // For a forced tip the cancel button is GONE, so confirm is the only button left on
        // screen.
        cancel.setVisibility(isForce ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close comes before onCancel, the same order as on the confirm path.
                close();
                if (getCallback() != null) {
                    getCallback().onCancel();
                }
            }
        });
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initData() {
    }

    /**
     * Returns true whether or not the tip is forced.
     */
    @Override
    protected boolean onBackPressed() {
        return true;
    }
}
