/*
 * Wraps one SharedPreferences file per name and caches one wrapper per name, so repeated
 * getInstance calls share it. Blank names all map to one default file. Each write opens a new
 * editor for a single change and either commits synchronously or applies asynchronously; every
 * overload without an isCommit flag uses apply. Reads pass straight through, with fixed defaults
 * when the caller gives none.
 */
package com.ss.union.game.sdk.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SpUtils {
    private SharedPreferences prefs;

    private SpUtils(String name) {
        this(name, Context.MODE_PRIVATE);
    }

    @SuppressLint("WrongConstant")
    private SpUtils(String name, int mode) {
        // AppContextHolder must already hold a context; otherwise this throws when the first
        // instance for a name is created.
        prefs = AppContextHolder.getContext().getSharedPreferences(name, mode);
    }

    public static SpUtils getDefault() {
        return getInstance("", Context.MODE_PRIVATE);
    }

    public static SpUtils getDefault(int mode) {
        return getInstance("", mode);
    }

    public static SpUtils getInstance(String spName) {
        return getInstance(spName, Context.MODE_PRIVATE);
    }

    private static final Map<String, SpUtils> INSTANCES = new ConcurrentHashMap<>();

    /**
     * The mode is used only the first time a name is seen. A later call with the same name but a
     * different mode returns the cached wrapper unchanged.
     */
    public static SpUtils getInstance(String spName, int mode) {
        // Null, empty or whitespace-only names such as "  " all share the "LGSdkSpUtils" file,
        // which is also what getDefault opens.
        if (isBlank(spName)) spName = "LGSdkSpUtils";
        SpUtils spUtils = INSTANCES.get(spName);
        if (spUtils == null) {
            // Double-checked locking: the map lookup is repeated under the lock, so two threads
            // racing on a new name create one wrapper, not two.
            synchronized (SpUtils.class) {
                spUtils = INSTANCES.get(spName);
                if (spUtils == null) {
                    spUtils = new SpUtils(spName, mode);
                    INSTANCES.put(spName, spUtils);
                }
            }
            return spUtils;
        }
        return spUtils;
    }

    /**
     * True for null, for "", and for any string made only of whitespace characters.
     */
    private static boolean isBlank(String str) {
        int length;
        if (str == null || (length = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public void put(String key, String value) {
        putString(key, value, false);
    }

    public void putString(String key, String value, boolean isCommit) {
        if (isCommit) {
            // commit writes to disk before returning, and its boolean result is dropped here;
            // apply returns at once and writes in the background. Every isCommit overload below
            // repeats this choice.
            prefs.edit().putString(key, value).commit();
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        putInt(key, value, false);
    }

    public void putInt(String key, int value, boolean isCommit) {
        if (isCommit) {
            prefs.edit().putInt(key, value).commit();
        } else {
            prefs.edit().putInt(key, value).apply();
        }
    }

    public int getInt(String key) {
        // A missing key gives -1, so a stored -1 cannot be told apart from an absent key without
        // calling contains.
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putLong(String key, long value) {
        putLong(key, value, false);
    }

    public void putLong(String key, long value, boolean isCommit) {
        if (isCommit) {
            prefs.edit().putLong(key, value).commit();
        } else {
            prefs.edit().putLong(key, value).apply();
        }
    }

    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        putFloat(key, value, false);
    }

    public void putFloat(String key, float value, boolean isCommit) {
        if (isCommit) {
            prefs.edit().putFloat(key, value).commit();
        } else {
            prefs.edit().putFloat(key, value).apply();
        }
    }

    public float getFloat(String key) {
        return getFloat(key, -1f);
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public void put(String key, boolean value) {
        putBoolean(key, value, false);
    }

    public void putBoolean(String key, boolean value, boolean isCommit) {
        if (isCommit) {
            prefs.edit().putBoolean(key, value).commit();
        } else {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putStringSet(String key, Set<String> value) {
        putStringSet(key, value, false);
    }

    public void putStringSet(String key, Set<String> value, boolean isCommit) {
        if (isCommit) {
            prefs.edit().putStringSet(key, value).commit();
        } else {
            prefs.edit().putStringSet(key, value).apply();
        }
    }

    public Set<String> getStringSet(String key) {
        // A missing key gives an immutable empty set.
        return getStringSet(key, Collections.<String>emptySet());
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return prefs.getStringSet(key, defaultValue);
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void remove(String key) {
        remove(key, false);
    }

    public void remove(String key, boolean isCommit) {
        if (isCommit) {
            prefs.edit().remove(key).commit();
        } else {
            prefs.edit().remove(key).apply();
        }
    }

    public void clear() {
        clear(false);
    }

    public void clear(boolean isCommit) {
        // Empties only this named file; files behind other SpUtils instances are untouched.
        if (isCommit) {
            prefs.edit().clear().commit();
        } else {
            prefs.edit().clear().apply();
        }
    }
}
