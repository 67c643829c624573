/*
 * Full-screen page in the SDK's fragment navigation that shows the age tips text held in the
 * option store, with a back button that returns to the previous page.
 */
package com.ss.union.game.sdk.core.age_tips;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.base.init.option.GameOptionStore;

/**
 * 适龄提示详情页，内容来自服务端配置
 */
public class LGAgeTipsDetailFragment extends BaseFragment {

    public static void open(BaseFragment host) {
        // Pushed onto the host's navigation stack rather than shown as a separate dialog.
        host.navigation(new LGAgeTipsDetailFragment());
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_age_tips";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        return true;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById("lg_age_tips_content")).setText(GameOptionStore.OptionApplier.AgeTipsConfig.getAgeTips());
    }

    @Override
    protected void initListener() {
        findViewById("lg_btn_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the page that opened this one.
                back();
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initData() {
    }
}
