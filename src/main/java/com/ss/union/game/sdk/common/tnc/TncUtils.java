/*
 * Static bridge between the HTTP layer and AdTNCSdk. init sets the initialized flag and registers
 * an ITNCDepend that hands the SDK the context, the app id and the config server hosts. filterUrl,
 * onResponse and onError forward to the SDK only after init. Before that, filterUrl returns the
 * URL unchanged and reports are dropped, each with a log line. Every method is synchronized on the
 * class, so these calls run one at a time.
 */
package com.ss.union.game.sdk.common.tnc;

import android.content.Context;

import com.bytedance.sdk.adtnc.AdTNCSdk;
import com.bytedance.sdk.adtnc.sdk.bean.TNCRequest;
import com.bytedance.sdk.adtnc.sdk.bean.TNCResponse;
import com.bytedance.sdk.adtnc.sdk.inter.ITNCDepend;
import com.ss.union.game.sdk.common.util.log.Logger;

public class TncUtils {
    public static final String TAG = "VTncUtils";

    private static volatile boolean initialized = false;

    public synchronized static void init(final Context context, final String appId) {
        // The flag is set before the SDK init runs, but the class lock makes the other methods
        // wait until init returns. Calling init again runs the SDK init again.
        initialized = true;
        Logger.log(TAG, "start init");
        AdTNCSdk.getInstance().init(new ITNCDepend() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public int versionCode() {
                return 0;
            }

            @Override
            public boolean isSdk() {
                return true;
            }

            @Override
            public String aid() {
                return appId;
            }

            @Override
            public String[] getConfigServers() {
                return new String[]{"dm.tnc.example", "dm-hl.tnc.example", "dm-lq.tnc.example"};
            }
        });
    }

    public synchronized static String filterUrl(String appId, String oldUrlStr) {
        if (initialized) {
            Logger.log(TAG, "filterUrl has Init true");
            return AdTNCSdk.getInstance().filterUrl(appId, oldUrlStr);
        }
        Logger.log(TAG, "filterUrl has Init false");
        return oldUrlStr;
    }

    public synchronized static void onResponse(String appId, TNCRequest tncRequest, TNCResponse tncResponse) {
        if (initialized) {
            Logger.log(TAG, "onResponse Init true");
            AdTNCSdk.getInstance().onResponse(appId, tncRequest, tncResponse);
            return;
        }
        Logger.log(TAG, "onResponse Init false");
    }

    public synchronized static void onError(String appId, TNCRequest tncRequest, Throwable throwable) {
        if (initialized) {
            Logger.log(TAG, "onError Init true");
            // Unlike onResponse, this swallows any throwable from the SDK, so reporting cannot
            // replace the exception that TncInterceptor rethrows.
            try {
                AdTNCSdk.getInstance().onError(appId, tncRequest, throwable);
                return;
            } catch (Throwable ignored) {
                return;
            }
        }
        Logger.log(TAG, "onError Init false");
    }
}
