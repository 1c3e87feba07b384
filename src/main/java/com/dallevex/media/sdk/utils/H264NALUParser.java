/*
 * Classifies one H.264 NAL unit in native code and returns a packed int. The low 31 bits hold one
 * of the type codes below, and bit 31 flags a referenced unit. getType and isRefed unpack that
 * int. A heap buffer yields 0, which reads as UNKNOWN and not referenced.
 */
package com.dallevex.media.sdk.utils;

import android.util.Log;

import java.nio.ByteBuffer;

/*
 * MPEG-4 Part 10 (ISO/IEC 14496-10)
 * ITU-T H.264
 */
public class H264NALUParser {

    // ---------------------------------------------------------------------------------------------
    // Constants

    private static final String LOG_TAG = "Video Decoder - H264 NALU Parser";
    private static boolean DEBUG = true;

    /**
     * Codes compared against getType's result; they are this class's own numbering, not the raw
     * header field.
     */
    public static final int H264_NALU_TYPE_UNKNOWN = 0;
    public static final int H264_NALU_TYPE_IDR = 1;
    public static final int H264_NALU_TYPE_I_SLICE = 2;
    public static final int H264_NALU_TYPE_P_SLICE = 3;
    public static final int H264_NALU_TYPE_B_SLICE = 4;

    // ---------------------------------------------------------------------------------------------
    // Methods

    static {
        System.loadLibrary("gnustl_shared");
    }
    static {
        System.loadLibrary("native_helper");
    }
    static {
        System.loadLibrary("chromium");
    }
    static {
        System.loadLibrary("h264_nalu_parser");
    }

    public static int getInfo(ByteBuffer nalu, int offset, int size) {
        if (!nalu.isDirect()) {
            Log.e(LOG_TAG, "Buffer must be direct");
            return 0;
        }

        return nativeGetType(nalu, offset, size);
    }

    /**
     * Clears bit 31: 0x80000001 gives 1 (IDR), and isRefed on the same value is true.
     */
    public static int getType(int info) {
        return info & 0x7fffffff;
    }

    public static boolean isRefed(int info) {
        // Bit 31 is the int sign bit, so any negative info value counts as referenced.
        return (info & 0x80000000) != 0;
    }

    private static native int nativeGetType(ByteBuffer nalu, int offset, int size);
}
