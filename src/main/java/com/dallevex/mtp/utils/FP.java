package com.dallevex.mtp.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Small null-safe helpers: emptiness and size of collections, maps, arrays and text (null counts
 * as empty, size 0), and equality that allows nulls.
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
}
