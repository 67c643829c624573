/*
 * Shows a dialog form that collects a name and an ID card number, checks the card format locally,
 * and sends both for identity verification through a presenter. newInstance puts the dialog type
 * and a close-button flag into the arguments; initArgument reads them and settles whether the
 * close button shows. initView binds the views and reports a show event, and initListener (which
 * uses those views) wires the watchers. The watchers keep the nameEmpty and cardError flags that
 * updateSubmitState reads. A submit goes to the presenter's guest or logged-in verify call, and
 * its callbacks both end in handleSuccess or handleError, which report to the caller's
 * LGRealNameCallback and to RealNameManagerImpl.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogHelper;
import com.ss.union.game.sdk.common.mvp.Presenter;
import com.ss.union.game.sdk.common.util.DensityUtils;
import com.ss.union.game.sdk.common.util.KeyboardUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SpanBuilder;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.account.AccountManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.EventTracker;
import com.ss.union.game.sdk.core.base.init.option.GameOptionStore;
import com.ss.union.game.sdk.core.protocol.ProtocolManager;
import com.ss.union.game.sdk.core.realName.RealNameManagerImpl;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.mvp.RealNameContract;
import com.ss.union.game.sdk.core.realName.mvp.RealNamePresenterImpl;
import com.ss.union.game.sdk.core.realName.sync.RealNameSync;
import com.ss.union.game.sdk.core.realName.track.RealNameTracker;

import java.util.HashMap;
import java.util.Map;

public class RealNameFragment extends BaseFragment implements RealNameContract.RealNameView {
    LinearLayout contentLayout;

    ImageView closeButton;
    ImageView nameDeleteIv;
    ImageView cardDeleteIv;

    EditText nameEditText;
    EditText cardEditText;

    TextView cardErrorTv;
    TextView nameErrorTv;
    TextView nextButton;

    ProgressBar loadingBar;
    FrameLayout submitLayout;
    TextView messageTv;

    View rootView;

    private TextView privacyView;
    private CheckBox privacyCheckBox;

    /**
     * Delegates to createPresenter so a subclass can supply its own presenter; its return type
     * keeps mPresenter castable to RealNamePresenterImpl in the submit methods.
     */
    @Override
    protected Presenter initPresenter() {
        return createPresenter();
    }

    /**
     * Passes true for the close flag, but that does not force the button to show: unless the type
     * is TYPE_ADULT_ONLY, initArgument still asks the account or device config.
     */
    public static void showDialog(int type, LGRealNameCallback callback) {
        BaseFragment realName = RealNameFragment.newInstance(type, true, callback);
        DialogHelper dialogHelper = new DialogHelper(realName);
        dialogHelper.show();
    }

    /**
     * Type and close flag travel in the arguments bundle, while the callback is set directly on
     * the fragment instance.
     */
    public static RealNameFragment newInstance(int type, boolean showCloseButton,
                                               LGRealNameCallback callback) {
        Bundle bundle = new Bundle();
        RealNameFragment fragment = new RealNameFragment();
        bundle.putInt(BUNDLE_KEY_TYPE, type);
        bundle.putBoolean(BUNDLE_KEY_SHOW_CLOSE, showCloseButton);
        fragment.setArguments(bundle);
        fragment.setCallback(callback);
        return fragment;
    }

    /**
     * Stays 0 when the arguments carry no type, so it matches none of the TYPE_ constants.
     */
    private int bundleType;

    /**
     * The shown code branches only on TYPE_ADULT_ONLY and TYPE_PAY_CHECK; every type value is also
     * passed to the RealNameTracker calls.
     */
    public static final int TYPE_100 = 100;
    public static final int TYPE_101 = 101;
    public static final int TYPE_102 = 102;
    public static final int TYPE_103 = 103;

    public static final int TYPE_104 = 104;
    public static final int TYPE_105 = 105;
    public static final int TYPE_106 = 106;

    public static final int TYPE_107 = 107;

    public static final int TYPE_ADULT_ONLY = 108;
    public static final int TYPE_PAY_CHECK = 109;

    private static final String BUNDLE_KEY_TYPE = "key_bundle_type";
    private static final String BUNDLE_KEY_SHOW_CLOSE = "key_show_close_btn";

    /**
     * Arguments to showCardStatus; any other value matches no case and changes nothing.
     */
    private static final int STATE_ERROR = 1;
    private static final int STATE_NORMAL = 2;

    private static final String FORMAT_ERROR_MSG = "填写格式不正确";
    private static final String ILLEGAL_CHAR_MSG = "身份证有非法字符！";
    private static final String LENGTH_ERROR_MSG = "身份证长度不能超过18位！";

    ImageView backButton;

    private boolean showCloseButton = true;
    /**
     * Both start true so the submit button stays disabled until the name and card watchers have
     * seen valid input.
     */
    boolean nameEmpty = true;
    boolean cardError = true;

    private KeyboardUtils.Subscription keyboardHelper;

    protected RealNamePresenterImpl createPresenter() {
        return new RealNamePresenterImpl();
    }

    /**
     * Close-button rule in order: the adult-only type always shows it; a false argument hides it;
     * otherwise the account config decides when a login mode is set, else the device config. With
     * null extras nothing is read and false is returned.
     */
    @Override
    protected boolean initArgument(Bundle extras) {
        if (extras != null) {
            bundleType = extras.getInt(BUNDLE_KEY_TYPE, bundleType);
            if (bundleType == TYPE_ADULT_ONLY) { // 关闭按钮恒显示
                showCloseButton = true;
            } else if (!extras.getBoolean(BUNDLE_KEY_SHOW_CLOSE, true)) { // 根据传入值判断
                // 窗口是否显示关闭按钮
                showCloseButton = false;
            } else if (!ConfigManager.AccountConfig.isLoginModeUnset()) { // 根据账号模式
                // 选项和配置结果判断是否显示关闭按钮

                showCloseButton =
                        GameOptionStore.OptionApplier.AntiAddictionConfig.AccountRealNameConfig.canCloseAccountRealName();
            } else {

                // 根据设备
                // 模式选项和配置结果判断是否显示关闭按钮
                showCloseButton =
                        GameOptionStore.OptionApplier.AntiAddictionConfig.DeviceRealNameConfig.canCloseDeviceRealName();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void initView() {
        // Views are looked up by resource name strings, so renaming a layout id breaks the lookup.
        rootView = findViewById("root_view");
        contentLayout = (LinearLayout) findViewById("lg_rl_ll");
        closeButton = (ImageView) findViewById("lg_rl_close");
        nameDeleteIv = (ImageView) findViewById("lg_name_del_iv");
        cardDeleteIv = (ImageView) findViewById("lg_card_del_iv");
        nameEditText = (EditText) findViewById("lg_rl_name_et");
        cardEditText = (EditText) findViewById("lg_rl_card_et");

        cardErrorTv = (TextView) findViewById("lg_card_error_tv");
        nameErrorTv = (TextView) findViewById("lg_name_error_tv");
        nextButton = (TextView) findViewById("lg_rl_next");
        loadingBar = (ProgressBar) findViewById("lg_rl_loading");
        submitLayout = (FrameLayout) findViewById("lg_submit_fl");
        messageTv = (TextView) findViewById("real_name_msg_tv");
        backButton = (ImageView) findViewById("lg_real_name_back");
        privacyCheckBox = (CheckBox) findViewById("lg_privacy_checkbox");
        // 设置该 checkbox 大小
        DensityUtils.setViewSize(privacyCheckBox, 36);
        privacyView = (TextView) findViewById("lg_real_name_privacy_container");
        // The span covers characters 0 to 6, the whole six-character text. The empty
        // updateDrawState keeps the default link colour and underline off, leaving only the
        // highlight styling.
        privacyView.setText(SpanBuilder.create("认证服务协议").highlight(0, 6).setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                ProtocolManager.openIdentifyProtocol(RealNameFragment.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }
        }, 0, 6).build());
        // A transparent highlight colour stops a coloured flash on tap, and LinkMovementMethod is
        // needed for the ClickableSpan to receive clicks at all.
        privacyView.setHighlightColor(Color.parseColor("#00000000"));
        privacyView.setMovementMethod(new LinkMovementMethod());
        // Reports nothing when no one is logged in; visitors get one of two event names chosen by
        // whether the type is adult-only, other accounts a third.
        if (AccountManager.isLoggedIn()) {
            int status = bundleType == TYPE_ADULT_ONLY ? 1 : 0;
            if (AccountManager.isVisitor()) {
                RealNameTracker.reportShow(status != 0 ? "realname_window_login_zhudong" : "realname_window_login_beidong");
            } else {
                RealNameTracker.reportShow("realname_window_login_nontourist");

            }
        }
    }

    @Override
    protected void initListener() {
        nameDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nameEditText != null) {
                    nameEditText.setText("");
                }
            }
        });
        cardDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardEditText != null) {
                    cardEditText.setText("");
                }
            }
        });

        // Runs once before any text change; with both flags still true this disables submit.
        updateSubmitState();
        cardEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus clears any shown card error; cardError still follows the text.
                    showCardStatus(STATE_NORMAL, null);
                    cardError = !isValidIdCard(cardEditText.getText().toString());
                }
            }
        });

        cardEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Validation is shown only at lengths 15 and 18, and an over-length error is shown
                // above 18. Lengths 1 to 14, 16 and 17 leave the shown card status as it is, but
                // cardError follows every non-empty text.
                String text = cardEditText.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    int length = text.length();
                    // Inside the non-empty branch the length is at least 1. Example: 15 digits
                    // passes isValidIdCard and shows the normal state; 19 characters shows the
                    // over-length error.
                    if (length > 0) {
                        if (length >= 15) {
                            if (length == 15 || length == 18) {
                                if (!isValidIdCard(text)) {
                                    showCardStatus(STATE_ERROR, FORMAT_ERROR_MSG);
                                } else {
                                    showCardStatus(STATE_NORMAL, null);
                                }
                            } else if (length > 18) {
                                showCardStatus(STATE_ERROR, LENGTH_ERROR_MSG);
                            }
                        }
                        // Overrides whatever showCardStatus just set. At 16 digits nothing is
                        // shown, yet the regex fails and cardError becomes true, so submit stays
                        // disabled without a visible message.
                        cardError = !isValidIdCard(text);
                        if (cardDeleteIv != null && cardDeleteIv.getVisibility() == View.GONE) {
                            cardDeleteIv.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    showCardStatus(STATE_NORMAL, null);
                    if (cardDeleteIv != null && cardDeleteIv.getVisibility() == View.VISIBLE) {
                        cardDeleteIv.setVisibility(View.GONE);
                    }
                }
                // Re-evaluated on every edit, including clearing, so the button tracks the current
                // text.
                updateSubmitState();
            }
        });

        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text, even only spaces, counts as a filled name; no format check
                // is made on the name.
                if (editable != null && editable.length() > 0) {
                    if (nameDeleteIv != null && nameDeleteIv.getVisibility() == View.GONE) {
                        nameDeleteIv.setVisibility(View.VISIBLE);
                    }
                    nameEmpty = false;
                } else {
                    if (nameDeleteIv != null && nameDeleteIv.getVisibility() == View.VISIBLE) {
                        nameDeleteIv.setVisibility(View.GONE);
                    }
                    nameEmpty = true;
                }
                updateSubmitState();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code -1004 maps to the cancel message in getErrorMessage; exitWith with true
                // notifies the manager and callback and closes before the close click is tracked.
                exitWith(-1004, true);
                RealNameTracker.reportClickClose(bundleType);
                RealNameFragment.this.close();
            }
        });

        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit event is tracked only after the privacy box is checked. The layout is
                // clickable only while updateSubmitState has left it enabled.
                if (!checkPrivacyChecked()) {
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("realname_click", "realname_submit");
                EventTracker.trackEventMap("ohayoo_sdk_realname", params);
                submitRealName();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back logs the unnamed status but calls back() without notifying any failure to
                // the manager or callback.
                exitWith(-1004, false);
            }
        });

        if (showCloseButton) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        // canShowBack comes from BaseFragment.
        backButton.setVisibility(canShowBack() ? View.VISIBLE : View.GONE);
        updateMessage();
        keyboardHelper = KeyboardUtils.register(getActivity(), getWindow(), new KeyboardUtils.Callback() {
            @Override
            public void onKeyboardShow(int height) {
                // Scrolls the root up by 85dp when the keyboard opens, unless already scrolled at
                // least half of that. At a density of 2 that is 170px with an 85px threshold, so
                // repeated show events do not stack the scroll.
                if (rootView.getScrollY() < DensityUtils.dp2px(85.0F) / 2) {
                    rootView.scrollBy(0, DensityUtils.dp2px(85.0F));
                }
            }

            @Override
            public void onKeyboardHide(int height) {
                rootView.scrollTo(0, 0);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The keyboard subscription is released here so its callback no longer touches rootView
        // after the view is gone.
        super.onDestroyView();
        if (keyboardHelper != null) {
            keyboardHelper.unregister();
        }
    }

    private void updateMessage() {
        // Only the pay-check type replaces the message; other types keep the layout's text.
        if (bundleType == TYPE_PAY_CHECK) {
            messageTv.setText(ResourceUtils.getString("lg_tt_ss_real_name_msg_for_pay"));
        }
    }

    private void updateSubmitState() {
        // Submit needs both fields non-empty and both flags false. The null check on submitLayout
        // also guards nextButton.
        if (TextUtils.isEmpty(nameEditText.getText().toString()) ||
                TextUtils.isEmpty(cardEditText.getText().toString()) || nameEmpty || cardError) {
            if (submitLayout != null) {
                submitLayout.setEnabled(false);
                nextButton.setEnabled(false);
            }
        } else {
            if (submitLayout != null) {
                submitLayout.setEnabled(true);
                nextButton.setEnabled(true);
            }
        }
    }

    /**
     * Accepts 15 digits, or 17 digits followed by a digit or X; upper-casing first lets a
     * lowercase x pass. It checks only shape and length, not a checksum or date. A null argument
     * throws NullPointerException, but callers pass toString results.
     */
    public static boolean isValidIdCard(String card) {
        return card.toUpperCase().matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)");
    }

    private void showCardStatus(int status, String msg) {
        // Skipped entirely when either view is missing, leaving cardError unchanged.
        if (cardEditText == null || cardErrorTv == null) {
            return;
        }

        switch (status) {
            case STATE_ERROR:
                // An error with an empty message changes only the input background and the flag,
                // leaving any earlier message text as it was.
                if (!TextUtils.isEmpty(msg)) {
                    if (cardErrorTv != null) {
                        cardErrorTv.setVisibility(View.VISIBLE);
                        cardErrorTv.setText(msg);
                    }
                }
                cardEditText.setBackgroundResource(ResourceUtils.getDrawableId(
                        "lg_real_name_input_error"));
                // Both branches set cardError, so a status change also decides whether submit can
                // enable.
                cardError = true;
                break;
            case STATE_NORMAL:
                if (cardErrorTv != null) {
                    if (cardErrorTv.getVisibility() == View.VISIBLE) {
                        cardErrorTv.setVisibility(View.GONE);
                    }
                }
                cardEditText.setBackgroundResource(ResourceUtils.getDrawableId(
                        "lg_selector_real_name_input"));
                cardError = false;
                break;
        }
    }

    /**
     * Always tracks the unnamed status. With reportFail the manager and then the callback get the
     * same code and mapped message before close(); otherwise only back() runs.
     */
    private void exitWith(final int errorCode, boolean reportFail) {
        Map<String, String> params = new HashMap<>();
        params.put("realname_status", "unnamed");
        EventTracker.trackEventMap("ohayoo_sdk_realname", params);
        if (reportFail) {
            RealNameManagerImpl.getInstance().notifyRealNameFail(errorCode, getErrorMessage(errorCode));
            if (getCallback() != null) {
                ((LGRealNameCallback) getCallback()).onFail(errorCode, getErrorMessage(errorCode));
            }
            close();
        } else {
            back();
        }
    }

    private void submitRealName() {
        // The loading bar stays up and the next button hidden until handleSuccess or handleError
        // restores them.
        loadingBar.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
        hideKeyboard();
        String name = nameEditText.getText().toString();
        String card = cardEditText.getText().toString();

        // Login state is read at submit time, so logging in while the dialog is open switches the
        // verify path.
        if (AccountManager.isLoggedIn()) {
            submitAsAccount(card, name);

        } else {
            submitAsGuest(card, name);
        }
    }

    private void submitAsGuest(String card, String name) {
        ((RealNamePresenterImpl) mPresenter).verify(card, name);
    }

    @Override
    public void onVerifySuccess(boolean isInitAnti, boolean isAdult) {
        handleSuccess(isInitAnti, isAdult);
        // Only the guest path syncs the adult result through RealNameSync; onLoggedInSuccess does
        // not.
        RealNameSync.syncVerified(isAdult);
    }

    @Override
    public void onVerifyFail(int errorCode, String errorMessage) {
        handleError(errorCode, errorMessage);
    }

    private void submitAsAccount(String card, String name) {
        ((RealNamePresenterImpl) mPresenter).verifyLoggedIn(card, name);
    }

    @Override
    public void onLoggedInSuccess(boolean isInitAnti, boolean isAdult) {
        handleSuccess(isInitAnti, isAdult);
    }

    @Override
    public void onLoggedInFail(int errorCode, String errorMessage) {
        handleError(errorCode, errorMessage);
    }

    /**
     * Order: track the result, restore the button, call the callback, notify the manager, then
     * close. The success event with adult or minor is reported only when isInitAnti is true.
     */
    private void handleSuccess(boolean isInitAnti, boolean isAdult) {
        RealNameTracker.reportVerifyResult(true, bundleType, 0);
        if (isInitAnti) {
            RealNameTracker.reportSuccess(isAdult ? "adult" : "minor");
        }
        loadingBar.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        if (getCallback() != null) {
            ((LGRealNameCallback) getCallback()).onSuccess(isInitAnti, isAdult);
        }
        RealNameManagerImpl.getInstance().notifyRealNameSuccess(isInitAnti, isAdult);
        RealNameFragment.this.close();
    }

    private void handleError(int errorCode, String errorMessage) {
        // The error code is reported as a string to reportFail and as an int to
        // reportVerifyResult.
        RealNameTracker.reportVerifyResult(false, bundleType, errorCode);
        RealNameTracker.reportFail("" + errorCode);
        loadingBar.setVisibility(View.GONE);
        cardErrorTv.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        // 40001 exits through exitWith with a failure report and closes; any other code leaves the
        // dialog open for a retry.
        if (errorCode == 40001) {
            exitWith(errorCode, true);
        } else {
            // A server message wins over the local mapping. Example: code 40002 with an empty
            // message shows the mapped invalid-ID text. cardError and the input background are
            // left unchanged here, so submit stays enabled.
            if (!TextUtils.isEmpty(errorMessage)) {
                cardErrorTv.setText(errorMessage);
            } else {
                cardErrorTv.setText(getErrorMessage(errorCode));
            }
        }
    }

    private boolean checkPrivacyChecked() {
        // Shows a toast and blocks the submit whenever the box is unchecked.
        if (!privacyCheckBox.isChecked()) {
            ToastUtils.getInstance().show("阅读并同意底部协议才可进行实名认证");
            return false;
        }
        return true;
    }

    /**
     * Maps known server codes and -1004 to user messages; any other code, for example 500, gets
     * the generic server-error message.
     */
    private static String getErrorMessage(int errorCode) {
        String msg;
        switch (errorCode) {
            case 4:
                msg = "参数错误";
                break;
            case 40000:
                msg = "不能对游客账号进行实名";
                break;
            case 40001:
                msg = "该账号已经完成实名认证";
                break;
            case 40002:
                msg = "身份证号不合法";
                break;
            case 40003:
                msg = "实名认证失败";
                break;
            case 41000:
                msg = "当天实名认证次数达到限制";
                break;
            case 10002:
                msg = "自动登录token不合法";
                break;
            case -1004:
                msg = "取消实名认证";
                break;
            default:
                msg = "服务器出错,请稍后重试";
                break;
        }
        return msg;
    }

    @Override
    protected String getLayoutId() {
        // Resolved by resource name like the view ids.
        return "lg_fragment_real_name_authentication";
    }

    /**
     * Both loading hooks are empty; all setup happens in initArgument, initView and initListener.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void loadData() {
    }
}
