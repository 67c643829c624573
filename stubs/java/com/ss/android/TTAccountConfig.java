// Stand-in for the maker's passport SDK (TTAccount): the configuration the host hands to TTAccountInit.
package com.ss.android;

import android.content.Context;

import com.bytedance.sdk.account.IMonitor;
import com.bytedance.sdk.account.INetWork;

public interface TTAccountConfig {
    String host();

    Context getApplicationContext();

    INetWork getNetwork();

    IMonitor getMonitor();

    boolean isSecureCaptchaEnabled();

    boolean isSupportMultiLogin();
}
