package com.dallevex.mtp.utils;

public final class MathUtils {

    private MathUtils() {
    }

    /** The int read as unsigned 32 bits. */
    public static long getUnsignedInt(int value) {
        return value & 0xFFFFFFFFL;
    }
}
