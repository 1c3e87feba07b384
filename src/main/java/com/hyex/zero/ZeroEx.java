package com.hyex.zero;

/** Guards against dividing by zero: the value itself, or the fallback when the value is zero. */
public final class ZeroEx {

    private ZeroEx() {
    }

    public static int notZero(int value, int fallback) {
        return value != 0 ? value : fallback;
    }

    public static long notZero(long value, long fallback) {
        return value != 0 ? value : fallback;
    }

    public static float notZero(float value, float fallback) {
        return value != 0f ? value : fallback;
    }
}
