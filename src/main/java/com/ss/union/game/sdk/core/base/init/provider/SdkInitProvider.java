/*
 * Starts the SDK once per process and reports success to every caller that asked. As a
 * ContentProvider, onCreate stores the context before Application.onCreate runs. The first init
 * call builds an ordered list of tasks, links them with then(), and posts the first one to the UI
 * thread. The last task sets initSuccess and calls notifySuccess. Callbacks wait in a static list
 * guarded by the class lock and are drained on the UI thread. The provider data methods answer
 * nothing: they return null or 0.
 */
package com.ss.union.game.sdk.core.base.init.provider;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.common.util.AppExitHelper;
import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.common.util.task.BaseInitTask;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.init.task.AntiAddictionInitTask;
import com.ss.union.game.sdk.core.base.init.task.AccountInitTask;
import com.ss.union.game.sdk.core.base.init.task.AccountReadyInitTask;
import com.ss.union.game.sdk.core.base.init.task.ApmInitTask;
import com.ss.union.game.sdk.core.base.init.task.AppConfigInitTask;
import com.ss.union.game.sdk.core.base.init.task.AppIdInitTask;
import com.ss.union.game.sdk.core.base.init.task.AppLogInitTask;
import com.ss.union.game.sdk.core.base.init.task.AppUpgradeInitTask;
import com.ss.union.game.sdk.core.base.init.task.AutoCrashInitTask;
import com.ss.union.game.sdk.core.base.init.task.AutomaticDetectionInitTask;
import com.ss.union.game.sdk.core.base.init.task.BuyoutInitTask;
import com.ss.union.game.sdk.core.base.init.task.CoreBaseAfterPermissionInitTask;
import com.ss.union.game.sdk.core.base.init.task.CoreBaseInitTask;
import com.ss.union.game.sdk.core.base.init.task.EnvTipInitTask;
import com.ss.union.game.sdk.core.base.init.task.PayInitTask;
import com.ss.union.game.sdk.core.base.init.task.PermissionInitTask;
import com.ss.union.game.sdk.core.base.init.task.PrivacyPolicyInitTask;
import com.ss.union.game.sdk.core.base.init.task.VADInitTask;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Created before Application.onCreate, so the app context and the top activity are known early.
 * init() builds the init task chain and runs it on the main thread.
 */
public class SdkInitProvider extends ContentProvider {

    /**
     * initSuccess is volatile so isInitSuccess can read it from any thread without the lock.
     * initStarted is only touched inside the synchronized init.
     */
    private static volatile boolean initSuccess;
    private static boolean initStarted;
    /**
     * Callbacks are added under the class lock in init and copied and cleared under the same lock
     * in notifySuccess. Each registration is therefore delivered at most once.
     */
    private static final List<LGSdkInitCallback> callbacks = new ArrayList<>();

    @Override
    public boolean onCreate() {
        // Returning true tells the system the provider loaded.
        attach(getContext());
        return true;
    }

    private static void attach(Context context) {
        AppContextHolder.init(context);
        if (AppContextHolder.getContext() instanceof Application) {
            AppExitHelper.init((Application) AppContextHolder.getContext());
        }
    }

    public static synchronized void init(Context context, LGSdkInitCallback callback) {
        // A null context fails at once with code -1, and the callback is not stored.
        if (context == null) {
            if (callback != null) {
                callback.onInitFail(-1, "context is null");
            }
            return;
        }
        attach(context);
        if (callback != null) {
            callbacks.add(callback);
        }
        // If the chain has already finished, a new notify is posted just for the callbacks now
        // waiting.
        if (initSuccess) {
            notifySuccess();
            return;
        }
        // While the chain is still running, the callback only waits in the list until the final
        // task notifies.
        if (initStarted) {
            return;
        }
        initStarted = true;
        // The chain, in order; a task joins it with one line here.
        List<BaseInitTask> tasks = new ArrayList<>();
        tasks.add(new CoreBaseInitTask(context));
        tasks.add(new AppIdInitTask());
        tasks.add(new PrivacyPolicyInitTask());
        tasks.add(new PermissionInitTask());
        tasks.add(new CoreBaseAfterPermissionInitTask());
        tasks.add(new EnvTipInitTask());
        tasks.add(new ApmInitTask());
        tasks.add(new AppLogInitTask());
        tasks.add(new AppConfigInitTask());
        tasks.add(new AppUpgradeInitTask());
        tasks.add(new AutoCrashInitTask());
        tasks.add(new AutomaticDetectionInitTask());
        tasks.add(new VADInitTask());
        tasks.add(new AccountInitTask());
        tasks.add(new AccountReadyInitTask());
        tasks.add(new AntiAddictionInitTask());
        tasks.add(new PayInitTask());
        tasks.add(new BuyoutInitTask());
        // The last link in the chain. Reaching it marks the SDK initialised and releases all
        // waiting callbacks.
        tasks.add(new BaseInitTask() {
            @Override
            public void execute() {
                initSuccess = true;
                notifySuccess();
            }

            @Override
            public String toString() {
                return "InitSuccess";
            }
        });
        // Links each task to the next: i=1 links task 0 to task 1. With 19 tasks this makes 18
        // links, ending at InitSuccess.
        for (int i = 1; i < tasks.size(); i++) {
            tasks.get(i - 1).then(tasks.get(i));
        }
        final BaseInitTask first = tasks.get(0);
        // Posting to the UI thread means the chain starts on the main thread even when init is
        // called from another thread. init returns before the first task runs.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                first.execute();
            }
        });
    }

    private static void notifySuccess() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<LGSdkInitCallback> list;
                // The copy lets the callbacks run without holding the lock. A callback added
                // during the loop lands in the cleared list and is handled by a later notify.
                synchronized (SdkInitProvider.class) {
                    list = new ArrayList<>(callbacks);
                    callbacks.clear();
                }
                // did and iid are read once per delivery, so every callback in one batch gets the
                // same pair.
                String did = AppLogManager.getInstance().getDid();
                String iid = AppLogManager.getInstance().getIid();
                for (LGSdkInitCallback callback : list) {
                    callback.onInitSuccess(did, iid);
                }
            }
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
