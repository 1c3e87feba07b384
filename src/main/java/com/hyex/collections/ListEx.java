package com.hyex.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Null- and bounds-safe list operations: a null list or a bad index gives the default value
 * (or false / -1) instead of an exception.
 */
public final class ListEx {

    private ListEx() {
    }

    public static <T> T get(List<? extends T> list, int index, T defaultValue) {
        if (list == null || index < 0 || index >= list.size()) {
            return defaultValue;
        }
        try {
            return list.get(index);
        } catch (Exception e) {
            SafeEx.onError("ListEx.get", e);
            return defaultValue;
        }
    }

    public static <T> T set(List<T> list, int index, T value) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        try {
            return list.set(index, value);
        } catch (Exception e) {
            SafeEx.onError("ListEx.set", e);
            return null;
        }
    }

    public static <T> boolean add(List<T> list, T item) {
        if (list == null) {
            return false;
        }
        try {
            return list.add(item);
        } catch (Exception e) {
            SafeEx.onError("ListEx.add", e);
            return false;
        }
    }

    public static <T> void add(List<T> list, int index, T item) {
        if (list == null || index < 0 || index > list.size()) {
            return;
        }
        try {
            list.add(index, item);
        } catch (Exception e) {
            SafeEx.onError("ListEx.add", e);
        }
    }

    public static <T> boolean addAll(List<T> list, Collection<? extends T> items) {
        return addAll(list, items, true);
    }

    /**
     * @param logError false: a failure (such as an unmodifiable list) is passed over silently.
     */
    public static <T> boolean addAll(List<T> list, Collection<? extends T> items, boolean logError) {
        if (list == null || items == null) {
            return false;
        }
        try {
            return list.addAll(items);
        } catch (Exception e) {
            if (logError) {
                SafeEx.onError("ListEx.addAll", e);
            }
            return false;
        }
    }

    public static <T> T remove(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        try {
            return list.remove(index);
        } catch (Exception e) {
            SafeEx.onError("ListEx.remove", e);
            return null;
        }
    }

    public static <T> boolean remove(List<T> list, Object item) {
        if (list == null) {
            return false;
        }
        try {
            return list.remove(item);
        } catch (Exception e) {
            SafeEx.onError("ListEx.remove", e);
            return false;
        }
    }

    /**
     * @param logError false: a failure (such as an unmodifiable list) is passed over silently.
     */
    public static <T> boolean removeAll(List<T> list, Collection<?> items, boolean logError) {
        if (list == null || items == null) {
            return false;
        }
        try {
            return list.removeAll(items);
        } catch (Exception e) {
            if (logError) {
                SafeEx.onError("ListEx.removeAll", e);
            }
            return false;
        }
    }

    public static <T> boolean retainAll(List<T> list, Collection<?> items) {
        if (list == null || items == null) {
            return false;
        }
        try {
            return list.retainAll(items);
        } catch (Exception e) {
            SafeEx.onError("ListEx.retainAll", e);
            return false;
        }
    }

    public static <T> void clear(List<T> list) {
        if (list == null) {
            return;
        }
        try {
            list.clear();
        } catch (Exception e) {
            SafeEx.onError("ListEx.clear", e);
        }
    }

    public static <T> boolean contains(List<T> list, Object item) {
        if (list == null) {
            return false;
        }
        try {
            return list.contains(item);
        } catch (Exception e) {
            SafeEx.onError("ListEx.contains", e);
            return false;
        }
    }

    public static <T> int indexOf(List<T> list, Object item) {
        if (list == null) {
            return -1;
        }
        try {
            return list.indexOf(item);
        } catch (Exception e) {
            SafeEx.onError("ListEx.indexOf", e);
            return -1;
        }
    }

    public static <T> Iterator<T> iterator(List<T> list) {
        if (list == null) {
            return Collections.<T>emptyList().iterator();
        }
        return list.iterator();
    }

    /** A view of [from, to) of the list, or defaultValue when the range is not inside it. */
    public static <T> List<T> subList(List<T> list, int from, int to, List<T> defaultValue) {
        if (list == null || from < 0 || to > list.size() || from > to) {
            return defaultValue;
        }
        try {
            return list.subList(from, to);
        } catch (Exception e) {
            SafeEx.onError("ListEx.subList", e);
            return defaultValue;
        }
    }

    /** Like {@link #subList}, but the result is a copy that the list's later changes don't touch. */
    public static <T> ArrayList<T> subListCopy(List<T> list, int from, int to, ArrayList<T> defaultValue) {
        List<T> sub = subList(list, from, to, null);
        return sub == null ? defaultValue : new ArrayList<T>(sub);
    }

    public static <T> T[] toArray(List<? extends T> list, T[] array, T[] defaultValue) {
        if (list == null || array == null) {
            return defaultValue;
        }
        try {
            return list.toArray(array);
        } catch (Exception e) {
            SafeEx.onError("ListEx.toArray", e);
            return defaultValue;
        }
    }
}
