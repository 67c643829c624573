/*
 * Implements OkHttp's Dns by passing each lookup, with the app id given at construction, to
 * AdDnsHelper.
 */
package com.ss.union.game.sdk.common.net.dns;

import okhttp3.Dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public final class AdDnsResolver implements Dns {
    private String appId;

    public AdDnsResolver(String appId) {
        this.appId = appId;
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        return AdDnsHelper.lookup(this.appId, host);
    }
}
