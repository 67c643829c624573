// Stand-in for the maker's network SDK (adnet): outcome of one request.
package com.bytedance.sdk.adnet.game.http.cb;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.util.HashMap;
import java.util.Map;

public class NetResponse<T, B extends NetBuilder> {
    /** 10000 ok, 10002 I/O error, 10003 empty body, 10004 unreadable body, 10005 canceled, 10006 HTTP status not 2xx. */
    public int code;
    public String message;
    public T data;
    public int httpCode;
    public String httpMessage;
    public String httpBody;
    public Throwable error;
    public Map<String, String> headers = new HashMap<>();
}
