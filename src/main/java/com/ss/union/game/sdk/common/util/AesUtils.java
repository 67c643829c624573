/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. Both directions use the
 * caller's key bytes and the IV constant, and ciphertext travels as Base64 text. Both methods
 * print the stack trace and return null on any failure.
 */
package com.ss.union.game.sdk.common.util;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String IV = "1234567890abcdef";
    private static final String CHARSET = "utf-8";

    public static String encrypt(String plainText, String key) {
        try {
            // key.getBytes() must give 16, 24 or 32 bytes for AES; any other length makes init
            // throw, and the method returns null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
            byte[] encrypted = cipher.doFinal(plainText.getBytes(CHARSET));
            // Base64.DEFAULT inserts line breaks into long output; decrypt decodes with the same
            // flag, so the text round-trips.
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decrypt(String encryptedText, String key) {
        try {
            // Null or empty input returns null before the key is touched.
            if (TextUtils.isEmpty(encryptedText)){
                return null;
            }
            byte[] encrypted = Base64.decode(encryptedText, Base64.DEFAULT);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
            byte[] plainText = cipher.doFinal(encrypted);
            return new String(plainText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
