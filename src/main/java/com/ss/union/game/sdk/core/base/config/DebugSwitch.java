/*
 * Reads an optional debug file from external storage and applies one JSON flag from it to
 * crashTriggerSwitch. loadAsync needs an application context and the read-storage permission, then
 * reads the file on a new thread and passes the text to ThreadUtils.post for parsing. Any missing
 * file, empty content or parse failure leaves the flag unchanged.
 */
package com.ss.union.game.sdk.core.base.config;

import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.common.util.ThreadUtils;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

/**
 * Debug开关
 */
public class DebugSwitch {
    //崩溃自动触发开关
    public static boolean crashTriggerSwitch = false;

    public static void loadAsync() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return;
        }

        // A result of 0 means the permission is granted. Any other result returns before a thread
        // is created.
        if (context.checkPermission("android.permission.READ_EXTERNAL_STORAGE", Process.myPid(), Process.myUid()) != 0) {
            return;
        }

        new Thread() {
            @Override
            public void run() {
                super.run();
                readSwitchFile();
            }
        }.start();
    }

    private static void readSwitchFile() {
        try {
            File switchFile = new File(Environment.getExternalStorageDirectory(), "ohayooSdkDebugSwitch");
            if (!switchFile.exists()) {
                return;
            }

            FileInputStream in = new FileInputStream(switchFile);
            // The buffer is sized from available(), and a single read call fills it with the whole
            // file.
            byte[] buf = new byte[in.available()];
            in.read(buf);
            final String content = new String(buf);
            in.close();

            if (TextUtils.isEmpty(content)) {
                return;
            }
            // Parsing is handed to ThreadUtils.post instead of running on the reader thread.
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    parseSwitch(content);
                }
            });
        } catch (Throwable ignored) {
        }
    }

    private static void parseSwitch(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // The current value is the default, so a file without the key leaves the flag alone,
            // while {"switch_trigger_crash":true} sets it to true.
            crashTriggerSwitch = jsonObject.optBoolean("switch_trigger_crash", crashTriggerSwitch);
        } catch (Throwable ignored) {

        }
    }
}
