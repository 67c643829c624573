/*
 * Static wrappers that fetch the cookie store from the NetClient singleton on every call and pass
 * each URL string through HttpUrl.parse before delegating. When the store is null, saves do
 * nothing, reads return null and removals return false, so callers must handle both results.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cookie.ICookieStore;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

import java.util.List;

public class CookieUtils {

    public static void saveCookies(String url, List<Cookie> ck) {
        ICookieStore cookieStore = NetClient.getInstance().cookieStore();
        if (cookieStore != null) {
            cookieStore.saveCookie(HttpUrl.parse(url), ck);
        }
    }

    /**
     * Single-cookie counterpart of saveCookies, using the store's saveCookie overload that takes
     * one Cookie.
     */
    public static void saveCookie(String url, Cookie ck) {
        ICookieStore cookieStore = NetClient.getInstance().cookieStore();
        if (cookieStore != null) {
            cookieStore.saveCookie(HttpUrl.parse(url), ck);
        }
    }

    public static List<Cookie> loadCookies(String url) {
        ICookieStore cookieStore = NetClient.getInstance().cookieStore();
        if (cookieStore != null) {
            return cookieStore.loadCookie(HttpUrl.parse(url));
        }
        // Null, not an empty list, signals that no cookie store is available.
        return null;
    }

    public static List<Cookie> getAllCookies() {
        ICookieStore cookieStore = NetClient.getInstance().cookieStore();
        if (cookieStore != null) {
            return cookieStore.getAllCookie();
        }
        return null;
    }


    public static List<Cookie> getCookies(String url) {
        ICookieStore cookieStore = NetClient.getInstance().cookieStore();
        if (cookieStore != null) {
            return cookieStore.getCookie(HttpUrl.parse(url));
        }
        return null;
    }


    /**
     * Removes one cookie for the URL; false covers both a missing store and a false result from
     * the store.
     */
    public static boolean removeCookie(String url, Cookie ck) {
        ICookieStore cookieStore = NetClient.getInstance().cookieStore();
        if (cookieStore != null) {
            return cookieStore.removeCookie(HttpUrl.parse(url), ck);
        }
        return false;
    }

    /**
     * Uses the removeCookie overload that takes only the URL, not a specific cookie.
     */
    public static boolean removeCookies(String url) {
        ICookieStore cookieStore = NetClient.getInstance().cookieStore();
        if (cookieStore != null) {
            return cookieStore.removeCookie(HttpUrl.parse(url));
        }
        return false;
    }

    public static boolean removeAllCookies() {
        ICookieStore cookieStore = NetClient.getInstance().cookieStore();
        if (cookieStore != null) {
            return cookieStore.removeAllCookie();
        }
        return false;
    }

}
