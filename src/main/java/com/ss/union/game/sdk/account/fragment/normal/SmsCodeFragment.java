/*
 * Screen where the user types the SMS code sent to a phone number, for login, bind or switch as
 * set by operationType. newInstance puts the number, area, remaining retry seconds and type into
 * the arguments; initArgument reads them back. The presenter, built with that type, resends codes
 * and submits them. initView fills the number and a 4-digit code field; initListener wires the
 * buttons, keyboard scrolling and the first countdown. Filling every digit submits the code. The
 * presenter answers through the SmsLoginListener methods, which restart the countdown, clear the
 * code, or hand success to the account service and close.
 */
package com.ss.union.game.sdk.account.fragment.normal;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.account.region.PhoneRegion;
import com.ss.union.game.sdk.account.event.AccountEventReporter;
import com.ss.union.game.sdk.account.login.AccountServiceImpl;
import com.ss.union.game.sdk.account.login2.MobileLoginPresenterImpl;
import com.ss.union.game.sdk.account.login2.SmsLoginContracts;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.mvp.Presenter;
import com.ss.union.game.sdk.common.ui.LGFormattedEditText;
import com.ss.union.game.sdk.common.ui.verifyCode.VerifyCodeEditText;
import com.ss.union.game.sdk.common.util.CountdownTimer;
import com.ss.union.game.sdk.common.util.DensityUtils;
import com.ss.union.game.sdk.common.util.KeyboardUtils;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.account.config.LoginConfig.LoginType;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.EventTracker;

import java.util.concurrent.TimeUnit;

public class SmsCodeFragment extends BaseFragment implements SmsLoginContracts.SmsLoginListener {

    private static final String MOBILE_KEY = "mobile";
    private static final String AREA_KEY = "area";
    private static final String RETRY_TIME_KEY = "retry_time";
    private static final String OPERATION_TYPE_KEY = "operation_type";

    private View contentRoot;
    private View backButton;
    private View closeButton;
    private LGFormattedEditText phoneEditText;
    private TextView resendButton;
    private VerifyCodeEditText codeEditText;

    private String mobile;
    private String area;
    private int retryTime;
    private int operationType;

    @Override
    protected Presenter initPresenter() {
        return createPresenter();
    }

    /**
     * Keyboard show/hide subscription made in initListener and released in onDestroyView.
     */
    private KeyboardUtils.Subscription keyboardListener;

