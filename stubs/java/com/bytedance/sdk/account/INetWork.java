// Stand-in for the maker's passport SDK (TTAccount): the network bridge the host hands in; the
// passport stand-in sends its own requests through it.
package com.bytedance.sdk.account;

import android.content.Context;

import java.util.Map;

public interface INetWork {
    String executeGet(int timeOut, String url) throws Exception;

    String executePost(int timeOut, String url, Map<String, String> pairs) throws Exception;

    int checkResponseException(Context context, Throwable e);
}
