/*
 * Produces two device identifiers: an open id that is the system ANDROID_ID when it passes a
 * usability check, otherwise a random hex string, and a client id built from a random UUID. A
 * generated value is first written to a locked file in external storage, and if that file already
 * holds a valid id the file's value is used instead, so cleared preferences or other apps using
 * the same file end up with one id. The result is then cached in shared preferences. Both getters
 * are synchronized on the class and catch exceptions, returning whatever value they hold at that
 * point.
 */
package com.ss.union.game.sdk.core.base.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.SecureRandom;
import java.util.UUID;

class OpenUdid {
    private static final String KEY_OPENUDID = "openudid";
    private static final String KEY_CLIENTUDID = "clientudid";
    /**
     * Shared lower bound for ANDROID_ID acceptance, generated-id padding and isValidUdid.
     */
    private static final int MIN_UDID_LENGTH = 13;
    private static final int MAX_UDID_LENGTH = 128;
    private static final String OPENUDID_FILE_NAME = "game_openudid.dat";
    private static final String CLIENTUDID_FILE_NAME = "game_clientudid.dat";
    private static final String PREFS_NAME = "game_snssdk_openudid";

    @SuppressLint({"TrulyRandom", "HardwareIds"})
    public static synchronized String getOpenUdid(Context context) {
        String deviceId = null;
        try {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            EventLogger.logWarn("exception when getting ANDROID_ID: ", e);
        }
        try {
            if (isInvalidAndroidId(deviceId)) {
                // Mode 0 is MODE_PRIVATE; the same preferences file stores both ids under separate
                // keys.
                SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, 0);
                String openUdid = preferences.getString(KEY_OPENUDID, null);
                // A missing or malformed cached value triggers a fresh id, so a valid cached one
                // is reused across calls.
                if (!isValidUdid(openUdid)) {
                    SecureRandom random = new SecureRandom();
                    // A 64-bit non-negative random number in hex has at most 16 digits and fewer
                    // when leading digits are zero.
                    openUdid = new BigInteger(64, random).toString(16);
                    if (openUdid.charAt(0) == '-') {
                        openUdid = openUdid.substring(1);
                    }
                    int length = openUdid.length();
                    // Short values are left-padded with 'F' to 13 characters: a 12-digit value
                    // such as abc123456789 becomes Fabc123456789, which still passes isValidUdid;
                    // 13 to 16 digits are kept as they are.
                    int needFill = MIN_UDID_LENGTH - length;
                    if (needFill > 0) {
                        StringBuilder sb = new StringBuilder();
                        while (needFill > 0) {
                            sb.append('F');
                            needFill--;
                        }
                        sb.append(openUdid);
                        openUdid = sb.toString();
                    }
                    // A valid id already stored in the file takes precedence over the one just
                    // generated.
                    String fileOpenUdid = persistUdidToFile(OPENUDID_FILE_NAME, openUdid);
                    if (isValidUdid(fileOpenUdid)) {
                        openUdid = fileOpenUdid;
                    }
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(KEY_OPENUDID, openUdid);
                    // apply writes asynchronously; the value is returned without waiting for the
                    // write.
                    editor.apply();
                }
                deviceId = openUdid;
            }
        } catch (Exception e) {
            EventLogger.logWarn("exception when making openudid:  ", e);
        }
        return deviceId;
    }

    // 空值、已知的无效 ANDROID_ID 或长度不足时视为无效
    private static boolean isInvalidAndroidId(String deviceId) {
        // A value that fails this check falls back to the generated open id.
        return deviceId == null || deviceId.equals("9774d56d682e549c") || deviceId.length() < MIN_UDID_LENGTH;
    }

    public static synchronized String getClientUdid(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, 0);
            String uuid = preferences.getString(KEY_CLIENTUDID, null);
            if (!isValidUdid(uuid)) {
                // The UUID form has 36 characters of hex digits and hyphens, so it passes
                // isValidUdid.
                uuid = UUID.randomUUID().toString();
                String fileClientUdid = persistUdidToFile(CLIENTUDID_FILE_NAME, uuid);
                if (isValidUdid(fileClientUdid)) {
                    uuid = fileClientUdid;
                }
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(KEY_CLIENTUDID, uuid);
                editor.apply();
            }
            return uuid;
        } catch (Exception e) {
            EventLogger.logWarn("exception when making client_udid: ", e);
        }
        return "";
    }

    /**
     * Valid means 13 to 128 characters, each a hex digit in either case or a hyphen.
     */
    private static boolean isValidUdid(String deviceId) {
        if (deviceId == null) {
            return false;
        }
        int length = deviceId.length();
        if (length < MIN_UDID_LENGTH || length > MAX_UDID_LENGTH) return false;
        for (int i = 0; i < length; i++) {
            char c = deviceId.charAt(i);
            if (!((c >= '0' && c <= '9') ||
                    (c >= 'a' && c <= 'f') ||
                    (c >= 'A' && c <= 'F') || (c == '-'))) {
                return false;
            }
        }
        return true;
    }

    private static String persistUdidToFile(String udidFileName, String udid) {
        // Without mounted external storage nothing is persisted and the new id is returned
        // unchanged.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return udid;
        String dir = Environment.getExternalStorageDirectory().getPath() +
                "/Android/data/com.snssdk.api/cache";
        String filePath = dir + "/" + udidFileName;
        RandomAccessFile f = null;
        FileLock lock = null;
        try {
            boolean exists = true;
            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                exists = dirFile.mkdirs();
            }
            // If the directory cannot be created the new id is returned without writing.
            if (!exists) return udid;
            File myFile = new File(filePath);
            // Mode rwd creates the file if absent and writes content changes synchronously to the
            // device.
            f = new RandomAccessFile(myFile, "rwd");
            FileChannel channel = f.getChannel();
            // Exclusive lock held across the read and write, so two processes cannot both see an
            // empty file and write different ids; the call blocks until the lock is free.
            lock = channel.lock();
            if (myFile.isFile()) {
                // One byte larger than the longest valid id: a read that fills all 129 bytes means
                // the content is too long and it is overwritten.
                byte[] buffer = new byte[MAX_UDID_LENGTH + 1];
                int count = f.read(buffer, 0, buffer.length);
                if (count > 0 && count < buffer.length) {
                    String udidFromFile = new String(buffer, 0, count, "UTF-8");
                    if (isValidUdid(udidFromFile)) {
                        return udidFromFile;
                    }
                }
            }
            byte[] buffer = udid.getBytes("UTF-8");
            // Truncates first so a longer old content cannot leave trailing bytes after the new
            // id.
            f.setLength(0);
            f.write(buffer);
        } catch (Exception e) {
            EventLogger.logWarn("load openudid exception ", e);
        } finally {
            try {
                // The lock is released before the file is closed; each step has its own catch so a
                // failure in one still runs the other.
                if (lock != null) {
                    lock.release();
                }
            } catch (Exception e) {
            }
            try {
                if (f != null) {
                    f.close();
                }
            } catch (Exception e) {
            }
        }
        // Reached after writing or after any exception, returning the id passed in.
        return udid;
    }

}
