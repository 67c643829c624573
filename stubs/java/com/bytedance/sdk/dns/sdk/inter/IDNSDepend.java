// Stand-in for the maker's DNS SDK: what the host app tells it.
package com.bytedance.sdk.dns.sdk.inter;

import android.content.Context;

public interface IDNSDepend {
    Context getContext();

    String aid();

    String[] getConfigServers();

    String[] preLoadDomains();

    boolean debug();
}
