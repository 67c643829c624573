/*
 * Generic dialog fragment driven by a serializable DialogParams and an optional DialogListener.
 * show puts the params in the argument Bundle and attaches the listener before display.
 * initArgument reads the params back, initView binds views and tells the listener, initData fills
 * text and visibility, and onClick routes clicks to the listener. A click the listener does not
 * claim closes the dialog through back().
 */
package com.ss.union.game.sdk.core.base.dialog.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogHelper;
import com.ss.union.game.sdk.core.base.dialog.listener.DialogListener;
import com.ss.union.game.sdk.core.base.dialog.params.DialogParams;

/**
 * 标准版 Dialog，可直接使用
 */
public class StandardFragmentDialog extends BaseFragment implements View.OnClickListener {
    public static final String KEY_PARAMS = "key_params";//对话框参数
    private ImageView ivBack;
    private ImageView ivClose;
    private TextView tvTitle;
    private TextView tvContent;
    private Button weaknessButton;
    private Button enhanceButton;
    private DialogParams params;
    private DialogListener listener;

    /**
     * The listener is set before DialogHelper shows the fragment, so it is already present when
     * initView calls onViewCreated.
     */
    public static void show(DialogParams dialogParams, DialogListener dialogListener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PARAMS, dialogParams);
        StandardFragmentDialog frameDialog = newInstance(bundle);
        frameDialog.setListener(dialogListener);
        new DialogHelper(frameDialog).show();
    }

    private static StandardFragmentDialog newInstance(Bundle args) {
        StandardFragmentDialog fragment = new StandardFragmentDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        if (bundle != null) {
            // The params come back as DialogParams because show stored them under KEY_PARAMS; if
            // no Bundle arrives, params stays null.
            params = (DialogParams) getArguments().getSerializable(KEY_PARAMS);
        }
        return true;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_sdk_common_dialog";
    }

    @Override
    protected void initView() {
        ivBack = (ImageView) findViewById("lg_sdk_common_dialog_iv_back");
        ivClose = (ImageView) findViewById("lg_sdk_common_dialog_iv_close");
        tvTitle = (TextView) findViewById("lg_sdk_common_dialog_tv_title");
        tvContent = (TextView) findViewById("lg_sdk_common_dialog_tv_content");
        weaknessButton = (Button) findViewById("lg_sdk_common_weakness_btn");
        enhanceButton = (Button) findViewById("lg_sdk_common_enhance_btn");
        // Lets the caller adjust the just-found views before initData applies the params.
        if (listener != null) {
            listener.onViewCreated(this);
        }
    }


    @Override
    protected void initData() {
        // With null params, the views keep whatever the layout defines. The enhance button has no
        // visibility flag and is always shown.
        if (params != null) {
            tvTitle.setText(params.getTitle());
            tvContent.setText(params.getContent());
            enhanceButton.setText(params.getEnhanceText());
            weaknessButton.setText(params.getWeaknessText());
            ivBack.setVisibility(params.isShowBack() ? View.VISIBLE : View.GONE);
            ivClose.setVisibility(params.isShowClose() ? View.VISIBLE : View.GONE);
            weaknessButton.setVisibility(params.isShowWeakness() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        enhanceButton.setOnClickListener(this);
        weaknessButton.setOnClickListener(this);
    }


    @Override
    protected void loadData() {

    }


    @Override
    public void onClick(View view) {
        // A listener returns true to claim a click and keep the dialog open. With no listener, or
        // a false return, any of the four views closes it.
        boolean handled = false;
        if (listener != null) {
            if (view == ivBack) {
                handled = listener.onBackClick(this);
            } else if (view == ivClose) {
                handled = listener.onCloseClick(this);
            } else if (view == weaknessButton) {
                handled = listener.onWeaknessClick(this);
            } else if (view == enhanceButton) {
                handled = listener.onEnhanceClick(this);
            }
        }
        if (!handled) {
            back();
        }
    }

}
