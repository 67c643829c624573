// Stand-in for the maker's one-key login SDK: the carrier app ids and keys (unused by the stand-in).
package com.bytedance.sdk.account.platform.onekey;

public class OnekeyLoginConfig {
    final IOnekeyMonitor monitor;

    public OnekeyLoginConfig(IOnekeyMonitor monitor) {
        this.monitor = monitor;
    }

    public OnekeyLoginConfig setCMSetting(String appId, String appKey) {
        return this;
    }

    public OnekeyLoginConfig setCUSetting(String appId, String appKey) {
        return this;
    }

    public OnekeyLoginConfig setCTSetting(String appId, String appKey) {
        return this;
    }
}
