// Stand-in for the maker's one-key login SDK: the event hook (the stand-in reports nothing).
package com.bytedance.sdk.account.platform.onekey;

import org.json.JSONObject;

public interface IOnekeyMonitor {
    void onEvent(String event, JSONObject params);
}
