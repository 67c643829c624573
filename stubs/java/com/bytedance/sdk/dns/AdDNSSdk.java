// Stand-in for the maker's HTTP-DNS SDK. It contacts no config server: a lookup resolves through
// the system resolver, and an unknown host gives null so that the caller falls back itself.
package com.bytedance.sdk.dns;

import com.bytedance.sdk.dns.sdk.inter.IDNSDepend;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public class AdDNSSdk {
    private static final AdDNSSdk INSTANCE = new AdDNSSdk();

    public static AdDNSSdk getInstance() {
        return INSTANCE;
    }

    public void init(IDNSDepend depend) {
    }

    public List<InetAddress> lookup(String appId, String host) {
        try {
            return Arrays.asList(InetAddress.getAllByName(host));
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
