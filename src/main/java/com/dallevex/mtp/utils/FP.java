package com.dallevex.mtp.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Small null-safe helpers: emptiness and size of collections, maps, arrays and text (null counts
 * as empty, size 0), equality that allows nulls, and a few list helpers.
 */
public final class FP {

    private FP() {
    }

    public static boolean empty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean empty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean empty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean empty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean empty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean empty(long[] array) {
        return array == null || array.length == 0;
    }

    public static boolean empty(byte[] array) {
        return array == null || array.length == 0;
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    public static int size(CharSequence text) {
        return text == null ? 0 : text.length();
    }

    public static int size(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static int size(int[] array) {
        return array == null ? 0 : array.length;
    }

    public static int size(byte[] array) {
        return array == null ? 0 : array.length;
    }

    public static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public interface Pred<T> {
        boolean pred(T t);
    }

    /** A new list of the array's elements (empty for null). */
    public static <T> List<T> toList(T[] array) {
        return array == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(array));
    }

    /** A new list of the elements the predicate accepts, in order. */
    public static <T> List<T> filter(Pred<T> pred, List<T> list) {
        List<T> result = new ArrayList<>();
        if (list != null) {
            for (T t : list) {
                if (pred.pred(t)) {
                    result.add(t);
                }
            }
        }
        return result;
    }

    /** A new list of the first list's elements followed by the second's (null counts as empty). */
    public static <T> List<T> concat(List<T> first, List<T> second) {
        List<T> result = new ArrayList<>();
        if (first != null) {
            result.addAll(first);
        }
        if (second != null) {
            result.addAll(second);
        }
        return result;
    }
}
