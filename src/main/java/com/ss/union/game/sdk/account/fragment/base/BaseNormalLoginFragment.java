/*
 * Builds the phone-number login page inside the shared base container and forwards each button tap
 * to an AccountLoginPresenter made for the subclass's login type. The presenter answers through
 * the listener methods. A sent SMS code moves to SmsCodeFragment, and every login success is
 * reported to AccountServiceImpl with the login type before the page closes. Failures show only a
 * toast. Subclasses supply the title, the other-way text and the login type, and that type also
 * decides whether the guest button shows.
 */
package com.ss.union.game.sdk.account.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.union.game.sdk.account.fragment.normal.SmsCodeFragment;
import com.ss.union.game.sdk.account.login.AccountServiceImpl;
import com.ss.union.game.sdk.account.login2.AccountLoginPresenter;
import com.ss.union.game.sdk.account.login2.LoginContracts;
import com.ss.union.game.sdk.account.region.PhoneRegion;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.base.account.config.LoginConfig.LoginType;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

/**
 * 手机号登录页：输入手机号获取验证码，或游客、抖音登录；登录、绑定、切换共用
 */
public abstract class BaseNormalLoginFragment extends BaseFragment<Object, AccountLoginPresenter>
        implements LoginContracts.LoginListenerContract, View.OnClickListener {
    /**
     * Argument key read by initArgument. The close button shows when the key is absent or there
     * are no arguments at all.
     */
    public static final String showCloseBtnKey = "key_is_show_close_btn";

    private boolean showCloseButton = true;
    private View backButton;
    private View closeButton;
    private View sendCodeButton;
    private View guestButton;
    private View douyinButton;
    private EditText phoneEditText;

    /**
     * 标题文案
     */
    protected abstract String getTitleText();

    /**
     * 其他登录方式文案
     */
    protected abstract String getOtherWayText();

    /**
     * 登录类型：1 登录，2 游客绑定，3 切换账号
     */
    protected abstract int getLoginType();

    @Override
    protected String getLayoutId() {
        return "lg_tt_ss_base_container";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        // Worked case: a null Bundle gives true, and a Bundle holding false under the key gives
        // false.
        showCloseButton = arguments == null || arguments.getBoolean(showCloseBtnKey, true);
        return true;
    }

    @Override
    protected AccountLoginPresenter initPresenter() {
        return new AccountLoginPresenter(getLoginType());
    }

    @Override
    protected void initView() {
        // The login form is inflated into the container's content slot first, so the lookups below
        // can find its views.
        ViewGroup content = findViewById("lg_content_container");
        LayoutInflater.from(getContext()).inflate(layoutId("lg_fragment_normal_login"), content);
        backButton = findViewById("lg_btn_back");
        closeButton = findViewById("lg_btn_close");
        phoneEditText = findViewById("lg_normal_login_phone");
        sendCodeButton = findViewById("lg_normal_login_send_code");
        guestButton = findViewById("lg_normal_login_guest");
        douyinButton = findViewById("lg_normal_login_douyin");
        findViewById("lg_tt_ss_base_container_logo").setVisibility(View.GONE);
        ((TextView) findViewById("lg_tt_ss_base_container_title")).setText(getTitleText());
        ((TextView) findViewById("lg_normal_login_other_way")).setText(getOtherWayText());
        backButton.setVisibility(canShowBack() ? View.VISIBLE : View.GONE);
        closeButton.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
        // A guest cannot bind itself to a guest account.
        guestButton.setVisibility(getLoginType() != 2 && ConfigManager.AccountConfig.getCanShowGuestLoginButton()
                ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        // One debounced listener goes on all five buttons, so onClick tells them apart by
        // identity. This relies on initView having filled these fields, or setOnClickListener
        // would be called on null.
        for (View view : new View[]{backButton, closeButton, sendCodeButton, guestButton, douyinButton}) {
            view.setOnClickListener(antiShake(this));
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            back();
        } else if (view == closeButton) {
            // The close button counts as a cancel: the page closes and AccountServiceImpl gets
            // failure -1004 with this page's login type.
            close();
            AccountServiceImpl.getInstance().onLoginFail(-1004, "您好，您已取消操作", getLoginType());
        } else if (view == sendCodeButton) {
            // The page always sends the CN code "86". No region is read from the form, and the
            // typed number is passed on as it is.
            mPresenter.sendSmsCode(phoneEditText.getText().toString(), PhoneRegion.CN.code);
        } else if (view == guestButton) {
            mPresenter.loginAsGuest();
        } else if (view == douyinButton) {
            mPresenter.loginWithDouyin();
        }
    }

    /**
     * Shared by the SMS, account and Douyin success paths. The success is reported to
     * AccountServiceImpl first and the page is closed afterwards.
     */
    private void onSuccess(User user) {
        AccountServiceImpl.getInstance().onLoginSuccess(user, getLoginType());
        close();
    }

    @Override
    public void onSmsCodeSent(String phone, String phoneRegionCode, int resendInterval) {
        // The next page receives the login type, so the SMS step finishes the same login, bind or
        // switch flow.
        navigation(SmsCodeFragment.newInstance(phone, phoneRegionCode, resendInterval, getLoginType()));
    }

    @Override
    public void onSmsLoginSuccess(User user) {
        onSuccess(user);
    }

    @Override
    public void onSmsLoginFailed(int error, String msg) {
        // SMS, quick, account and Douyin failures all only toast the message and leave this page
        // open.
        toast(msg);
    }

    @Override
    public void onQuickLoginFailed(int error, String msg) {
        toast(msg);
    }

    @Override
    public void onLoginSuccess(User user) {
        onSuccess(user);
    }

    @Override
    public void onLoginFailed(int errorCode, String errorMessage) {
        toast(errorMessage);
    }

    @Override
    public void onGuestLoginRestricted() {
        // This page closes first, then the flow is handed to
        // AccountServiceImpl.realNameThenVisitorLogin.
        close();
        AccountServiceImpl.getInstance().realNameThenVisitorLogin();
    }

    @Override
    public void onDouyinLoginSuccess(User user, LoginType loginType) {
        // The loginType argument is ignored; success is reported with this page's getLoginType.
        onSuccess(user);
    }

    @Override
    public void onDouyinLoginFailed(int errorCode, String errorMessage, LoginType loginType) {
        toast(errorMessage);
    }
}
