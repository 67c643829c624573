// Stand-in for the maker's TNC (traffic control) SDK: what the host app tells it.
package com.bytedance.sdk.adtnc.sdk.inter;

import android.content.Context;

public interface ITNCDepend {
    Context getContext();

    int versionCode();

    boolean isSdk();

    String aid();

    String[] getConfigServers();
}
