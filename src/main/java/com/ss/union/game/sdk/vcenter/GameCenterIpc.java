/*
 * Keeps one bound connection to a service in another app and forwards login, account-switch,
 * account-bind and account-info requests to it over Binder. Each public request first reads the
 * connected flag. When disconnected, it starts a bind and queues a task that repeats the same
 * call. When connected, it calls the remote interface and turns any exception into an error
 * callback. IpcServiceConnection sets the remote interface and the flag, sends the client config,
 * then drains the queue, so each queued call re-enters its method through the connected branch. A
 * disconnect or binder death clears both the flag and the interface, so the next request binds
 * again.
 */
package com.ss.union.game.sdk.vcenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.common.util.TimeRecorder;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.vcenter.account.AccountResponses;
import com.ss.union.game.sdk.vcenter.ipc.config.ClientConfigProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameCenterIpc {
    /**
     * Remote interface from the latest connection; it is null before the first connect and after
     * any reset, and it is only used in the connected branch.
     */
    private ISdkIpcService ipcService;
    /**
     * Volatile because it is written from the connection callbacks and the binder-death notice and
     * read by the request methods.
     */
    private volatile boolean connected = false;
    /** The connection of the last bind, unbound before the next bind. */
    private IpcServiceConnection serviceConnection;
    /**
     * Copy-on-write so callers can keep adding actions while the replay loop takes them off the
     * front; an action added during the replay still runs.
     */
    private List<Runnable> pendingActions = new CopyOnWriteArrayList<>();
    /**
     * Makes ensureMMYExist bind only once; later calls return the first result even if the service
     * has since connected or died.
     */
    private volatile boolean checkedGameCenter = false;
    private volatile boolean isGameCenterInstalled = false;

    private GameCenterIpc() {
    }

    private static String getHostPackageName() {
        try {
            // Uses the host context's package when Entry holds one, else a fixed fallback package
            // name; an exception from getPackageName also gives the fallback.
            return Entry.sHostContext != null ? Entry.sHostContext.getPackageName() : "com.beltaren.havefun";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "com.beltaren.havefun";
    }

    /**
     * 判断摸摸鱼App 是否存在
     */
    public boolean ensureMMYExist() {
        if (this.checkedGameCenter) {
            return this.isGameCenterInstalled;
        }
        this.checkedGameCenter = true;
        // True here only means the bind request was accepted or the flag was already set; it does
        // not wait for onServiceConnected.
        boolean bound = bindIfNeeded(AppContextHolder.getContext());
        this.isGameCenterInstalled = bound;
        return bound;
    }

    /**
     * Created eagerly, so the connection state, queue and install check are shared by every
     * caller.
     */
    private static GameCenterIpc instance = new GameCenterIpc();

    public static GameCenterIpc getInstance() {
        return instance;
    }

    private class IpcServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The service is set before connected, and connected before the queued actions run,
            // so each replayed or new call takes the direct path with the service at hand.
            ipcService = ISdkIpcService.Stub.asInterface(iBinder);
            connected = true;
            // 建立连接了
            linkDeathRecipient(iBinder);

            try {
                // A failure to build or send the client config is only printed; the queued actions
                // still run below.
                ClientConfig config = ClientConfigProvider.getConfig();
                ipcService.setClientConfig(config);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // 连接成功，执行ipc方法（之前缓存的动作列表类似于 lazy init）
            // Stops if the connection drops meanwhile; an action that queued itself again waits
            // for the next connection.
            while (connected && !pendingActions.isEmpty()) {
                pendingActions.remove(0).run();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clears the flag and the interface so the next request binds again.
            resetConnection();
        }
    }

    /**
     * 真正的登录操作
     */
    public void login(final String callbackData, final ILoginCallback callback) {
        // While disconnected, the bind result is ignored and the call is queued anyway; if the
        // bind fails, the task waits until some later connection drains the queue.
        if (!isConnected()) {
            bindIfNeeded(AppContextHolder.getContext());
            // 采用延迟加载的方式，请求添加到队列，在连接成功后执行
            pendingActions.add(new ActionTask<String>(callbackData) {
                @Override
                public void execute(String params) {
                    // When replayed on connect, this re-enters login with the flag set and reaches
                    // the remote call; ActionTask.run drops it if callbackData was null, and the
                    // callback is then never called.
                    login(params, callback);
                }
            });
        } else {
            // 已经连接上了服务，直接执行ipc接口方法
            try {
                // 调用远程接口
                ipcService.login(callbackData, callback);
            } catch (Throwable e) {
                e.printStackTrace();
                logIpcError("login", callbackData, e);
                // 调用回调
                try {
                    // A remote failure is reported as code 7000 with the exception message; if the
                    // callback itself throws, that is only printed.
                    callback.onError(7000, e.getMessage(), "ipc 异常了");
                } catch (Throwable callbackError) {
                    callbackError.printStackTrace();
                }
            }
        }
    }

    /**
     * 游戏侧调用，切换账号
     */
    public void switchAccount(String callbackData, ISwitchCallback switchCallback) {
        // Same queue-or-call flow as login, with the switch callback receiving any error.
        if (!isConnected()) {
            bindIfNeeded(AppContextHolder.getContext());
            // 采用延迟加载的方式，请求添加到队列，在连接成功后执行
            pendingActions.add(new ActionTask<String>(callbackData) {
                @Override
                public void execute(String params) {
                    switchAccount(params, switchCallback);
                }
            });
        } else {
            // 已经连接上了服务，直接执行ipc接口方法
            try {
                // 调用远程接口
                ipcService.switchAccount(callbackData, switchCallback);
            } catch (Throwable e) {
                e.printStackTrace();
                logIpcError("switchAccount", callbackData, e);
                // 调用回调
                try {
                    switchCallback.onError(7000, e.getMessage(), "ipc 异常了");
                } catch (Throwable callbackError) {
                    callbackError.printStackTrace();
                }
            }
        }
    }

    /**
     * Same queue-or-call flow as login, with the bind callback receiving any error.
     */
    public void bindAccount(String callbackData, IBindCallback bindCallback) {
        if (!isConnected()) {
            bindIfNeeded(AppContextHolder.getContext());
            // 采用延迟加载的方式，请求添加到队列，在连接成功后执行
            pendingActions.add(new ActionTask<String>(callbackData) {
                @Override
                public void execute(String params) {
                    bindAccount(params, bindCallback);
                }
            });
        } else {
            // 已经连接上了服务，直接执行ipc接口方法
            try {
                // 调用远程接口
                ipcService.bindAccount(callbackData, bindCallback);
            } catch (Throwable e) {
                e.printStackTrace();
                logIpcError("bindAccount", callbackData, e);
                // 调用回调
                try {
                    bindCallback.onError(7000, e.getMessage(), "ipc 异常了");
                } catch (Throwable callbackError) {
                    callbackError.printStackTrace();
                }
            }
        }
    }

    /**
     * 外部SDK 请求账户信息
     */
    public void fetchVAccountInfo(ISdkFetchVAccountInfoCallback callback) {
        // Queued with an empty string rather than null, so ActionTask.run never drops this
        // request.
        if (!isConnected()) {
            bindIfNeeded(AppContextHolder.getContext());
            // 采用延迟加载的方式，请求添加到队列，在连接成功后执行
            pendingActions.add(new ActionTask<String>("") {
                @Override
                public void execute(String params) {
                    fetchVAccountInfo(callback);
                }
            });
        } else {
            // 已经连接上了服务，直接执行ipc接口方法
            try {
                // 调用远程接口
                ipcService.fetchVAccountInfo(callback);
            } catch (Throwable e) {
                e.printStackTrace();
                logIpcError("fetchVAccountInfo", "", e);
                // 调用回调
                try {
                    // This callback has only onResult, so the failure goes back as an
                    // AccountResponses error string with code -1.
                    callback.onResult(AccountResponses.error(-1, "ipc失败" + e.getMessage(), e.getMessage()));
                } catch (Throwable callbackError) {
                    callbackError.printStackTrace();
                }
            }
        }
    }

    private void logIpcError(String method, String callbackData, Throwable e) {
        Logger.log("ipc 执行方法" + method + ",params = " + callbackData + ",异常信息=" + e.getMessage());
    }

    private boolean isConnected() {
        return this.connected;
    }

    /**
     * Returns true without binding when already connected; otherwise it times the bindService call
     * and returns its result.
     */
    private boolean bindIfNeeded(Context context) {
        if (!this.connected) {
            TimeRecorder.of("IPC耗时").start();
            // 去绑定服务
            boolean succeed = bindService(context);
            Logger.log("绑定IPC service结果：" + succeed);
            TimeRecorder.of("IPC耗时").stop("绑定耗时是：");
            return succeed;
        }
        return true;
    }

    public boolean bindService(Context context) {
        try {
            // Targets an explicit component: the host package with a fixed service class name.
            ComponentName componentName = new ComponentName(getHostPackageName(), getServiceClassName());
            Intent intent = new Intent();
            fillIntentExtras(intent);
            intent.setComponent(componentName);
            // Each bind makes a new connection object and then releases the one before, so
            // repeated binds while disconnected leave one connection registered.
            IpcServiceConnection connection = new IpcServiceConnection();
            boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (serviceConnection != null) {
                context.unbindService(serviceConnection);
            }
            serviceConnection = connection;
            return bound;
        } catch (Throwable e) {
            // Any throwable from building the intent or binding is reported as false.
            return false;
        }
    }

    /**
     * Puts this app's package under game_pn and sets the intent type to that package, an
     * underscore and the last four digits of the current millisecond time; for example, a time
     * ending in 5678 gives the package followed by _5678.
     */
    private void fillIntentExtras(Intent intent) {
        // 往Intent中填充数据
        intent.putExtra(gamePnKey, AppContextHolder.getContext().getPackageName());
        // type 用包名 + 时间戳后4位
        String curTimestampStr = String.valueOf(System.currentTimeMillis());
        // The millisecond string always has more than four digits, so the substring cannot go out
        // of range.
        String fragment = curTimestampStr.substring(curTimestampStr.length() - 4);
        intent.setType(AppContextHolder.getContext().getPackageName() + "_" + fragment);
    }

    private void resetConnection() {
        this.connected = false;
        this.ipcService = null;
    }

    private void linkDeathRecipient(IBinder iBinder) {
        try {
            // Registered on each connect, so the death of the remote process also clears the
            // connection through resetConnection.
            iBinder.linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    // 执行这里的时候，此时此刻摸摸鱼应该已经挂啦，需要将ipc置为无效才好
                    Logger.log("监听摸摸鱼app 挂了，binderDied = true");
                    resetConnection();
                }
            }, 0);
        } catch (Throwable e) {
            // If linking fails, only onServiceDisconnected resets the state.
            e.printStackTrace();
            Logger.log("监听摸摸鱼app=binder 失败：" + e.getMessage());
        }
    }

    /**
     * A queued request carrying its single argument; run drops a null argument and otherwise
     * passes it to execute, which calls the public method again.
     */
    abstract class ActionTask<T> implements Runnable {
        private T value;

        public ActionTask(T value) {
            this.value = value;
        }

        @Override
        public void run() {
            if (value == null) {
                Logger.log("action没有被执行，activityRef == null || callbackRef == null，return");
                return;
            }
            execute(value);
        }

        abstract void execute(T value);
    }

    /**
     * Extra key for the calling app's package name, read on the service side.
     */
    private static final String gamePnKey = "game_pn";

    private static String getServiceClassName() {
        return "com.bd.ad.v.game.center.gamesdk.SdkIPCBridgeService";
    }


}
