// Stand-in for the maker's captcha SDK: the captcha result callback.
package com.bytedance.bdturing;

public interface b_2 {
    void a(int errorCode);

    void a(int successId, String msg, String extra);
}
