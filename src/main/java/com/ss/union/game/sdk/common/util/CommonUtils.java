/*
 * Reports connectivity from ConnectivityManager's active NetworkInfo, reached through
 * AppContextHolder's context. activeNetwork turns any failure into null, and every caller treats
 * null as no network. getNetworkType maps the network to a short label. getMacAddress reads
 * wlan0's hardware address from the network interfaces.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

/** Network facts. */
public class CommonUtils {

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** "wifi", "2g", "3g", "4g", "5g", "mobile" or "none". */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // A connected network of any type other than Wi-Fi and mobile is labelled "mobile".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // For mobile networks, the five listed 2G technologies give "2g", LTE gives "4g" and NR
        // gives "5g". Every other subtype, unknown included, falls to "3g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "3g";
        }
    }

    public static NetworkTypeInfo getNetworkTypeInfo() {
        // Wraps the same label that getNetworkType returns.
        return new NetworkTypeInfo(getNetworkType());
    }

    /** The MAC address of wlan0, or "" when it cannot be read. */
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Only the interface named wlan0, in any case, with a readable address counts. The
                // first match is returned.
                if (mac != null && "wlan0".equalsIgnoreCase(ni.getName())) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // Each byte becomes two lower-case hex digits, and the pairs are joined by
                        // colons. A 6-byte address gives six groups.
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Throwable ignored) {
        }
        // Reached when no wlan0 address exists or when enumeration fails, since errors are
        // swallowed.
        return "";
    }

    private static NetworkInfo activeNetwork() {
        try {
            ConnectivityManager cm = (ConnectivityManager) AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo();
        } catch (Throwable t) {
            return null;
        }
    }

    public static class NetworkTypeInfo {
        private final String type;

        NetworkTypeInfo(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
