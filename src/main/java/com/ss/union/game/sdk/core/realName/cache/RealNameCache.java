/*
 * Keeps the device's real-name outcome, done and adult, as two booleans in the shared-preference
 * store named lg_game_real_name.
 */
package com.ss.union.game.sdk.core.realName.cache;

import com.ss.union.game.sdk.common.util.SpUtils;

public class RealNameCache {
    /**
     * Looks the store up by name on every call instead of holding it in a field.
     */
    private static SpUtils getStorage() {
        return SpUtils.getInstance("lg_game_real_name");
    }
    public static void clear() {
        SpUtils storage = getStorage();
        if (storage != null) {
            storage.clear();
        }
    }
    public static class DeviceFlags {
        private static final String hasDoneKey = "sp_key_real_name_device_has_done";
        private static final String isAdultKey = "sp_key_real_name_device_is_adult";

        /**
         * Reads false when the flag was never written, or after clear has emptied the store.
         */
        public static boolean isDeviceDone() {
            return getStorage().getBoolean(hasDoneKey, false);
        }

        public static void setDeviceDone(boolean value) {
            getStorage().put(hasDoneKey, value);
        }

        public static boolean isDeviceAdult() {
            return getStorage().getBoolean(isAdultKey, false);
        }

        public static void setDeviceAdult(boolean value) {
            getStorage().put(isAdultKey, value);
        }
    }
}
