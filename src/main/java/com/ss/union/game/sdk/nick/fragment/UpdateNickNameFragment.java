/*
 * A dialog fragment where the user types a nickname or asks for a random one, then submits it to
 * the server. The two static entry points put fromType into the arguments. One attaches a
 * NickNameCallback, which is told only when the dialog goes back. The other attaches an
 * INickNameUpdate listener, which gets the submit result, and sets the "bundle_standalone" flag.
 * The BaseFragment hooks do the setup: initArgument reads fromType, initView binds views, initData
 * prefills text and reports the show, and initListener wires the buttons and a length-capping text
 * watcher. In edit mode the dialog can be closed; otherwise the close button is hidden and system
 * back is not passed to the base class.
 */
package com.ss.union.game.sdk.nick.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.account.callback.INickNameUpdate;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogHelper;
import com.ss.union.game.sdk.common.request.callback.RequestCallback;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.StringUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.nick.NickNameManager;
import com.ss.union.game.sdk.nick.api.NickNameApi;
import com.ss.union.game.sdk.nick.callback.NickNameCallback;
import com.ss.union.game.sdk.nick.report.NickNameReporter;

import java.util.regex.Pattern;

public class UpdateNickNameFragment extends BaseFragment {


    private TextView descriptionView;
    private EditText inputView;
    private ImageView randomButton;
    private TextView confirmView;
    private TextView titleView;
    private ImageView closeView;

    private INickNameUpdate updateListener;

    // 弹窗的来源入口
    public static final String KEY_FROM = "key_from";
    /**
     * Used when the arguments lack KEY_FROM. The reporter counts 1 as a login show.
     */
    private int fromType = 1;

    /**
     * Measured with StringUtils.getCharLength, not String.length, both in the text watcher and at
     * submit.
     */
    private static final int MAX_NICK_LENGTH = 14;

    private NickNameCallback nickNameCallback;

    public static void showUpdateDialog(int fromType, NickNameCallback callback) {
        UpdateNickNameFragment fragment = createFragment(fromType, callback, null);
        DialogHelper dialogHelper = new DialogHelper(fragment);
        dialogHelper.show();
    }

    public static void showUpdateDialogWithListener(int fromType, INickNameUpdate updateListener) {
        UpdateNickNameFragment fragment = createFragment(fromType, null, updateListener);
        DialogHelper dialogHelper = new DialogHelper(fragment);
        // Only this entry sets the flag; showUpdateDialog leaves it unset.
        dialogHelper.putBoolean("bundle_standalone", true);
        dialogHelper.show();
    }

