/*
 * Resolves host names through AdDNSSdk once init has run, and through the system resolver
 * otherwise. init registers the SDK dependencies and marks the helper ready. lookup picks the
 * resolver from that flag and the app id, and both lookup paths return an empty list instead of
 * null.
 */
package com.ss.union.game.sdk.common.net.dns;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.Dns;
import com.bytedance.sdk.dns.AdDNSSdk;
import com.bytedance.sdk.dns.sdk.inter.IDNSDepend;
import com.ss.union.game.sdk.common.util.log.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class AdDnsHelper {
    private static final String TAG = "VDNSUtils";
    /**
     * Set by init before it calls the SDK; read by lookup to choose a resolver.
     */
    private static volatile boolean initialized = false;

    /**
     * Registers the context, the app id and a single config server with the SDK, with no preloaded
     * domains and debug off.
     */
    public static synchronized void init(final Context context, final String appId) {
        Logger.log(TAG, "start init");
        initialized = true;
        AdDNSSdk.getInstance().init(new IDNSDepend() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public String aid() {
                return appId;
            }

            @Override
            public String[] getConfigServers() {
                return new String[]{"dig.bdurl.net"};
            }

            @Override
            public String[] preLoadDomains() {
                return new String[0];
            }

            @Override
            public boolean debug() {
                return false;
            }
        });
    }

    /**
     * Shares the class lock with init, so a lookup never overlaps init, and lookups also run one
     * at a time.
     */
    static synchronized List<InetAddress> lookup(String appId, String host) throws UnknownHostException {
        // A null or empty app id takes the system path even after init.
        if (!initialized || TextUtils.isEmpty(appId)) {
            Logger.log(TAG, "lookup hasInit false " + appId);
            return lookupWithSystem(appId, host);
        }
        Logger.log(TAG, "lookup hasInit true");
        return lookupWithAdDns(appId, host);
    }

    // Falls back to the system resolver when the SDK yields no addresses
    private static List<InetAddress> lookupWithAdDns(String appId, String host) throws UnknownHostException {
        List<InetAddress> addresses = AdDNSSdk.getInstance().lookup(appId, host);
        if (addresses == null || addresses.size() <= 0) {
            addresses = Dns.SYSTEM.lookup(host);
        }
        // Guards against a null system answer, so callers get an empty list rather than null.
        if (addresses == null) {
            return new ArrayList<>();
        }
        return addresses;
    }

    private static List<InetAddress> lookupWithSystem(String appId, String host) throws UnknownHostException {
        List<InetAddress> out = Dns.SYSTEM.lookup(host);
        if (out == null) {
            return new ArrayList<>();
        }
        return out;
    }
}
