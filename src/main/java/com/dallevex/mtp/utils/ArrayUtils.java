package com.dallevex.mtp.utils;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** Copies the parts one after another into target, as far as it holds them. */
    public static void union(byte[] target, byte[][] parts) {
        int offset = 0;
        for (byte[] part : parts) {
            if (part == null) {
                continue;
            }
            int n = Math.min(part.length, target.length - offset);
            System.arraycopy(part, 0, target, offset, n);
            offset += n;
        }
    }
}
