/*
 * Base screen for one-key phone login. It inflates the one-key layout into the shared container
 * and shows the carrier title, phone text and carrier protocol that OneKeyLoginManager has cached.
 * Login is allowed only while a privacy checkbox is ticked, and that checkbox mirrors
 * ProtocolManager's enabled flag. A login click first runs the operator one-key login, then
 * requestCloudPhoneLogin, and the result ends in AccountServiceImpl's success or failure handler.
 * The static authorizedPhone carries a number from authorizePhone to that success handler.
 * Subclasses supply the texts, the login type and the reactions to close, other-way and failure.
 */
package com.ss.union.game.sdk.account.fragment.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.account.api.response.LoginByTicketResponse;
import com.ss.union.game.sdk.account.api.AccountApi;
import com.ss.union.game.sdk.account.api.LoginCallback;
import com.ss.union.game.sdk.account.callback.IAuthorizeCallBack;
import com.ss.union.game.sdk.account.callback.IOneKeyLoginCallBack;
import com.ss.union.game.sdk.account.event.AccountEventReporter;
import com.ss.union.game.sdk.account.login.AccountServiceImpl;
import com.ss.union.game.sdk.account.login3.OneKeyLoginManager;
import com.ss.union.game.sdk.account.result.LGCarrierQueryResult;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.AntiShakeListener;
import com.ss.union.game.sdk.common.util.DensityUtils;
import com.ss.union.game.sdk.common.util.LoadingDialogUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.ViewWrapper;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.core.age_tips.AgeTipsImageView;
import com.ss.union.game.sdk.core.age_tips.LGAgeTipsDetailFragment;
import com.ss.union.game.sdk.core.base.account.config.LoginConfig.LoginType;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.EventTracker;
import com.ss.union.game.sdk.core.browser.BrowserFragment;
import com.ss.union.game.sdk.core.protocol.ProtocolManager;

/**
 * Subclasses must provide the title and button string resource names, getLoginType, and the close,
 * other-way and login-failure hooks. They may override openProtocolPage, requestOneKeyLogin and
 * onOneKeyLoginClick; requestCloudPhoneLogin is final.
 */
