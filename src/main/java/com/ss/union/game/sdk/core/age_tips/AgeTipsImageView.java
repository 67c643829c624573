/*
 * Shows the age tips icon only when the game config gives an age tips type above zero; otherwise
 * the view is GONE and takes no layout space.
 */
package com.ss.union.game.sdk.core.age_tips;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

/**
 * 适龄提示图标，游戏配置了适龄类型（lg_age_tips_type）时显示
 */
public class AgeTipsImageView extends ImageView {

    public AgeTipsImageView(Context context) {
        super(context);
    }

    public AgeTipsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Activity activity, int style) {
        boolean shown = ConfigManager.AppConfig.getAgeTipsType() > 0;
        // The config is read on each setup call, so calling setup again reflects a changed type.
        setVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown) {
            // The drawable is looked up by name only when the view is shown.
            setImageResource(ResourceUtils.getDrawableId("lg_age_tips"));
        }
    }
}
