/*
 * Shows a dialog fragment that lists the bundled SDK components and their version strings. show
 * builds the fragment and hands it to DialogHelper. initView binds the close button and makes the
 * text scroll, initData fills the text, and initListener makes close call back().
 */
package com.ss.union.game.sdk.core.base.debug.sdkVersion;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogHelper;

/**
 * SDK版本展示界面
 */
public class SdkVersionFragment extends BaseFragment {
    TextView contentView;
    View closeButton;

    /**
     * Each call creates a new fragment and takes no arguments.
     */
    public static void show() {
        SdkVersionFragment fragment = new SdkVersionFragment();
        new DialogHelper(fragment).show();
    }

    @Override
    protected void initView() {
        closeButton = findViewById("id_lg_fragment_sdk_version_close");
        contentView = (TextView) findViewById("id_lg_fragment_sdk_version_content");
        //使textView可以滑动
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        // One "label：version" line per component with a trailing newline, except the last, so the
        // text does not end in a blank line.
        StringBuilder sb = new StringBuilder();
        //LightGameSDK
        sb.append("LightGameSDK：").append("1.4.3.1").append("\n");
        //穿山甲M
        sb.append("穿山甲M：").append("null").append("\n");
        //穿山甲
        sb.append("穿山甲：").append("null").append("\n");
        //深度转化
        sb.append("深度转化：").append("6.3.0").append("\n");
        //APMSDK
        sb.append("APM SDK：").append("1.4.0").append("\n");
        //信通院
        sb.append("信通院 SDK：").append("null").append("\n");
        //手机一键登录
        sb.append("手机一键登录 SDK：").append("0.0.1.4").append("\n");
        //抖音登录
        sb.append("抖音登录 SDK：").append("0.0.1.3").append("\n");
        //滑块验证-Captcha
        sb.append("滑块验证 SDK：").append("1.1.1-alpha.0");

        contentView.setText(sb.toString());
    }


    @Override
    protected void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_sdk_version";
    }

    @Override
    protected boolean initArgument(Bundle savedInstanceState) {
        return true;
    }

    @Override
    protected void loadData() {

    }
}
