/*
 * Reacts to account changes reported from the game center side by running login again once the
 * user is back in an activity. onAccountSwitch returns early in three cases: while a switch is
 * pending, when the account config is not in login mode two, or when the change came from the
 * game's own switch or bind call. Otherwise it marks a switch as pending and registers a lifecycle
 * callback. On the next activity resume, that callback removes itself, clears the pending mark and
 * notifies the default listener, then each added listener.
 */
package com.ss.union.game.sdk.vcenter.account;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.union.game.sdk.LGAccountManager;
import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.common.util.AppExitHelper;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.vcenter.account.callback.IAccountChangeManager;
import com.ss.union.game.sdk.vcenter.account.callback.IGameCenterAccountChangeListener;

import java.util.ArrayList;
import java.util.List;

public class AccountChangeManager implements IAccountChangeManager {
    private static AccountChangeManager instance = new AccountChangeManager();

    public static AccountChangeManager getInstance() {
        return instance;
    }

    /**
     * Set in onAccountSwitch and cleared on the next resume; while true, further switches are
     * dropped, so several switches before one resume produce one notification.
     */
    private boolean switching = false;

    /**
     * Notified after the default listener, in the order added; adding the same listener twice
     * notifies it twice.
     */
    private List<IGameCenterAccountChangeListener> listeners = new ArrayList<>();

    /**
     * 默认监听：账号变更后用当前 Activity 重新走普通登录
     */
    private IGameCenterAccountChangeListener defaultListener = new IGameCenterAccountChangeListener() {
        @Override
        public void onAccountChange() {
            // Skips the login when no top activity is known.
            Activity activity = AppExitHelper.getTopActivity();
            if (activity != null) {
                LGAccountManager.getAccountService().loginNormal(activity);
            }
        }
    };

    @Override
    public void setDefaultListener(IGameCenterAccountChangeListener listener) {
        // Replaces the listener rather than adding one, so the built-in login no longer runs once
        // this is set.
        defaultListener = listener;
    }

    @Override
    public void addListener(IGameCenterAccountChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(IGameCenterAccountChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Does nothing; a pending switch and its registered callback stay in place.
     */
    @Override
    public void onReset() {

    }

    @Override
    public void onAccountSwitch(boolean notifyGamePlugin) {
        if (switching) {
            Logger.log("账号已经切换了,return");
            return;
        }

        if (!ConfigManager.AccountConfig.isLoginModeTwo()) {
            Logger.log("游戏没有使用正式登录体系，return");
            return;
        }

        // Switches started by the game itself already report through the IPC callbacks, so no
        // resume notice is sent and switching stays false.
        if (notifyGamePlugin) {
            Logger.log("游戏点击切换/绑定操作，导致摸摸鱼账号改变了");
            Logger.log("走正常的ipc回调即可，return");
            return;
        }

        switching = true;
        // The cast needs the held context to be the Application itself, because lifecycle
        // callbacks are registered there.
        Application application = (Application) AppContextHolder.getContext();

        Application.ActivityLifecycleCallbacks resumeCallback = new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                try {
                    // Removed first, so this fires on one resume only, even if a listener throws
                    // or opens another activity.
                    application.unregisterActivityLifecycleCallbacks(this);
                    // Cleared before notifying, so a switch reported from inside a listener is
                    // handled as a new one.
                    switching = false;
                    // 账号来变更啦
                    defaultListener.onAccountChange();
                    // Iterates over a copy, so a listener that adds or removes listeners during
                    // its callback does not disturb the loop.
                    for (IGameCenterAccountChangeListener listener : listeners.toArray(new IGameCenterAccountChangeListener[0])) {
                        listener.onAccountChange();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        };
        // Nothing fires until the next resume; if an activity is already in front, that means the
        // user leaving and returning.
        application.registerActivityLifecycleCallbacks(resumeCallback);
    }
}
