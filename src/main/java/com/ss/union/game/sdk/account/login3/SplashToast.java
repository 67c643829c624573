/*
 * Shows a welcome banner for three seconds by adding a view straight into the activity's window
 * instead of using the platform Toast class. show only constructs an instance. The constructor
 * inflates the layout, picks a GIF or static logo and slogan from the app config, adds the view at
 * the top centre and queues a dismiss message to its own handler. handleMessage removes the view
 * and clears the window fields through reset, which the constructor also calls if any step throws.
 */
package com.ss.union.game.sdk.account.login3;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.DensityUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.EventTracker;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 开场Toast动画
 */
public class SplashToast implements Handler.Callback {
    private static final int MSG_DISMISS = 1;
    /**
     * Created with this class as its callback. The queued dismiss message references the handler,
     * which keeps this instance reachable after show returns, until the banner is dismissed.
     */
    private Handler handler;
    private WindowManager windowManager;
    private View toastView;
    private WindowManager.LayoutParams layoutParams;

    private SplashToast(Activity activity) {
        try {
            EventTracker.EventBuilder.onEvent("show_login_tips", "welcome_tips");
            windowManager = activity.getWindowManager();
            toastView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("lg_splash_toast"), null);
            LinearLayout llToast = toastView.findViewById(ResourceUtils.getId("lg_ll_toast"));
            GifImageView gifLogo = toastView.findViewById(ResourceUtils.getId("gif_view"));
            ImageView imgLogo = toastView.findViewById(ResourceUtils.getId("common_logo"));
            TextView tvText = toastView.findViewById(ResourceUtils.getId("welcome_slogan"));
            // The config flag chooses between two setups: an animated GIF logo, loaded through the
            // GIF library, with its own slogan; or the static logo with the default slogan. Only
            // one of the two logo views is left visible.
            if (ConfigManager.AppConfig.getAppIsOhayooProduct()) {
                gifLogo.setVisibility(View.VISIBLE);
                imgLogo.setVisibility(View.GONE);
                //获取一个GifDrawable
                GifDrawable gifFromResource = new GifDrawable(activity.getResources(),
                        ResourceUtils.getDrawableId("lg_splash_logo"));
                //让其在gifImageView上显示
                gifLogo.setImageDrawable(gifFromResource);

                tvText.setText("欢迎来到Ohayoo");
            } else {
                gifLogo.setVisibility(View.GONE);
                imgLogo.setVisibility(View.VISIBLE);
                tvText.setText("欢迎进入游戏世界");
            }


            // Fixes the banner row at 294 by 48 dp, converted to pixels for the screen's density.
            llToast.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dp2px(294.0F), DensityUtils.dp2px(48.0F)));

            initLayoutParams(activity);
            // Created only after the view and layout parameters are ready. If any earlier step
            // throws, the view is never added and no dismiss message is queued.
            handler = new Handler(this);
            windowManager.addView(toastView, layoutParams);
            //3秒后移除提示
            handler.sendEmptyMessageDelayed(MSG_DISMISS, 3000);
        } catch (Exception e) {
            Logger.log("fun_account 帐号", "splash occur problem--" + Log.getStackTraceString(e));
            reset();
        }


    }

    public static void show(Activity activity) {
        new SplashToast(activity);
    }

    private void initLayoutParams(Activity activity) {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = ResourceUtils.getStyleId("LGSplashToast_Animation");
        // The window neither takes focus nor receives touches, so input keeps going to the
        // activity beneath, and it keeps the screen on while visible.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // Offsets the banner 48 dp down from the top edge set by the TOP gravity.
        layoutParams.y = DensityUtils.dp2px(48.0F);
    }

    private void reset() {
        // Nulling these lets handleMessage tell that the view is already gone, so a second
        // dismissal only logs instead of removing the view twice.
        windowManager = null;
        toastView = null;
        layoutParams = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_DISMISS) {
            try {
                if (windowManager != null && toastView != null) {
                    // Removed synchronously, so the view is out of the window before reset clears
                    // the fields.
                    windowManager.removeViewImmediate(toastView);
                    reset();
                } else {
                    Logger.log("fun_account 帐号", "mWdm is null or mToastView is null");
                }
            } catch (Exception e) {
                Logger.log("fun_account 帐号", "remove splash toast exception--" + Log.getStackTraceString(e));
                reset();
            }
        }
        // Returns true for every message, so the Handler never falls back to its own
        // handleMessage.
        return true;
    }

}
