package com.hyex.collections;

import java.util.Set;

/** Null-safe set operations. */
public final class SetEx {

    private SetEx() {
    }

    public static <T> boolean add(Set<T> set, T item) {
        return CollectionEx.add(set, item);
    }

    public static <T> boolean remove(Set<T> set, Object item) {
        return CollectionEx.remove(set, item);
    }

    public static <T> boolean contains(Set<T> set, Object item, boolean defaultValue) {
        return set == null ? defaultValue : CollectionEx.contains(set, item);
    }

    public static <T> void clear(Set<T> set) {
        CollectionEx.clear(set);
    }
}
