// Stand-in for the maker's one-key login SDK: holds the services made by the initers given to init.
package com.bytedance.sdk.account.platform.base;

import android.content.Context;

import com.bytedance.sdk.account.platform.onekey.OnekeyLoginServiceIniter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AuthorizeFramework {
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static void init(Context context, OnekeyLoginServiceIniter... initers) {
        for (OnekeyLoginServiceIniter initer : initers) {
            services.put(initer.serviceType(), initer.create());
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        return (T) services.get(type);
    }
}