    private static UpdateNickNameFragment createFragment(int fromType, NickNameCallback callback, INickNameUpdate updateListener) {
        UpdateNickNameFragment fragment = new UpdateNickNameFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FROM, fromType);
        fragment.setArguments(bundle);
        fragment.setUpdateListener(updateListener);
        fragment.setNickNameCallback(callback);
        return fragment;
    }

    private void setNickNameCallback(NickNameCallback callback) {
        this.nickNameCallback = callback;
    }

    private void setUpdateListener(INickNameUpdate updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        if (bundle != null) {
            // Keeps the default of 1 when the key is absent.
            fromType = bundle.getInt(KEY_FROM,fromType);
        }
        return true;
    }

    @Override
    protected void initView() {
        descriptionView = (TextView) findViewById("lg_nick_name_update_description_tv");
        inputView = (EditText) findViewById("lg_input_nick_et");
        randomButton = (ImageView) findViewById("lg_nick_name_random_btn");
        confirmView = (TextView) findViewById("lg_nick_name_confirm");
        titleView = (TextView) findViewById("lg_nick_name_title_tv");
        closeView = (ImageView) findViewById("lg_nick_name_close_iv");
    }

    @Override
    protected void initData() {

        boolean visitor = AccountManager.isVisitor();
        boolean fromEdit = isFromEdit();
        // Edit mode prefills the current nickname. Outside edit mode only visitors are prefilled;
        // other users start empty, so confirm starts disabled.
        if (fromEdit) {
            titleView.setText(ResourceUtils.getString("lg_nick_name_update"));
            closeView.setVisibility(View.VISIBLE);
            descriptionView.setText(ResourceUtils.getString("lg_nick_name_update_description"));
            setInputText(AccountManager.getCurrentUser().nick_name);
        } else {
            closeView.setVisibility(View.GONE);
            descriptionView.setText(visitor ? ResourceUtils.getString("lg_nick_name_update_visitor_description") : ResourceUtils.getString("lg_nick_name_update_description"));
            if (visitor) {
                setInputText(AccountManager.getCurrentUser().nick_name);
            }
        }
        // Confirm state comes from the text actually in the field after any prefill.
        String nickName = getInputText();
        updateConfirmEnabled(nickName);
        NickNameReporter.reportShow(fromType);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListener() {
        randomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRandomNickName();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNickName();
            }
        });

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String nickName = s.toString();
                // For input over the limit, the text is cut at getCutIndex and written back. That
                // setText fires this callback again with the shorter text, which is then within
                // the limit. The cursor moves to the cut point so typing continues at the end.
                int nickNameLength = StringUtils.getCharLength(nickName);
                if (nickNameLength > MAX_NICK_LENGTH) {
                    int end = StringUtils.getCutIndex(nickName, MAX_NICK_LENGTH);
                    CharSequence subSequence = nickName.subSequence(0, end);
                    inputView.setText(subSequence);
                    Selection.setSelection(inputView.getText(), end);
                }
                // Uses the text from before the cut. Both texts are non-empty, so the enabled
                // result is the same.
                updateConfirmEnabled(nickName);
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

    }

    private void updateConfirmEnabled(String nickName) {
        // Enabled whenever the field is non-empty, counted by String.length. Emptiness is the only
        // rule here; pattern and length are checked at submit.
        confirmView.setEnabled(nickName.length() > 0);
        updateConfirmTextColor();
    }

    private void updateConfirmTextColor() {
        // Black text when enabled, white when disabled.
        if (confirmView.isEnabled()) {
            confirmView.setTextColor(Color.parseColor("#000000"));
        } else {
            confirmView.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    private String getInputText() {
        Editable text = inputView.getText();
        return text.toString();
    }

    private void requestRandomNickName() {
        // Without an attached activity, no loading is shown and no request is sent.
        if (getActivity() == null) {
            NickNameManager.log("randomNickName activity is null...");
            return;
        }
        showLoading();
        NickNameReporter.reportRandomClick(fromType);
        NickNameApi.generateNickName(new RequestCallback<String>() {
            @Override
            public void onSuccess(String nickName) {
                // Logs which thread the callback arrived on; the code does not switch threads
                // itself.
                NickNameManager.log("onSuccess is MainThread = " + (Looper.myLooper() == Looper.getMainLooper()));
                hideLoading();
                setInputText(nickName);
            }

            @Override
            public void onError(int code, String message) {
                hideLoading();
                NickNameManager.log("code : " +  code + "--message = " + message);
                ToastUtils.getInstance().show(message);
            }
        });
    }

    private void setInputText(String text) {
        try {
            // Writes only while the activity is alive and the view is bound, and discards any
            // exception. A result that arrives after the dialog is gone therefore changes nothing.
            if (getActivity() != null && !getActivity().isFinishing() && inputView != null) {
                inputView.setText(text);
                Selection.setSelection(inputView.getText(),inputView.getText().length());
            }
        } catch (Exception e) {

        }
    }

    private void submitNickName() {

        String nickName = getInputText();
        // validateNickName returns true when the name is rejected, after showing its own toast, so
        // true here stops the submit.
        if (validateNickName(nickName)) return;

        showLoading();
        NickNameReporter.reportConfirmClick(fromType);
        NickNameApi.setNickName(nickName, new RequestCallback<String>() {
            @Override
            public void onSuccess(String newNickName) {
                hideLoading();
                ToastUtils.getInstance().show(ResourceUtils.getString("lg_update_success"));
                // back() also calls nickNameCallback.onBack when one is set. The update listener
                // is told afterwards.
                back();
                if (updateListener != null) {
                    updateListener.onSuccess(newNickName);
                }
            }

            @Override
            public void onError(int code, String message) {
                hideLoading();
                NickNameManager.log("code : " +  code + "--message = " + message);
                ToastUtils.getInstance().show(message);
                if (updateListener != null) {
                    updateListener.onFail(code, message);
                }
            }
        });

    }

    private boolean validateNickName(String nickName) {

        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.getInstance().show(ResourceUtils.getString("lg_nick_warning"));
            return true;
        }
        String validPattern = "[a-zA-Z0-9\u4e00-\u9fa5]*";
        if (!Pattern.matches(validPattern, nickName)) {
            ToastUtils.getInstance().show(ResourceUtils.getString("lg_nick_name_combination_rule"));
            return true;
        }

        // A second length check at submit, using the same measure as the text watcher.
        int nickNameLength = StringUtils.getCharLength(nickName);
        if (nickNameLength > MAX_NICK_LENGTH) {
            ToastUtils.getInstance().show(ResourceUtils.getString("lg_nick_name_char_length_limit"));
            return true;
        }
        return false;
    }

    @Override
    protected void back() {
        // Reached from the close button and after a successful submit; in both cases onBack
        // follows the base handling.
        super.back();
        if (nickNameCallback != null) {
            nickNameCallback.onBack();
        }
    }

    @Override
    protected boolean onBackPressed() {
        // Outside edit mode this returns true without calling super, so the base back handling
        // never runs.
        if (isFromEdit()) {
            return super.onBackPressed();
        }
        return true;
    }

    private boolean isFromEdit() {
        return NickNameManager.FROM_EDIT == fromType;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_update_nick_name";
    }
}