public abstract class BaseOneKeyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle key read by initArgument on restore; a missing key means the close button is shown.
     */
    public static final String showCloseBtnKey = "key_is_show_close_btn";
    protected View backButton;
    protected View closeButton;
    protected TextView userAgreementView;
    protected TextView privacyPolicyView;
    protected Context context2;
    protected ImageView logoView;
    protected TextView titleView;
    protected LinearLayout contentContainer;
    protected FrameLayout titleContainer;
    protected TextView onekeyLoginButton;
    protected TextView otherWayLoginButton;

    /**
     * 显示返回按钮，默认不显示
     */
    protected boolean showBackButton = false;
    /**
     * 显示关闭按钮，默认显示
     */
    protected boolean showCloseButton = true;
    protected TextView operatorProtocolView;
    /**
     * Null until loadData calls bindCarrierInfo; the operator-protocol click does nothing while it
     * is null.
     */
    protected LGCarrierQueryResult carrierResult;
    /**
     * 用于存储授权登录获取的手机号
     */
    private static String authorizedPhone;
    /**
     * Number exactly as the manager returned it in loadData; it is not masked here.
     */
    public String phoneNumber;
    /**
     * Starts at construction time, so onClick drops any click within 500 ms of the fragment being
     * created.
     */
    private long lastClickTime = System.currentTimeMillis();
    private CheckBox privacyCheckBox;
    private OneKeyLoginManager oneKeyLoginManager;
    private AgeTipsImageView ageTipsView;

    /**
     * Clears authorizedPhone first so a number from an earlier run cannot leak into this login. On
     * success the number is kept in the static field so that requestCloudPhoneLogin can later
     * write it into the logged-in user. The loading dialog is dismissed on every path before the caller's
     * callback runs.
     */
    protected static void authorizePhone(IAuthorizeCallBack callback) {
        authorizedPhone = null;
        ProgressDialog progressDialog = LoadingDialogUtils.show();
        OneKeyLoginManager manager = OneKeyLoginManager.getInstance();
        manager.fetchPhoneInfo(new IAuthorizeCallBack() {
            @Override
            public void onSuccess(String phone, String operatorName) {
                authorizedPhone = phone;
                Logger.log("fun_account 帐号", "authorizeSuccess," + "phone:" + phone + ",netType:" + operatorName);
                LoadingDialogUtils.dismiss(progressDialog);
                callback.onSuccess(phone, operatorName);
            }

            @Override
            public void onFail(String code, String msg) {
                Logger.log("fun_account 帐号", "authorizeFail," + "code:" + code + ",msg:" + msg);
                LoadingDialogUtils.dismiss(progressDialog);
                callback.onFail(code, msg);
                manager.release();
            }

            @Override
            public void onTimeout() {
                Logger.log("fun_account 帐号", "authorizeFail:onTimeout");
                LoadingDialogUtils.dismiss(progressDialog);
                callback.onTimeout();
                manager.release();
            }
        });
    }

    /**
     * Without saved state the field defaults stay, with back hidden and close shown. On restore,
     * back visibility comes from canShowBack() and close visibility from the bundle. Always
     * returns true.
     */
    @Override
    protected boolean initArgument(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return true;
        }
        showBackButton = canShowBack();
        showCloseButton = savedInstanceState.getBoolean(showCloseBtnKey, true);
        return true;
    }


    @Override
    protected void initView() {
        // The one-key layout goes inside lg_content_container of the base container named by
        // getLayoutId, so later lookups by id search both layouts through containerView.
        int  resLayout = ResourceUtils.getLayoutId("lg_tt_ss_login_onekey");
        ViewGroup content = containerView.findViewById(ResourceUtils.getId("lg_content_container"));
        LayoutInflater.from(getContext()).inflate(resLayout, content);


        closeButton = wrapView("lg_btn_close")
                .setOnClickListener(this)
                .getView();
        backButton = wrapView("lg_btn_back")
                .setOnClickListener(this)
                .getView();
        userAgreementView = (TextView) wrapView("lg_tv_login_user_agreement")
                .setOnClickListener(BaseOneKeyFragment.this)
                .underline()
                .getView();
        privacyPolicyView = (TextView) wrapView("lg_tv_login_privacy_policy")
                .setOnClickListener(BaseOneKeyFragment.this)
                .underline()
                .getView();
        logoView = findView("lg_tt_ss_base_container_logo");
        titleView = findView("lg_tt_ss_base_container_title");
        contentContainer = findView("lg_content_container");
        titleContainer = findView("lg_title_container");
        // Applies the flags initArgument may have set, so it must come after the buttons are
        // looked up.
        backButton.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
        closeButton.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
        onekeyLoginButton = (TextView) wrapView("btn_lg_onekey_login")
                .setOnClickListener(BaseOneKeyFragment.this)
                .getView();
        otherWayLoginButton = (TextView) wrapView("btn_lg_otherway_login")
                .setOnClickListener(BaseOneKeyFragment.this)
                .getView();
        // When the product flag in ConfigManager.AppConfig is true, the logo is shown; otherwise
        // the title is shown and the header is compacted by setLogoMode.
        setLogoMode(ConfigManager.AppConfig.getAppIsOhayooProduct());

        ageTipsView = findView("lg_tt_ss_base_container_age_tips");
        // The anti-shake wrapper forwards to this fragment's onClick, so age-tips taps also pass
        // the 500 ms debounce before reaching the ageTipsView branch of handleClick.
        ageTipsView.setOnClickListener(new AntiShakeListener(this));
        if (ConfigManager.AppConfig.getAppIsOhayooProduct()) {
            ageTipsView.setup(getActivity(), 2);
        }

        privacyCheckBox = findView("lg_privacy_checkbox");
        DensityUtils.expandTouchArea(privacyCheckBox, 36);
        // Ticking or unticking writes straight into the shared ProtocolManager flag; onVisible
        // reads it back so the box reflects changes made elsewhere, such as the reset on close.
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ProtocolManager.setEnabled(isChecked);
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        privacyCheckBox.setChecked(ProtocolManager.getEnabled());
    }

    @Override
    protected void initListener() {

    }


    @Override
    protected void initData() {
        titleView.setText(ResourceUtils.getString(getTitleText()));

        onekeyLoginButton.setText(ResourceUtils.getString(getOnekeyButtonText()));
        otherWayLoginButton.setText(ResourceUtils.getString(getOtherWayButtonText()));

        // loadData, the login request and onDestroy all use this field, so they depend on initData
        // having run first.
        oneKeyLoginManager = OneKeyLoginManager.getInstance();
    }

    @Override
    protected void loadData() {
        // Phone and net type are read from what the manager already holds; no new request is made
        // here.
        String phone = oneKeyLoginManager.getPhoneNumber();
        String netType = oneKeyLoginManager.getNetType();

        // Net types other than mobile, unicom and telecom (including null) send no
        // operator_certification event, but the carrier info is still bound.
        if(TextUtils.equals(netType,"mobile")){
            reportEvent("operator_certification","yidong");
        }else if(TextUtils.equals(netType,"unicom")){
            reportEvent("operator_certification","liantong");
        }else if(TextUtils.equals(netType,"telecom")){
            reportEvent("operator_certification","dianxin");
        }

        phoneNumber = phone;
        bindCarrierInfo(LGCarrierQueryResult.parse(phone, netType));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        oneKeyLoginManager.release();

    }

    /**
     * Stores the result for the operator-protocol click and fills the operator, phone and protocol
     * views. When the product flag is false it also restyles the block: margins of 18 dp above the
     * operator title, 8 dp above the phone, 34 dp above the one-key button and 16 dp above the
     * other-way button. The phone is enlarged to 28 sp, the other-way text becomes 12 sp
     * fake-bold, and the privacy row gets 13 dp above and 26 dp below.
     */
    protected void bindCarrierInfo(LGCarrierQueryResult carrierResult) {
        this.carrierResult = carrierResult;
        View operatorTitle = findView("tv_lg_login_operator");
        TextView phoneView = findView("tv_lg_login_phone");
        View onekeyButton = findView("btn_lg_onekey_login");
        TextView otherWayButton = findView("btn_lg_otherway_login");
        View privacyContainer = findView("lg_tt_ss_login_one_key_privacy_container");

        wrapView("tv_lg_login_operator")
                .setText(carrierResult.getCarrierTitle());
        wrapView("tv_lg_login_phone")
                .setText(carrierResult.getPhone());
        // The listener is registered here rather than in initView because the protocol view's text
        // only exists once carrier data is known; clicks reach the operatorProtocolView branch of
        // handleClick.
        operatorProtocolView = (TextView) wrapView("tv_lg_login_operator_protocol")
                .setText(carrierResult.getCarrierProtocol())
                .underline()
                .setOnClickListener(this)
                .getView();

        if(!ConfigManager.AppConfig.getAppIsOhayooProduct()){
            // This cast needs the operator title's parent to be a LinearLayout; the other views
            // only need MarginLayoutParams.
            ViewGroup.MarginLayoutParams operatorTitleParams = (LinearLayout.LayoutParams)operatorTitle.getLayoutParams();
            operatorTitleParams.topMargin = DensityUtils.dp2px(18);
            operatorTitle.setLayoutParams(operatorTitleParams);
            ViewGroup.MarginLayoutParams phoneParams = (ViewGroup.MarginLayoutParams)phoneView.getLayoutParams();
            phoneParams.topMargin = DensityUtils.dp2px(8);
            phoneView.setLayoutParams(phoneParams);
            phoneView.setTextSize(TypedValue.COMPLEX_UNIT_SP,28);
            ViewGroup.MarginLayoutParams onekeyParams = (ViewGroup.MarginLayoutParams)onekeyButton.getLayoutParams();
            onekeyParams.topMargin = DensityUtils.dp2px(34);
            onekeyButton.setLayoutParams(onekeyParams);
            ViewGroup.MarginLayoutParams otherWayParams = (ViewGroup.MarginLayoutParams)otherWayButton.getLayoutParams();
            otherWayParams.topMargin = DensityUtils.dp2px(16);
            otherWayButton.setLayoutParams(otherWayParams);
            otherWayButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            otherWayButton.getPaint().setFakeBoldText(true);
            ViewGroup.MarginLayoutParams privacyContainerParams = (ViewGroup.MarginLayoutParams)privacyContainer.getLayoutParams();
            privacyContainerParams.topMargin = DensityUtils.dp2px(13);
            privacyContainerParams.bottomMargin = DensityUtils.dp2px(26);
            privacyContainer.setLayoutParams(privacyContainerParams);
        }
    }

    /**
     * Does nothing if the logo view is missing. In title mode it removes the content's top margin,
     * so contentContainer must sit in a FrameLayout and titleContainer in a LinearLayout. It also
     * sets the title bar to 64 dp, offsets back by 24 dp top and 22 dp left, and centres close
     * vertically at the right with a 21 dp margin.
     */
    private void setLogoMode(boolean isLogoMode) {
        if (logoView == null) return;
        logoView.setVisibility(isLogoMode ? View.VISIBLE : View.GONE);
        titleView.setVisibility(!isLogoMode ? View.VISIBLE : View.GONE);

        if (!isLogoMode) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
            layoutParams.topMargin = 0;
            contentContainer.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) titleContainer.getLayoutParams();
            titleLayoutParams.height = DensityUtils.dp2px(64);
            titleContainer.setLayoutParams(titleLayoutParams);

            ViewGroup.MarginLayoutParams backLayoutParams = (ViewGroup.MarginLayoutParams) backButton.getLayoutParams();
            backLayoutParams.topMargin = DensityUtils.dp2px(24);
            backLayoutParams.leftMargin = DensityUtils.dp2px(22);
            backButton.setLayoutParams(backLayoutParams);
            FrameLayout.LayoutParams closeLayoutParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
            closeLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            closeLayoutParams.topMargin = 0;
            closeLayoutParams.rightMargin = DensityUtils.dp2px(21);
            closeButton.setLayoutParams(closeLayoutParams);
        }
    }

    protected abstract void onCloseClicked();

    /**
     * The return type is inferred from the call site, so a mismatched type fails with
     * ClassCastException there; an unknown id yields null.
     */
    public <T extends View> T findView(String idName) {
        return containerView.findViewById(ResourceUtils.getId(idName));
    }

    /**
     * A new wrapper is built on each call, so a chain only configures the one view it wraps.
     */
    protected ViewWrapper wrapView(String idName) {
        return new ViewWrapper(containerView.findViewById(ResourceUtils.getId(idName)));
    }

    protected abstract void onLoginFailed(String error, String errorMsg);

    protected abstract String getTitleText();

    protected abstract String getOnekeyButtonText();


    protected abstract String getOtherWayButtonText();

    protected abstract void onOtherWayLoginClicked();

    /**
     * 1 means login, 2 bind and 3 account switch, per isLoginType, isBindType and isSwitchType.
     * The same value is passed to AccountApi and AccountServiceImpl.
     */
    protected abstract int getLoginType();

    protected void reportEvent(String event, String value) {
        EventTracker.EventBuilder.onEvent(event, value);
    }

    @Override
    protected String getLayoutId() {
        return "lg_tt_ss_base_container";
    }

    /**
     * lastClickTime is updated even for dropped clicks, so steady tapping keeps being ignored.
     * Taps at 1000, 1300 and 1600 ms after a handled click are all dropped, because each gap to
     * the previous tap is under 500 ms.
     */
    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - lastClickTime > 500) {
            handleClick(v);
        }
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Branches compare view identity with the stored fields, so a view not captured in initView or
     * bindCarrierInfo falls through and nothing happens.
     */
    public void handleClick(View view) {
        if (view == closeButton) {
            // Closes the screen, runs the subclass hook, clears the consent flag, then reports a
            // cancel to the account service with code -1004.
            close();
            onCloseClicked();
            ProtocolManager.setEnabled(false);
            AccountEventReporter.reportCloseButtonClick(getLoginType());
            AccountServiceImpl.getInstance().onLoginFail(-1004,
                    "您好，您已取消操作", getLoginType());
        } else if (view == userAgreementView) {
            AccountEventReporter.reportLaunchClick("user_agreement");
            ProtocolManager.openUserProtocol(BaseOneKeyFragment.this);
        } else if (view == privacyPolicyView) {
            AccountEventReporter.reportLaunchClick("phone_privacy");
            ProtocolManager.openPrivacyProtocol(BaseOneKeyFragment.this);
        } else if (view == backButton) {
            back();
        } else if (view == onekeyLoginButton) {
            onOneKeyLoginClick();
        } else if (view == otherWayLoginButton) {
            AccountEventReporter.reportLaunchClick("other_login_click");
            onOtherWayLoginClicked();
        } else if (view == operatorProtocolView) {
            if (carrierResult != null) {
                String carrier = carrierResult.getCarrier();
                int carrierStatus;
                // Maps the carrier to the event value: mobile 1, unicom 2, telecom 3, anything
                // else 1.
                if (TextUtils.equals(carrier, "mobile")) {
                    carrierStatus = 1;
                } else if (TextUtils.equals(carrier, "unicom")) {
                    carrierStatus = 2;
                } else if (TextUtils.equals(carrier, "telecom")) {
                    carrierStatus = 3;
                } else {
                    carrierStatus = 1;
                }
                EventTracker.EventBuilder.onEvent("click_operator_service_terms","user_click_operator_service_terms",String.valueOf(carrierStatus));
                // The id argument is not used by the base openProtocolPage, which opens the URL in
                // a BrowserFragment titled with the protocol name.
                openProtocolPage(carrierResult.getCarrierProtocolUrl(),
                        carrierResult.getCarrierProtocol(), 0);
            }
        } else if (view == ageTipsView) {
            LGAgeTipsDetailFragment.open(this);
        }
    }

    protected void onOneKeyLoginClick() {
        // Without consent a toast is shown and neither the request nor the click event happens.
        if (!isPrivacyAgreed()) {
            return;
        }
        requestOneKeyLogin();
        AccountEventReporter.reportLaunchStatus("phone_login_click", "mobile_phone");
    }

    /**
     * Loading stays visible after the operator succeeds, because requestCloudPhoneLogin's
     * callbacks are the ones that hide it. On operator failure the error string is parsed for the
     * event, a generic toast is shown and the subclass receives the raw code and message.
     */
    protected void requestOneKeyLogin() {
        showLoading();
        oneKeyLoginManager.requestOneKeyLogin(getActivity(), new IOneKeyLoginCallBack() {
            @Override
            public void onSuccess(LoginByTicketResponse mobileResult) {
                requestCloudPhoneLogin();
            }

            @Override
            public void onFail(String error, String msg) {
                hideLoading();
                AccountEventReporter.reportLaunchResult("mobile_phone", false, OneKeyLoginManager.parseIntSafe(error));
                ToastUtils.getInstance().show(ResourceUtils.getString("lg_login_onekey_fail"));
                onLoginFailed(error, msg);
            }
        });
    }

    protected void openProtocolPage(String url, String name, int id) {
        navigation(BrowserFragment.newInstance(url, name, false));
    }

    protected final void requestCloudPhoneLogin() {
        AccountApi.requestCloudPhoneLogin(getLoginType(), new LoginCallback() {

            @Override
            public void onFail(int error, String errorMsg) { // 登录失败回调
                // A detached fragment has no activity, and getResources would throw, so all UI
                // work and reporting is skipped.
                if (getActivity() == null) return;
                hideLoading();
                // Exactly one of the fail events is sent for types 1 to 3; other login types send
                // none.
                if (isLoginType()) {
                    // 登录失败
                    EventTracker.EventBuilder.onEvent("login_fail", LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual", error, 6L);
                } else if (isBindType()) {
                    // 绑定失败
                    EventTracker.EventBuilder.onEvent("bind_fail", LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual", error, 6L);
                } else if (isSwitchType()) {
                    // 切号失败
                    EventTracker.EventBuilder.onEvent("switch_fail", LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual", error, 6L);
                }
                // The server message is preferred. Otherwise the localized text for the code is
                // shown with the code in parentheses, for example error 5 becomes "<text>(5)".
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.getInstance().show(errorMsg);
                } else {
                    ToastUtils.getInstance().show(getResources().getString(OneKeyLoginManager.getErrorStringId(error)) + "(" + error + ")");
                }
                AccountEventReporter.reportLaunchResult("mobile_phone", false, error);
                Logger.log("fun_account 帐号", "handleMsg() login fail, error:" + error + ",msg:" + errorMsg);
            }

            @Override
            public void onSuccess(User user) { // 登录成功回调
                // Unlike onFail, this path does not check for a detached fragment before closing
                // and hiding loading.
                close();
                hideLoading();
                // Set only if authorizePhone succeeded earlier. Spaces are removed before masking,
                // and the field is cleared so a later login does not reuse the number.
                if (!TextUtils.isEmpty(authorizedPhone)) {
                    user.mobile = OneKeyLoginManager.maskPhone(authorizedPhone.replace(" ", ""));
                    authorizedPhone = null;
                }

                if (isLoginType()) {
                    // 登录成功
                    EventTracker.EventBuilder.onEvent("login_success", LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual");
                } else if (isBindType()) {
                    // 绑定成功
                    EventTracker.EventBuilder.onEvent("bind_success", LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual");
                } else if (isSwitchType()) {
                    // 切号成功
                    EventTracker.EventBuilder.onEvent("switch_success", LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual");
                }
                AccountEventReporter.reportLaunchResult("mobile_phone", true, 0);
                // Called last, after the screen is closed and events are sent, for every login
                // type.
                AccountServiceImpl.getInstance().onLoginSuccess(user, getLoginType());
            }

        });
    }

    private boolean isPrivacyAgreed() {
        // The checkbox state, not ProtocolManager, decides consent here; the two normally match
        // through the change listener and onVisible.
        if (!privacyCheckBox.isChecked()) {
            ToastUtils.getInstance().show("阅读并同意底部相关协议才可登录");
            return false;
        }
        return true;
    }

    protected boolean isShowCloseButton() {
        return showCloseButton;
    }


    protected boolean isLoginType() {
        return getLoginType() == 1;
    }

    protected boolean isSwitchType() {
        return getLoginType() == 3;
    }

    protected boolean isBindType() {
        return getLoginType() == 2;
    }

}
