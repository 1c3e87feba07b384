package com.duowan.taf.jce;

import java.util.Arrays;

/** Field comparison and hashing for the equals/hashCode of the wire structs. */
public final class JceUtil {

    private static final int ODD = 37;

    private JceUtil() {
    }

    public static boolean equals(boolean l, boolean r) {
        return l == r;
    }

    public static boolean equals(byte l, byte r) {
        return l == r;
    }

    public static boolean equals(char l, char r) {
        return l == r;
    }

    public static boolean equals(short l, short r) {
        return l == r;
    }

    public static boolean equals(int l, int r) {
        return l == r;
    }

    public static boolean equals(long l, long r) {
        return l == r;
    }

    public static boolean equals(float l, float r) {
        return Float.compare(l, r) == 0;
    }

    public static boolean equals(double l, double r) {
        return Double.compare(l, r) == 0;
    }

    /** Null-safe; arrays compare by content. */
    public static boolean equals(Object l, Object r) {
        if (l == r) {
            return true;
        }
        if (l == null || r == null) {
            return false;
        }
        if (l.getClass().isArray() && r.getClass().isArray()) {
            return Arrays.deepEquals(new Object[]{l}, new Object[]{r});
        }
        return l.equals(r);
    }

    public static int hashCode(boolean b) {
        return ODD * 17 + (b ? 0 : 1);
    }

    public static int hashCode(byte b) {
        return ODD * 17 + b;
    }

    public static int hashCode(char c) {
        return ODD * 17 + c;
    }

    public static int hashCode(short s) {
        return ODD * 17 + s;
    }

    public static int hashCode(int i) {
        return ODD * 17 + i;
    }

    public static int hashCode(long l) {
        return ODD * 17 + (int) (l ^ (l >>> 32));
    }

    public static int hashCode(float f) {
        return ODD * 17 + Float.floatToIntBits(f);
    }

    public static int hashCode(double d) {
        return hashCode(Double.doubleToLongBits(d));
    }

    /** Null-safe; arrays hash by content. */
    public static int hashCode(Object o) {
        if (o == null) {
            return 629;
        }
        if (o.getClass().isArray()) {
            return Arrays.deepHashCode(new Object[]{o});
        }
        return o.hashCode();
    }
}
