/*
 * Drives phone login: it checks and normalizes the number, sends an SMS code through the bytedance
 * account API, handles a captcha challenge on send, and logs in with the code. The constructor
 * builds the account API and the captcha component once, and later requests reuse them. Numbers
 * that PhoneNumberChecker marks as virtual skip SMS: sendSmsCode reports a sent code at once, and
 * loginWithSmsCode checks the code locally before AccountApi.requestPhoneLogin. Other numbers log
 * in with quickLogin followed by AccountApi.requestPassportLogin. Send failures go to
 * onSmsLoginFailed and login failures to onQuickLoginFailed.
 */
package com.ss.union.game.sdk.account.login2;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.bdturing.a_2;
import com.bytedance.bdturing.b_2;
import com.bytedance.bdturing.c_2;
import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;
import com.ss.union.game.sdk.account.api.AccountApi;
import com.ss.union.game.sdk.account.api.LoginCallback;
import com.ss.union.game.sdk.account.region.PhoneRegion;
import com.ss.union.game.sdk.account.event.AccountEventReporter;
import com.ss.union.game.sdk.account.login3.OneKeyLoginManager;
import com.ss.union.game.sdk.account.login3.PhoneNumberChecker;
import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.common.util.AppExitHelper;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.config.LoginConfig.LoginType;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.EventTracker;

/**
 * 短信登录 Presenter 实现类
 * 
 * <p>职责：
 * <ul>
 *   <li>处理短信验证码发送</li>
 *   <li>处理短信验证码登录</li>
 *   <li>处理快速登录（云端手机号）</li>
 *   <li>处理安全验证码</li>
 * </ul>
 */
