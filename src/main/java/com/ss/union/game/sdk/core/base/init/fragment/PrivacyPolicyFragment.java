/*
 * Shows the privacy consent dialog, whose text links open the user agreement and privacy policy
 * pages through ProtocolManager. Agreeing sets isAgreed and closes the dialog; onDestroy then
 * stores key_is_agree_privacy_policy in the lg_init_config store and calls onAgreed. The first
 * disagree shows a warning toast, and any later one sends an event and then quits the app. The
 * static exitToBackground flag decides whether quitting first moves the task to the back.
 */
package com.ss.union.game.sdk.core.base.init.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogHelper;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.AppExitHelper;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SpUtils;
import com.ss.union.game.sdk.common.util.SpanBuilder;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.event.EventReporter;
import com.ss.union.game.sdk.core.protocol.ProtocolManager;

public class PrivacyPolicyFragment extends BaseFragment<PrivacyPolicyFragment.AgreeCallback, BasePresenter>
{
    public static final String TAG = "PrivacyPolicyFragment";
    /**
     * quitApp reads this flag and then resets it to true, so a false value affects only the next
     * quit.
     */
    public static boolean exitToBackground = true;
    private Activity activity;

    private TextView titleView;
    private TextView descriptionView;
    private View agreeView;
    private View denyView;
    private View bodyView;
    private View contentView;

    /**
     * isFirstDeny switches the disagree button from warning to quitting; isAgreed tells onDestroy
     * whether to save and notify.
     */
    private boolean isFirstDeny = true;
    private boolean isAgreed = false;

    private int lastOrientation = -1;

    public interface AgreeCallback
    {
        void onAgreed();
    }

    /**
     * Shown with DialogHelper's default animation, whereas the permission dialog sets NONE.
     */
    public static void show(AgreeCallback callback)
    {
        new DialogHelper(newInstance(callback)).show();
    }

    public static PrivacyPolicyFragment newInstance(AgreeCallback callback)
    {
        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The activity is kept for quitApp. With no activity, view setup and the show event are
        // skipped.
        activity = getActivity();
        if (activity == null)
        {
            return;
        }
        initView();
        EventReporter.getInstance().report("privacy_show", "privacy_window_show");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Saving and onAgreed happen only after a click on agree, and only once the fragment is
        // destroyed. A failed save still calls onAgreed.
        if (isAgreed)
        {
            try
            {
                SpUtils.getInstance("lg_init_config")
                        .put("key_is_agree_privacy_policy", true);
            }
            catch (Throwable ignored)
            { }
            if (getCallback() != null)
            {
                getCallback().onAgreed();
            }
        }
    }

    @Override
    protected String getLayoutId()
    {
        return "lg_fragment_privacy_policy";
    }

    @Override
    protected boolean initArgument(final Bundle arguments)
    {
        return true;
    }

