// Stand-in for the maker's network SDK (adnet): the client's cookie store.
package com.bytedance.sdk.adnet.game.http.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface ICookieStore {
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    void saveCookie(HttpUrl url, Cookie cookie);

    /** Cookies that go with a request to the url. */
    List<Cookie> loadCookie(HttpUrl url);

    List<Cookie> getAllCookie();

    /** Cookies stored for the url's host. */
    List<Cookie> getCookie(HttpUrl url);

    boolean removeCookie(HttpUrl url, Cookie cookie);

    boolean removeCookie(HttpUrl url);

    boolean removeAllCookie();
}
