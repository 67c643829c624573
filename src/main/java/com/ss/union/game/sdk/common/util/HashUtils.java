/*
 * Digests text or bytes with MD5 and hex-encodes the result through SignUtils.hex. Null text is
 * hashed as zero bytes. A failure inside the digest surfaces as IllegalStateException.
 */
package com.ss.union.game.sdk.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** MD5 in lower-case hex. */
public class HashUtils {

    public static String hash(String text) {
        return hash(text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
    }

    public static String hash(byte[] data) {
        try {
            return SignUtils.hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
