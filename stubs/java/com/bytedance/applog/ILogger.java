// Stand-in for the maker's AppLog analytics SDK: the logger a host hands to InitConfig.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
