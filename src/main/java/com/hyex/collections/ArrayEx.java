package com.hyex.collections;

/**
 * Null- and bounds-safe array access: a null array or an index outside it gives the default value
 * on reads and is ignored on writes.
 */
public final class ArrayEx {

    private ArrayEx() {
    }

    private static boolean inside(int length, int index) {
        return index >= 0 && index < length;
    }

    public static <T> T get(T[] array, int index, T defaultValue) {
        return array != null && inside(array.length, index) ? array[index] : defaultValue;
    }

    public static int get(int[] array, int index, int defaultValue) {
        return array != null && inside(array.length, index) ? array[index] : defaultValue;
    }

    public static long get(long[] array, int index, long defaultValue) {
        return array != null && inside(array.length, index) ? array[index] : defaultValue;
    }

    public static float get(float[] array, int index, float defaultValue) {
        return array != null && inside(array.length, index) ? array[index] : defaultValue;
    }

    public static char get(char[] array, int index, char defaultValue) {
        return array != null && inside(array.length, index) ? array[index] : defaultValue;
    }

    public static <T> void set(T[] array, int index, T value) {
        if (array != null && inside(array.length, index)) {
            array[index] = value;
        }
    }

    public static void set(int[] array, int index, int value) {
        if (array != null && inside(array.length, index)) {
            array[index] = value;
        }
    }

    public static void set(float[] array, int index, float value) {
        if (array != null && inside(array.length, index)) {
            array[index] = value;
        }
    }
}