    @Override
    protected void initView()
    {
        bodyView = findViewById("lg_privacy_policy_body");
        contentView = findViewById("lg_privacy_policy_content");
        descriptionView = (TextView) findViewById("lg_privacy_policy_webView");
        agreeView = findViewById("lg_privacy_policy_agree");
        denyView = findViewById("lg_privacy_policy_deny");
        setupAgreementText();
        denyView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                onDisagree();
            }
        });
        agreeView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                EventReporter.getInstance().report("privacy_show",
                        "click_agree");
                agreeAndClose();
            }
        });
    }

    private void setupAgreementText()
    {
        String text = ResourceUtils.getString("lg_privacy_policy_desc");
        String textUserAgreement = ResourceUtils.getString("lg_privacy_policy_desc_user_agreement");
        String textPrivacyPolicy = ResourceUtils.getString("lg_privacy_policy_desc_privacy_policy");
        // Each span covers the first occurrence of its phrase. Example: a 20-character phrase
        // found at index 5 is colored and clickable from 5 to 25.
        int agreementStart = text.indexOf(textUserAgreement);
        int agreementEnd = agreementStart + textUserAgreement.length();
        int policyStart = text.indexOf(textPrivacyPolicy);
        int policyEnd = policyStart + textPrivacyPolicy.length();
        int textColor = Color.parseColor("#FF8A00");
        CharSequence spannableString = SpanBuilder.create(text)
                .foregroundColor(textColor, agreementStart, agreementEnd)
                .clickable(new ClickableSpan()
                        {
                            @Override
                            public void onClick(final View widget)
                            {
                                openUserProtocol();
                            }

                            // The empty override drops ClickableSpan's default link color and
                            // underline, so only the orange foreground span shows.
                            @Override
                            public void updateDrawState(final TextPaint ds)
                            {
                            }
                        },
                        agreementStart, agreementEnd)
                .foregroundColor(textColor, policyStart, policyEnd)
                .clickable(new ClickableSpan()
                        {
                            @Override
                            public void onClick(final View widget)
                            {
                                openPrivacyProtocol();
                            }

                            @Override
                            public void updateDrawState(final TextPaint ds)
                            {
                            }
                        },
                        policyStart, policyEnd)
                .build();
        descriptionView.setText(spannableString);
        descriptionView.setHighlightColor(Color.parseColor("#00000000")); // 去除点击高亮
        descriptionView.setMovementMethod(new LinkMovementMethod());  // 响应点击事件的必须代码
    }

    @Override
    protected void initListener()
    {
    }

    @Override
    protected void loadData()
    {
    }

    @Override
    protected void initData()
    {
    }

    // 展示隐私政策内容
    private void openPrivacyProtocol()
    {
        ProtocolManager.openPrivacyProtocol(this);
    }

    // 展示用户协议内容
    private void openUserProtocol()
    {
        ProtocolManager.openUserProtocol(this);
    }

    /**
     * Handles disagree. The first click only shows a warning toast. Any later click logs an
     * event and quits on both success and failure of that event, so the quit does not depend on
     * the report being sent.
     */
    private void onDisagree()
    {
        // 拒绝用户协议
        if (isFirstDeny)
        {
            EventReporter.getInstance().report("privacy_show",
                    "click_disagree");
            EventReporter.getInstance().report("confirm_show",
                    "toast_show");
            isFirstDeny = false;
            ToastUtils.getInstance().show(ResourceUtils.getString("lg_privacy_policy_waring_toast"));
        }
        else
        {
            EventReporter.getInstance().reportWithCallback("privacy_show",
                    "click_disagree_second", new EventReporter.ReportCallback()
                    {
                        @Override
                        public void onSuccess()
                        {
                            quitApp();
                        }

                        @Override
                        public void onFailure()
                        {
                            quitApp();
                        }
                    });
        }
    }

    private void quitApp()
    {
        try
        {
            // Steps run in order: move the task back if the flag allows, call AppExitHelper, kill
            // the process, then call System.exit. Any exception is swallowed and skips the
            // remaining steps.
            if (exitToBackground)
            {
                activity.moveTaskToBack(true);
            }
            exitToBackground = true;
            AppExitHelper.exitApp();
            // 杀死进程
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
        catch (Throwable e)
        {
        }
    }

    /**
     * Records consent and closes. Saving and the callback happen in onDestroy.
     */
    private void agreeAndClose()
    {
        isAgreed = true;
        bodyView.setVisibility(View.GONE);
        back();
    }

    @Override
    public boolean onBackPressed()
    {
        return true;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Only a real orientation change reads the sizes again; the -1 starting value makes the
        // first call always apply.
        if (lastOrientation == newConfig.orientation)
        {
            return;
        }
        lastOrientation = newConfig.orientation;
        // 刷新宽高
        ViewGroup.MarginLayoutParams webViewLayout = (ViewGroup.MarginLayoutParams) descriptionView
                .getLayoutParams();
        // The casts need descriptionView's layout params to be margin params and contentView's to
        // be LinearLayout params, or they throw.
        int webHeight = ResourceUtils.getDimension("lg_privacy_policy_web_height");
        webViewLayout.height = webHeight;
        descriptionView.setLayoutParams(webViewLayout);
        // 更改容器宽高
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentView
                .getLayoutParams();
        int contentHeight = ResourceUtils.getDimension("lg_privacy_policy_container_height");
        int contentWidth = ResourceUtils.getDimension("lg_privacy_policy_container_width");
        contentParams.height = contentHeight;
        contentParams.width = contentWidth;
        contentView.setLayoutParams(contentParams);
    }
}
