// Stand-in for the maker's AppLog analytics SDK: the settings AppLog.init reads.
package com.bytedance.applog;

public class InitConfig {
    final String aid;
    final String channel;
    boolean abEnable;
    ILogger logger;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setAbEnable(boolean enable) {
        abEnable = enable;
    }

    public void setAutoStart(boolean autoStart) {
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }
}
