/*
 * Shows short toasts through one shared instance, making sure the toast is built on the main
 * thread whatever thread calls show.
 */
package com.ss.union.game.sdk.common.util;

import android.widget.Toast;

/** Short toasts on the main thread. */
public class ToastUtils {

    private static final ToastUtils INSTANCE = new ToastUtils();

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public void show(final String text) {
        // Toast needs a Looper thread, so creation is routed through runOnUiThread rather than
        // done on the caller's thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
