/*
 * Persists anti-addiction state in one shared preference file under two parallel key sets, one for
 * the account and one for the device, with identical logic. Each save writes the id, remaining
 * minutes, holiday and minor-limit flags and the server time. load rebuilds a record and falls
 * back to the record's own defaults for missing keys. A separate boolean, keyed by the id plus the
 * formatted date of the stored server time, records that the limit was hit that day. getRemainTime
 * reports 0 while that boolean is set.
 */
package com.ss.union.game.sdk.core.antiAddiction.storage;

import com.ss.union.game.sdk.common.util.DateUtils;
import com.ss.union.game.sdk.common.util.SpUtils;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.core.antiAddiction.bean.AntiAddictionInfo;

public class AntiAddictionStorage {
    /**
     * Both nested classes share this one store, so their key names must stay distinct.
     */
    private static SpUtils getSpStore() {
        return SpUtils.getInstance("lg_game_anti_addiction");
    }

    public static class AccountStorage {
        private static final String idKey = "sp_key_anti_addiction_account_id";
        private static final String remainTimeKey = "sp_key_anti_addiction_account_remain_time";
        private static final String holidayKey = "sp_key_anti_addiction_account_is_holiday";
        private static final String minorLimitKey = "sp_key_anti_addiction_account_is_in_minor_limit";
        private static final String serverTimeKey = "sp_key_anti_addiction_account_server_time";

        /**
         * A null record is ignored, which leaves the earlier values in place.
         */
        public static void save(AntiAddictionInfo account) {
            if (account != null) {
                SpUtils store = getSpStore();
                store.put(idKey, account.id);
                store.putInt(remainTimeKey, account.remainTime);
                store.put(holidayKey, account.isHoliday);
                store.put(minorLimitKey, account.isInMinorLimit);
                store.putLong(serverTimeKey, account.serverTime);
            }
        }

        public static long getServerTime() {
            // A missing or non-positive stored time falls back to the current clock in seconds, so
            // the day key then follows the device date.
            long saveServerTime = getSpStore().getLong(serverTimeKey, -1);
            return saveServerTime <= 0 ? (System.currentTimeMillis() / 1000) : saveServerTime;
        }

        public static int getRemainTime() {
            // The default of -1 sends a missing value to the negative branch. Examples: a stored
            // 30 on a triggered day gives 0; a missing value gives 0; a stored 30 otherwise gives
            // 30.
            int remainTime = getSpStore().getInt(remainTimeKey, -1);
            if (hasTriggered()) {
                Logger.log("hasTriggerAnti remainTime set 0");
                remainTime = 0;
            } else if (remainTime < 0) {
                remainTime = 0;
            }
            return remainTime;
        }

        /**
         * Saves again, then commits a flag keyed by id plus the formatted date of the stored
         * server time.
         */
        public static void markTriggered() {
            AntiAddictionInfo current = load();
            save(current);
            // Seconds are multiplied by 1000 because the date formatter takes milliseconds;
            // hasTriggered must build exactly this key, so both must change together.
            String key = getSpStore().getString(idKey, "") + "_" + DateUtils.format(getServerTime() * 1000);
            getSpStore().putBoolean(key, true, true);
        }

        private static boolean hasTriggered() {
            // Any change to the stored id, or a save with a server time on another day, points
            // this at a different key that is still unset.
            String key = getSpStore().getString(idKey, "") + "_" + DateUtils.format(getServerTime() * 1000);
            boolean isTriggered = getSpStore().getBoolean(key, false);
            return isTriggered;
        }

        public static boolean isHoliday() {
            return getSpStore().getBoolean(holidayKey, false);
        }

        public static AntiAddictionInfo load() {
            AntiAddictionInfo info = new AntiAddictionInfo();
            SpUtils store = getSpStore();
            // Each read uses the field's current value as its default, so missing keys keep the
            // record's constructed defaults.
            info.id = store.getString(idKey, info.id);
            info.remainTime = store.getInt(remainTimeKey, info.remainTime);
            info.isHoliday = store.getBoolean(holidayKey, info.isHoliday);
            info.isInMinorLimit = store.getBoolean(minorLimitKey, info.isInMinorLimit);
            info.serverTime = store.getLong(serverTimeKey, info.serverTime);
            return info;
        }
    }

    /**
     * Same layout and logic as the account storage but with device keys; DeviceAntiAddiction reads
     * and writes this class.
     */
    public static class DeviceStorage {
        private static final String idKey = "sp_key_anti_addiction_device_id";
        private static final String remainTimeKey = "sp_key_anti_addiction_device_remain_time";
        private static final String holidayKey = "sp_key_anti_addiction_device_is_holiday";
        private static final String minorLimitKey = "sp_key_anti_addiction_device_is_in_minor_limit";
        private static final String serverTimeKey = "sp_key_anti_addiction_device_server_time";

        public static void save(AntiAddictionInfo device) {
            if (device != null) {
                SpUtils store = getSpStore();
                store.put(idKey, device.id);
                store.putInt(remainTimeKey, device.remainTime);
                store.put(holidayKey, device.isHoliday);
                store.put(minorLimitKey, device.isInMinorLimit);
                store.putLong(serverTimeKey, device.serverTime);
            }
        }

        public static long getServerTime() {
            long saveServerTime = getSpStore().getLong(serverTimeKey, -1);
            return saveServerTime <= 0 ? (System.currentTimeMillis() / 1000) : saveServerTime;
        }

        public static int getRemainTime() {
            // Same rule as the account version: a triggered day or a missing or negative value
            // yields 0.
            int remainTime = getSpStore().getInt(remainTimeKey, -1);
            if (hasTriggered()) {
                Logger.log("hasTriggerAnti remainTime set 0");
                remainTime = 0;
            } else if (remainTime < 0) {
                remainTime = 0;
            }
            return remainTime;
        }

        /**
         * Called when the device countdown expires, so every later getRemainTime with the same id
         * and day returns 0.
         */
        public static void markTriggered() {
            AntiAddictionInfo current = load();
            save(current);
            String key = getSpStore().getString(idKey, "") + "_" + DateUtils.format(getServerTime() * 1000);
            getSpStore().putBoolean(key, true, true);
        }

        private static boolean hasTriggered() {
            // Mirrors the key built in markTriggered; the two must stay identical.
            String key = getSpStore().getString(idKey, "") + "_" + DateUtils.format(getServerTime() * 1000);
            boolean isTriggered = getSpStore().getBoolean(key, false);
            return isTriggered;
        }

        public static boolean isHoliday() {
            return getSpStore().getBoolean(holidayKey, false);
        }

        public static AntiAddictionInfo load() {
            AntiAddictionInfo info = new AntiAddictionInfo();
            SpUtils store = getSpStore();
            info.id = store.getString(idKey, info.id);
            info.remainTime = store.getInt(remainTimeKey, info.remainTime);
            info.isHoliday = store.getBoolean(holidayKey, info.isHoliday);
            info.isInMinorLimit = store.getBoolean(minorLimitKey, info.isInMinorLimit);
            info.serverTime = store.getLong(serverTimeKey, info.serverTime);
            return info;
        }
    }
}
