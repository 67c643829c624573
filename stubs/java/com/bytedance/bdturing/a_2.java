// Stand-in for the maker's captcha SDK. Plain: the slider check passes at once.
package com.bytedance.bdturing;

import android.app.Activity;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public a_2 a(c_2 config) {
        return this;
    }

    public void a(Activity activity, int type, b_2 callback) {
        callback.a(0, "", "");
    }
}
