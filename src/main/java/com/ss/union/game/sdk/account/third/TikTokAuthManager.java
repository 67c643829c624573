/*
 * Starts a TikTok open-platform authorization and keeps the caller's callback in a process-wide
 * singleton until the result comes back. authorize stores the callback, fails at once through it
 * when there is no network, and otherwise sends a user_info request whose result is routed to
 * TikTokLoginEntryActivity. That activity reads the callback with getCallback and clears it with
 * clearCallback once it has reported.
 */
package com.ss.union.game.sdk.account.third;

import android.content.Context;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.ss.union.game.sdk.account.third.activity.TikTokLoginEntryActivity;
import com.ss.union.game.sdk.common.util.CommonUtils;

/** tiktok 授权管理类*/
public class TikTokAuthManager {
    private static TikTokAuthManager instance;
    /**
     * Lazily creates the one shared instance on first call, taking the lock only while it is still
     * null.
     */
    public static TikTokAuthManager getInstance() {
        if (instance == null) {
            synchronized (TikTokAuthManager.class) {
                if (instance == null) {
                    instance = new TikTokAuthManager();
                }
            }
        }
        return instance;
    }

    private TikTokAuthManager() {
    }

    private AuthCallback callback;

    public void authorize(Context context, final AuthCallback callback) {
        // Only one callback is held at a time; a second authorize call replaces the first, and
        // the entry activity reads whatever is stored here when the result arrives.
        this.callback = callback;
        // With no network the error goes straight to the callback before any request is built; the
        // stored callback is not cleared on this path.
        if (!CommonUtils.isNetworkAvailable()){
            callback.onError(10002, "网络异常，请保持网络连接畅通，再重新操作");
            return;
        }
        Authorization.Request request = new Authorization.Request();
        request.scope = "user_info";
        request.state = "ww";
        // Points the authorization result back at TikTokLoginEntryActivity by class name.
        request.callerLocalEntry = TikTokLoginEntryActivity.class.getName();
        TikTokOpenApiFactory.create(context, 1).authorize(request);
    }

    public AuthCallback getCallback() {
        return callback;
    }

    public void clearCallback() {
        this.callback = null;
    }

    public interface AuthCallback {
        void onError(int errorCode, String errorMessage);

        void onSuccess(String code);
    }


}
