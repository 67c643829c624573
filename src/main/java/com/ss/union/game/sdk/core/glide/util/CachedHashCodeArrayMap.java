/*
 * An ArrayMap that memoizes its hash code and recomputes it only after a change. Each mutating
 * override clears the cache before delegating, and hashCode refills it on demand.
 */
package com.ss.union.game.sdk.core.glide.util;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public final class CachedHashCodeArrayMap<K, V> extends ArrayMap<K, V> {

    private int cachedHashCode;

    @Override
    public void clear() {
        cachedHashCode = 0;
        super.clear();
    }

    @Override
    public V setValueAt(int index, V value) {
        cachedHashCode = 0;
        return super.setValueAt(index, value);
    }

    @Override
    public V put(K key, V value) {
        cachedHashCode = 0;
        return super.put(key, value);
    }

    @Override
    public void putAll(SimpleArrayMap<? extends K,? extends V> map) {
        cachedHashCode = 0;
        super.putAll(map);
    }

    @Override
    public V removeAt(int index) {
        cachedHashCode = 0;
        return super.removeAt(index);
    }

    @Override
    public int hashCode() {
        // Zero means not cached, so a map whose real hash is zero, such as an empty map, is
        // recomputed on every call.
        if (cachedHashCode == 0) {
            cachedHashCode = super.hashCode();
        }
        return cachedHashCode;
    }

}