    public static SmsCodeFragment newInstance(String mobile, String area, int retryTime, int operationType) {
        Bundle bundle = new Bundle();
        bundle.putString(MOBILE_KEY, mobile);
        bundle.putString(AREA_KEY, area);
        bundle.putInt(RETRY_TIME_KEY, retryTime);
        bundle.putInt(OPERATION_TYPE_KEY, operationType);
        SmsCodeFragment fragment = new SmsCodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getLayoutId() {
        return ConfigManager.AppConfig.getAppIsOhayooProduct() ? "lg_fragment_sms_captcha_logo" : "lg_fragment_sms_captcha";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        if (bundle != null) {
            mobile = bundle.getString(MOBILE_KEY);
            area = bundle.getString(AREA_KEY);
            retryTime = bundle.getInt(RETRY_TIME_KEY);
            operationType = bundle.getInt(OPERATION_TYPE_KEY);
        }
        return !TextUtils.isEmpty(mobile);
    }

    /**
     * The presenter gets operationType read in initArgument; with that unset it would get 0. The
     * declared return type keeps the casts to MobileLoginPresenterImpl below valid, given
     * mPresenter holds what initPresenter returned.
     */
    protected MobileLoginPresenterImpl createPresenter() {
        return new MobileLoginPresenterImpl(operationType);
    }

    @Override
    protected void initView() {
        contentRoot = findViewById("content_root");
        backButton = findViewById("lg_btn_back");
        closeButton = findViewById("lg_btn_close");
        phoneEditText = (LGFormattedEditText) findViewById("lg_send_code_phone");
        resendButton = (TextView) findViewById("lg_sms_code_resend_btn");
        codeEditText = (VerifyCodeEditText) findViewById("sms_code_et");

        // non-mainland numbers are shown without grouping
        if (!PhoneRegion.CN.code.equals(area)) {
            phoneEditText.setFormatStyle("333333333333333333");
        }
        phoneEditText.setText(mobile);
        codeEditText.applyConfig(new VerifyCodeEditText.Config()
                .setShowCursor(true)
                .setShowUnderline(true)
                .setCursorColor(Color.parseColor("#FFFFCA00"))
                .setTextSize(24)
                .setTextColor(Color.parseColor("#ff333333"))
                .setNormalBorderColor(Color.parseColor("#FFE5E5E5"))
                .setFocusBorderColor(Color.parseColor("#FFFFCA00"))
                .setSpacing(13)
                .setCodeLength(4)
                .setInputType(0)
                .setBorderWidth(2)
                .setErrorColor(Color.parseColor("#fffe496a")));
        codeEditText.requestFocusInput();

        // Shows the starting seconds right away, before the countdown's first tick.
        updateResendButton(retryTime);

        AccountEventReporter.reportLaunchShow(
                "show_sms_verification_code_window"
        );
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
                AccountEventReporter.reportLaunchClick(
                        "verification_code_back_button"
                );
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                // Closing is reported as failure -1004 with a cancel message and this screen's
                // operation type, so the caller's flow still gets an answer.
                AccountServiceImpl.getInstance().onLoginFail(-1004, "您好，您已取消操作", operationType);
            }
        });

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendSmsCode();
                AccountEventReporter.reportLaunchClick(
                        "resend_sms_verification_code"
                );
            }
        });

        codeEditText.setOnTextFinishListener(new VerifyCodeEditText.OnTextFinishListener() {
            @Override
            public void onTextFinish(String text) {
                submitCode(text);
            }
        });

        keyboardListener = KeyboardUtils.register(getContext(), getWindow(), new KeyboardUtils.Callback() {
            @Override
            public void onKeyboardShow(int height) {
                // Scrolls up once per show. If 85dp is 170px, then from scrollY 0 (below 85) it
                // scrolls to 170. A second show at 170 does not scroll again. Hiding the keyboard
                // resets to 0.
                if (contentRoot.getScrollY() < DensityUtils.dp2px(85f) / 2) {
                    contentRoot.scrollBy(0, DensityUtils.dp2px(85f));
                }
            }

            @Override
            public void onKeyboardHide(int height) {
                contentRoot.scrollTo(0, 0);
            }
        });

        startCountdown(retryTime);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (keyboardListener != null) {
            keyboardListener.unregister();
        }
    }

    /**
     * Each call creates and starts a new timer that ticks once per second. It is called from
     * initListener, onSmsCodeSent and onSmsLoginFailed.
     */
    private void startCountdown(int retryTime) {
        CountdownTimer.create(retryTime, 1L, TimeUnit.SECONDS, new CountdownTimer.Callback() {
            @Override
            public void onTick(long unfinished) {
                updateResendButton((int) unfinished);
            }

            @Override
            public void onFinish() {
                updateResendButton(0);
            }
        }).start();
    }

    /**
     * Above zero, the button shows the seconds left, greyed and disabled. At zero or below, it
     * shows the resend label, re-enabled and without a background. For example, 60 shows 60s
     * followed by the resend text.
     */
    private void updateResendButton(int retryTime) {
        if (retryTime > 0) {
            resendButton.setText(retryTime + "s重发");
            resendButton.setTextColor(Color.parseColor("#ff999999"));
            resendButton.setEnabled(false);
        } else {
            resendButton.setText("重新发送");
            resendButton.setTextColor(Color.parseColor("#ffffb200"));
            resendButton.setBackground(null);
            resendButton.setEnabled(true);
        }
    }

    private void resendSmsCode() {
        // Disabled at once so a second tap does nothing while the request is out. The countdown
        // started by onSmsCodeSent re-enables it when it ends.
        resendButton.setEnabled(false);
        codeEditText.clearCode();
        ((MobileLoginPresenterImpl) mPresenter).sendSmsCode(mobile, area);
    }

    private void submitCode(String smsCode) {
        // The report is sent before the presenter call, for every full code entered.
        AccountEventReporter.reportLaunchStatus(
                "phone_login_click",
                "mobile_phone"
        );
        ((MobileLoginPresenterImpl) mPresenter).loginWithSmsCode(mobile, area, smsCode);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected boolean onBackPressed() {
        return true;
    }

    @Override
    public void onSmsCodeSent(String mobile, String area, int retryTime) {
        startCountdown(retryTime);
    }

    @Override
    public void onSmsLoginFailed(int code, String msg) {
        // Shows the message and restarts the resend countdown with the presenter's fixed interval,
        // not the server's retry time.
        toast(msg);
        startCountdown(MobileLoginPresenterImpl.RESEND_INTERVAL_SECONDS);
    }

    @Override
    public void onSmsLoginSuccess(User userInfo) {
        AccountEventReporter.reportLaunchResult(
                "mobile_phone",
                true, 0
        );
        // Type 1 logs login_success, type 2 bind_success and type 3 switch_success. Other values
        // log nothing but are still passed to onLoginSuccess.
        if (1 == operationType) {
            EventTracker.EventBuilder.onEvent("login_success", LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual");
        } else if (2 == operationType) {
            EventTracker.EventBuilder.onEvent("bind_success", LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual");
        } else if (3 == operationType) {
            EventTracker.EventBuilder.onEvent("switch_success", LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual");
        }
        AccountServiceImpl.getInstance().onLoginSuccess(userInfo, operationType);
        // Closed only after the account service has the user.
        close();
    }

    @Override
    public void onQuickLoginFailed(int code, String msg) {
        AccountEventReporter.reportLaunchResult(
                "mobile_phone",
                false, code
        );
        // Same type-to-event mapping as success, with the failure code attached.
        if (1 == operationType) {
            EventTracker.EventBuilder.onEvent("login_fail", LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual", code, 6L);
        } else if (2 == operationType) {
            EventTracker.EventBuilder.onEvent("bind_fail", LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual", code, 6L);
        } else if (3 == operationType) {
            EventTracker.EventBuilder.onEvent("switch_fail", LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual", code, 6L);
        }
        toast(msg);
        // Clears the code so the user can type it again. Unlike onSmsLoginFailed, the countdown is
        // not restarted.
        codeEditText.clearCode();
    }
}
