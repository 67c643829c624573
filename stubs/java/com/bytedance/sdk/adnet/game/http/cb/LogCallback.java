// Stand-in for the maker's network SDK (adnet): request logging settings.
package com.bytedance.sdk.adnet.game.http.cb;

public interface LogCallback {
    boolean isOpen();

    String logTag();

    boolean isPrintHeader();

    /** True when the callback takes the line itself and it is not printed. */
    boolean interceptorLog(String line);
}
