// Stand-in for the maker's passport SDK (TTAccount): keeps the host's configuration; the passport
// stand-in (BDAccountDelegate, the one-key service) sends its requests to config.host() through
// config.getNetwork(), so the SDK server sees the passport session as a cookie.
package com.ss.android.account;

import com.ss.android.TTAccountConfig;

public class TTAccountInit {
    private static volatile TTAccountConfig config;

    public static void init(TTAccountConfig accountConfig) {
        config = accountConfig;
    }

    /** Stand-in plumbing: the configuration, or null before init. */
    public static TTAccountConfig getConfig() {
        return config;
    }
}
