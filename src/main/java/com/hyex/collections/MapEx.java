package com.hyex.collections;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Null-safe map operations: a null map (or a map that rejects the call) gives the default value
 * instead of an exception.
 */
public final class MapEx {

    private MapEx() {
    }

    public static <K, V> V get(Map<K, ? extends V> map, Object key, V defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        try {
            V value = map.get(key);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            SafeEx.onError("MapEx.get", e);
            return defaultValue;
        }
    }

    public static <K, V> V put(Map<K, V> map, K key, V value) {
        if (map == null) {
            return null;
        }
        try {
            return map.put(key, value);
        } catch (Exception e) {
            SafeEx.onError("MapEx.put", e);
            return null;
        }
    }

    public static <K, V> void putAll(Map<K, V> map, Map<? extends K, ? extends V> other) {
        if (map == null || other == null) {
            return;
        }
        try {
            map.putAll(other);
        } catch (Exception e) {
            SafeEx.onError("MapEx.putAll", e);
        }
    }

    public static <K, V> V remove(Map<K, V> map, Object key) {
        if (map == null) {
            return null;
        }
        try {
            return map.remove(key);
        } catch (Exception e) {
            SafeEx.onError("MapEx.remove", e);
            return null;
        }
    }

    public static <K, V> void clear(Map<K, V> map) {
        if (map == null) {
            return;
        }
        try {
            map.clear();
        } catch (Exception e) {
            SafeEx.onError("MapEx.clear", e);
        }
    }

    public static <K, V> boolean containsKey(Map<K, V> map, Object key, boolean defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        try {
            return map.containsKey(key);
        } catch (Exception e) {
            SafeEx.onError("MapEx.containsKey", e);
            return defaultValue;
        }
    }

    public static <K, V> boolean containsValue(Map<K, V> map, Object value) {
        if (map == null) {
            return false;
        }
        try {
            return map.containsValue(value);
        } catch (Exception e) {
            SafeEx.onError("MapEx.containsValue", e);
            return false;
        }
    }

    public static <K, V> Set<K> keySet(Map<K, V> map) {
        return map == null ? Collections.<K>emptySet() : map.keySet();
    }

    public static <K, V> Collection<V> values(Map<K, V> map) {
        return map == null ? Collections.<V>emptyList() : map.values();
    }

    public static <K, V> Set<Map.Entry<K, V>> entrySet(Map<K, V> map) {
        return map == null ? Collections.<Map.Entry<K, V>>emptySet() : map.entrySet();
    }
}