public class MobileLoginPresenterImpl extends BasePresenter<SmsLoginContracts.SmsLoginListener> 
        implements SmsLoginContracts.SmsLoginPresenter {

    /**
     * Resend interval in seconds, used when the server gives none or a non-positive one, and
     * always for virtual numbers.
     */
    public static final int RESEND_INTERVAL_SECONDS = 30;
    private int loginType;
    private IBDAccountAPI iBDAccountAPI;
    /**
     * Stays null if building the captcha config throws; handleSecureCaptcha checks for that before
     * starting a challenge.
     */
    private a_2 iCaptchaBusiness;

    public MobileLoginPresenterImpl(int loginType) {
        this.loginType = loginType;
        initAccountApi();
    }

    private void initAccountApi() {
        Context context = AppContextHolder.getContext();
        // Created before the try block, so the SMS API exists even when the captcha setup below
        // fails.
        iBDAccountAPI = BDAccountDelegate.createBDAccountApi(context);
        try {
            c_2.a_2 configBuilder = new c_2.a_2();
            c_2 bdTuringConfig = configBuilder
                    .a(AppIdManager.getApAppId())
                    .b(ConfigManager.AppConfig.getAppName())
                    .c("1.4.3.1")
                    .d(context.getResources().getConfiguration().locale.getLanguage())
                    .e(ConfigManager.AppConfig.getAppChannel())
                    .a(c_2.b_2.REGION_CHINA)
                    .i(AppLogManager.getInstance().getDid())
                    .h(AppLogManager.getInstance().getIid())
                    .a(context.getApplicationContext())
                    .a(1105)
                    ;
            iCaptchaBusiness = a_2.a().a(bdTuringConfig);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void sendSmsCode(String phone, String phoneRegionCode) {
        // Empty input is rejected before any normalization; the view gets code -1 with a fixed
        // message.
        if (TextUtils.isEmpty(phone)) {
            if (view != null) {
                view.onSmsLoginFailed(-1, "手机号不能为空");
            }
            return;
        }

        // Spaces are stripped before validation, so input such as "138 0000 0000" is checked and
        // sent as "13800000000".
        String pureMobile = phone.replace(" ", "");
        if (!PhoneRegion.isValidPhone(pureMobile, phoneRegionCode)) {
            if (view != null) {
                view.onSmsLoginFailed(-1, "手机号错误");
            }
            return;
        }

        // For PhoneRegion.TWN, a ten-digit number with a leading zero loses that zero after
        // validation; for example "0912345678" becomes "912345678", and the shortened form is what
        // gets sent.
        if (PhoneRegion.TWN.code.equals(phoneRegionCode) && pureMobile.length() == 10 && pureMobile.startsWith("0")) {
            pureMobile = pureMobile.substring(1, pureMobile.length());
        }

        // Virtual numbers never reach the SMS API; the view is told a code was sent so the code
        // entry step can go on.
        if (PhoneNumberChecker.isVirtualPhone(pureMobile)) {
            showCodeInput(pureMobile, phoneRegionCode);
        } else {
            requestSmsCode(pureMobile, phoneRegionCode);
        }
    }

    private void showCodeInput(String phone, String phoneRegionCode) {
        // 虚拟号码不发送短信，直接按默认间隔回调
        if (view != null) {
            view.onSmsCodeSent(phone, phoneRegionCode, RESEND_INTERVAL_SECONDS);
        }
    }

    private void requestSmsCode(String phone, String phoneRegionCode) {
        if (iBDAccountAPI != null) {
            showLoading();
            // Loading shown here is hidden by each callback below, including the captcha path,
            // which hides it before the challenge starts.
            iBDAccountAPI.sendCode(phoneRegionCode + "-" + phone, null, 24, new SendCodeCallback() {

                @Override
                public void onNeedSecureCaptcha(BaseApiResponse baseApiResponse) {
                    MobileApiResponse<SendCodeQueryObj> response = (MobileApiResponse<SendCodeQueryObj>) baseApiResponse;
                    handleSecureCaptcha(response);
                }

                @Override
                public void onSuccess(MobileApiResponse<SendCodeQueryObj> response) {
                    // The event carries getLoginTypeCode rather than the raw loginType.
                    EventTracker.EventBuilder.onEvent("send_message", "success", "sms_code_page", 0, getLoginTypeCode());
                    hideLoading();
                    if (view != null) {
                        // The server's resend time is used only when positive; a missing response
                        // or a value of 0 falls back to 30 seconds.
                        if (response != null
                                && response.mobileObj != null
                                && response.mobileObj.mResendTime > 0) {
                            view.onSmsCodeSent(phone, phoneRegionCode, response.mobileObj.mResendTime);
                        } else {
                            view.onSmsCodeSent(phone, phoneRegionCode, RESEND_INTERVAL_SECONDS);
                        }
                    }
                }

                @Override
                public void onError(MobileApiResponse<SendCodeQueryObj> response, int errCode) {
                    hideLoading();
                    // Without a response object the code stays -1 and the message empty, so
                    // buildErrorMessage supplies the generic network text.
                    int code = -1;
                    String msg = "";
                    if (response != null && response.mobileObj != null) {
                        code = response.mobileObj.mError;
                        msg = response.mobileObj.mErrorMsg;
                    }
                    // Reported before the view is checked, so the launch failure is recorded even
                    // with no view attached.
                    AccountEventReporter.reportLaunchResult("mobile_phone", false, code);
                    if (view != null) {
                        view.onSmsLoginFailed(code, buildErrorMessage(code, msg));
                    }
                }

                private void handleSecureCaptcha(MobileApiResponse<SendCodeQueryObj> response) {
                    hideLoading();
                    // A captcha challenge is counted as a failed launch with code 3 before the
                    // challenge is shown.
                    AccountEventReporter.reportLaunchResult("mobile_phone", false, 3);
                    EventTracker.EventBuilder.onEvent("verification_code", "new_show_slider_verification_code", "",
                            0, getLoginTypeCode());
                    if (iCaptchaBusiness != null) {
                        iCaptchaBusiness.a(AppExitHelper.getTopActivity(), 2, new b_2() {

                            @Override
                            public void a(int errorCode) {
                                // A failed challenge goes to onSmsLoginFailed; the passed message
                                // is never empty, so buildErrorMessage keeps it with the code
                                // appended.
                                EventTracker.EventBuilder.onEvent("slide_verification_code_result", "new_slide_verification_code_fail", "",
                                        errorCode, getLoginTypeCode());
                                if (view != null) {
                                    view.onSmsLoginFailed(errorCode, buildErrorMessage(errorCode, "验证失败 " + errorCode));
                                }
                            }

                            @Override
                            public void a(int successId, String successMsg, String extra) {
                                EventTracker.EventBuilder.onEvent("slide_verification_code_result", "new_slide_verification_code_success", "", 0, getLoginTypeCode());
                                // Passing the challenge repeats the whole send, which can raise
                                // another challenge or reach onSuccess or onError as usual.
                                requestSmsCode(phone, phoneRegionCode);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Returns defaultMessage whenever it is non-empty. Only an empty one is replaced, by a fixed
     * text for codes 1201 to 1206 or by the lg_net_work_error string otherwise. For example (1202,
     * "") gives the wrong-code text, while (1202, "server text") keeps the server text.
     */
    private String buildErrorMessage(int errorCode, String defaultMessage) {
        String errorMsg = defaultMessage;
        if (TextUtils.isEmpty(defaultMessage)) {
            switch (errorCode) {
                case 1201:
                    errorMsg = "验证码为空，请重试";
                    break;
                case 1202:
                    errorMsg = "验证码错误,请重新输入";
                    break;
                case 1203:
                    errorMsg = "确认验证码正确性，请稍后重试";
                    break;
                case 1204:
                    errorMsg = "确认验证码发送场景的正确性，联系值周人员";
                    break;
                case 1205:
                    errorMsg = "验证码发送失败,请稍后重试";
                    break;
                case 1206:
                    errorMsg = "验证码发送太频繁,请稍后再试";
                    break;
                default:
                    if (!TextUtils.isEmpty(defaultMessage)) {
                        errorMsg = defaultMessage;
                    } else {
                        errorMsg = ResourceUtils.optString("lg_net_work_error", "网络请求失败，请重试");
                    }
                    break;
            }
        }
        return errorMsg;
    }

    @Override
    public void loginWithSmsCode(String phone, String phoneRegionCode, String code) {
        // Must agree with sendSmsCode: a virtual number was never sent an SMS, so its code is
        // checked locally rather than through quickLogin.
        if (PhoneNumberChecker.isVirtualPhone(phone)) {
            verifySmsLogin(phone, phoneRegionCode, code);
        } else {
            loginWithQuickLogin(phone, phoneRegionCode, code);
        }
    }

    private void verifySmsLogin(String phone, String phoneRegionCode, String code) {
        // A code that fails this local check never reaches the server; the view gets -1 through
        // onQuickLoginFailed.
        if (PhoneNumberChecker.isValidVerificationCode(code)) {
            showLoading();
            AccountApi.requestPhoneLogin(phone, code, loginType, new LoginCallback() {
                @Override
                public void onFail(int error, String msg) {
                    hideLoading();
                    if (view != null) {
                        view.onQuickLoginFailed(error, msg);
                    }
                }

                @Override
                public void onSuccess(User userInfo) {
                    // The returned user's mobile is overwritten with a masked form of the number
                    // entered here, with spaces stripped first.
                    userInfo.mobile = OneKeyLoginManager.maskPhone(phone.replace(" ", ""));
                    hideLoading();
                    if (view != null) {
                        view.onSmsLoginSuccess(userInfo);
                    }
                }
            });
        } else {
            if (view != null) {
                view.onQuickLoginFailed(-1, ResourceUtils.optString("lg_virtual_sms_code_error", "验证码输入错误"));
            }
        }
    }

    private void loginWithQuickLogin(String phone, String phoneRegionCode, String code) {
        showLoading();
        // quickLogin verifies the code with the account service. The SDK account comes from the
        // requestPassportLogin that follows, tagged LOGIN_TYPE_CLOUD_PHONE, and loading stays on
        // across both requests.
        iBDAccountAPI.quickLogin(phoneRegionCode + "-" + phone, code, null, new QuickLoginCallback() {
            @Override
            public void onSuccess(MobileApiResponse<QuickLoginQueryObj> response) {
                AccountApi.requestPassportLogin(loginType, LoginType.LOGIN_TYPE_CLOUD_PHONE, new LoginCallback() {
                    @Override
                    public void onFail(int error, String msg) {
                        hideLoading();
                        if (view != null) {
                            view.onQuickLoginFailed(error, msg);
                        }
                    }

                    @Override
                    public void onSuccess(User userInfo) {
                        userInfo.mobile = OneKeyLoginManager.maskPhone(phone.replace(" ", ""));
                        hideLoading();
                        if (view != null) {
                            view.onSmsLoginSuccess(userInfo);
                        }
                    }
                });
            }

            @Override
            public void onError(MobileApiResponse<QuickLoginQueryObj> response, int errCode) {
                hideLoading();
                if (view != null) {
                    // A null response gives an empty message rather than a null one.
                    view.onQuickLoginFailed(errCode, response != null ? response.errorMsg : "");
                }
            }
        });
    }

    // 将构造时传入的类型映射为埋点上报使用的编号
    int getLoginTypeCode() {
        // Unknown values fall back to 1; for example a loginType of 2 is reported as 3, and 3 as
        // 2.
        int typeCode = 1;
        switch (loginType) {
            case 1:
                typeCode = 1;
                break;
            case 2:
                typeCode = 3;
                break;
            case 3:
                typeCode = 2;
                break;
        }
        return typeCode;
    }
}
