// Stand-in for the maker's passport SDK (TTAccount): the monitor hook type; nothing is reported.
package com.bytedance.sdk.account;

public interface IMonitor {
}
