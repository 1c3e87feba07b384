package com.dallevex.nftv.protocol;

/**
 * Video codecs of a stream that the player tells apart: the H.265 ones. Any other value is H.264.
 */
public final class ECodecType {
    public static final int _X265 = 1;
    public static final int _INTEL_H265 = 2;
    public static final int _NV_H265 = 3;

    private static ECodecType[] __values = new ECodecType[3];
    // These stay below __values: the constructor stores each one there.
    public static final ECodecType X265 = new ECodecType(0, _X265, "X265");
    public static final ECodecType INTEL_H265 = new ECodecType(1, _INTEL_H265, "INTEL_H265");
    public static final ECodecType NV_H265 = new ECodecType(2, _NV_H265, "NV_H265");

    private final String __T;
    private final int __value;

    private ECodecType(int index, int value, String str) {
        __T = str;
        __value = value;
        __values[index] = this;
    }

    public int value() {
        return __value;
    }

    /** The constant with this wire value, or null. */
    public static ECodecType convert(int value) {
        for (ECodecType v : __values) {
            if (v.value() == value) {
                return v;
            }
        }
        return null;
    }

    /** The constant with this name, or null. */
    public static ECodecType convert(String value) {
        for (ECodecType v : __values) {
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
