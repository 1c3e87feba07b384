package com.hyex.collections;

import java.util.Collection;

/** Null-safe operations on any collection. */
public final class CollectionEx {

    private CollectionEx() {
    }

    public static <T> boolean add(Collection<T> collection, T item) {
        if (collection == null) {
            return false;
        }
        try {
            return collection.add(item);
        } catch (Exception e) {
            SafeEx.onError("CollectionEx.add", e);
            return false;
        }
    }

    public static <T> boolean remove(Collection<T> collection, Object item) {
        if (collection == null) {
            return false;
        }
        try {
            return collection.remove(item);
        } catch (Exception e) {
            SafeEx.onError("CollectionEx.remove", e);
            return false;
        }
    }

    public static <T> boolean contains(Collection<T> collection, Object item) {
        if (collection == null) {
            return false;
        }
        try {
            return collection.contains(item);
        } catch (Exception e) {
            SafeEx.onError("CollectionEx.contains", e);
            return false;
        }
    }

    public static <T> void clear(Collection<T> collection) {
        if (collection == null) {
            return;
        }
        try {
            collection.clear();
        } catch (Exception e) {
            SafeEx.onError("CollectionEx.clear", e);
        }
    }
}
