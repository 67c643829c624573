/*
 * Computes HmacSHA256 of data under key and hex-encodes it. HashUtils uses hex too.
 */
package com.ss.union.game.sdk.common.util;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** HmacSHA256 signature in lower-case hex. */
public class SignUtils {

    public static String sign(byte[] key, byte[] data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return hex(mac.doFinal(data));
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble first, then low nibble. Masking with 0xf undoes sign extension, so byte
            // -1 gives "ff" and 10 gives "0a".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
