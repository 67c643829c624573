/*
 * Holds one lazily created manager and starts the device anti-addiction check through it. Timing,
 * dialogs and storage are all handled by the device checker that this manager owns.
 */
package com.ss.union.game.sdk.core.antiAddiction;

import com.ss.union.game.sdk.core.antiAddiction.device.DeviceAntiAddiction;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

public class AntiAddictionManager {
    private static volatile AntiAddictionManager instance;
    private DeviceAntiAddiction deviceChecker = new DeviceAntiAddiction();

    public static AntiAddictionManager getInstance() {
        if (instance == null) {
            synchronized (AntiAddictionManager.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new AntiAddictionManager();
                }
            }
        }
        return instance;
    }

    private AntiAddictionManager() {
    }

    public void startDeviceCheck() {
        // The device check runs only while no login mode is set; otherwise this call does nothing.
        if (ConfigManager.AccountConfig.isLoginModeUnset()) {
            deviceChecker.start();
        }
    }
}
