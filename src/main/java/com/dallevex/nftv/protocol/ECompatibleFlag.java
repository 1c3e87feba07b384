package com.dallevex.nftv.protocol;

/**
 * Bit flags of a stream's compatibility.
 */
public final class ECompatibleFlag {
    public static final int _ECompatibleFlag_Disable = 1;
    public static final int _ECompatibleFlag_PerformanceRequired = 2;

    private static ECompatibleFlag[] __values = new ECompatibleFlag[2];
    // These stay below __values: the constructor stores each one there.
    public static final ECompatibleFlag ECompatibleFlag_Disable = new ECompatibleFlag(0, _ECompatibleFlag_Disable, "ECompatibleFlag_Disable");
    public static final ECompatibleFlag ECompatibleFlag_PerformanceRequired = new ECompatibleFlag(1, _ECompatibleFlag_PerformanceRequired, "ECompatibleFlag_PerformanceRequired");

    private final String __T;
    private final int __value;

    private ECompatibleFlag(int index, int value, String str) {
        __T = str;
        __value = value;
        __values[index] = this;
    }

    public int value() {
        return __value;
    }

    /** The constant with this wire value, or null. */
    public static ECompatibleFlag convert(int value) {
        for (ECompatibleFlag v : __values) {
            if (v.value() == value) {
                return v;
            }
        }
        return null;
    }

    /** The constant with this name, or null. */
    public static ECompatibleFlag convert(String value) {
        for (ECompatibleFlag v : __values) {
            if (v.toString().equals(value)) {
                return v;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return __T;
    }
}
