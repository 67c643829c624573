package com.ss.union.game.sdk.v.core;

import android.content.Context;
import android.os.Handler;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.apm.ApmReporter;
import com.ss.union.game.sdk.core.applog.AppLogAbConfigGetListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.DebugSwitch;
import com.ss.union.game.sdk.core.base.debug.DebugServiceProvider;
import com.ss.union.game.sdk.core.base.init.provider.SdkInitProvider;
import com.ss.union.game.sdk.core.debug.IDebugService;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.protocol.ProtocolManager;
import com.ss.union.game.sdk.core.realName.LGRealNameManager;
import com.ss.union.game.sdk.core.realName.RealNameManagerImpl;
import com.ss.union.game.sdk.core.valueAdded.IValueAddedService;
import com.ss.union.game.sdk.core.valueAdded.ValueAddedManager;

/**
 * Static entry points for the game side. Each method only forwards to a shared singleton or
 * manager, so this class keeps no state of its own.
 */
public class VGameCore {
    public static void init(Context context, LGSdkInitCallback callback) {
        SdkInitProvider.init(context, callback);
    }

    /**
     * 获取sdk是否初始化成功
     *
     * @return 是否初始化成功
     */
    public static boolean isSdkInitSuccess() {
        return SdkInitProvider.isInitSuccess();
    }

    /**
     * 注册ab配置状态获取完成的监听
     *
     * @param listener 监听对象
     */
    public static void registerAbConfigGetListener(AppLogAbConfigGetListener listener) {
        AppLogManager.getInstance().addAbConfigListener(listener);
    }

    /**
     * 触发java层面的crash
     */
    public static void triggerCrash() {
        if (DebugSwitch.crashTriggerSwitch) {
            // The Handler is made on the calling thread's Looper, so this must be called from a
            // thread that has one, usually the main thread. Posting the throw makes it escape
            // outside this call, where no caller's try/catch can swallow it, so it reaches the
            // uncaught-exception path as a real crash. The whole method does nothing unless
            // DebugSwitch.crashTriggerSwitch is set.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    throw new NullPointerException("test crash");
                }
            });
        }
    }

    /**
     * 上报异常
     *
     * @param type      异常类别
     * @param exception 异常信息
     */
    public static void reportException(String type, String exception) {
        ApmReporter.report(type, exception);
    }

    /**
     * 添加Apm的tag
     *
     * @param key   tag的key
     * @param value tag的value
     */
    public static void addApmTags(String key, String value) {
        ApmReporter.addTags(key, value);
    }

    /**
     * 获取实名认证管理类
     *
     * @return 实名认证管理类
     */
    public static LGRealNameManager getRealNameManager() {
        return RealNameManagerImpl.getInstance();
    }

    /**
     * 获取增值服务类
     *
     * @return 增值服务类
     */
    public static IValueAddedService getAddedService() {
        return ValueAddedManager.getInstance();
    }

    /**
     * 获取调试服务类
     *
     * @return 调试服务类
     */
    public static IDebugService getDebugService() {
        return DebugServiceProvider.getInstance();
    }

    public static void openUserProtocol() {
        // The cast to BaseFragment tells the compiler which overload to use for the null argument.
        // Passing null means the protocol page has no parent fragment.
        ProtocolManager.openUserProtocol((BaseFragment) null);
    }

    public static void openPrivacyProtocol() {
        ProtocolManager.openPrivacyProtocol((BaseFragment) null);
    }

    public static void openIdentifyProtocol() {
        ProtocolManager.openIdentifyProtocol((BaseFragment) null);
    }
}
