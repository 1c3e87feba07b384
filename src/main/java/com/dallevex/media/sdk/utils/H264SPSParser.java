/*
 * Recognises an H.264 SPS NAL unit and extracts the picture width and height from it in native
 * code. The native result packs width into the high 16 bits and height into the low 16 bits.
 */
package com.dallevex.media.sdk.utils;

import java.nio.ByteBuffer;

/*
 * MPEG-4 Part 10 (ISO/IEC 14496-10)
 * ITU-T H.264
 */
public class H264SPSParser {

    // ---------------------------------------------------------------------------------------------
    // Constants

    private static final String LOG_TAG = "Video Decoder - H264 SPS Parser";
    private static boolean DEBUG = true;

    // ---------------------------------------------------------------------------------------------
    // Class

    public static class Size {
        /**
         * Both fields stay 0 when parse rejects the buffer.
         */
        public int width;
        public int height;
    }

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
        System.loadLibrary("h264_sps_parser");
    }

    /**
     * Matches only a 4-byte start code followed by a header whose low 5 bits, nal_unit_type, equal
     * 7 (SPS). Absolute get leaves the buffer position unchanged, and fewer than 5 bytes gives
     * false.
     */
    public static boolean isSps(ByteBuffer nalu, int offset, int size) {
        boolean isSps = false;

        if (size < 5) {
            return isSps;
        }

        byte b0 = nalu.get(offset);
        byte b1 = nalu.get(offset + 1);
        byte b2 = nalu.get(offset + 2);
        byte b3 = nalu.get(offset + 3);
        byte b4 = nalu.get(offset + 4);

        if (b0 == 0 && b1 == 0 && b2 == 0 && b3 == 1 && (b4 & 0x1f) == 0x07) {
            isSps = true;
        }

        return isSps;
    }

    public static Size parse(ByteBuffer nalu, int offset, int size) {
        Size s = new Size();
        s.width = 0;
        s.height = 0;

        if (!nalu.isDirect()) {
            return s;
        }

        int packedSize = nativeParse(nalu, offset, size);
        // For 1280x720 the packed value 0x050002D0 splits into 0x0500 = 1280 and 0x02D0 = 720. The
        // mask keeps sign bits out of the width after the arithmetic shift.
        s.width = (packedSize >> 16) & 0xffff;
        s.height = packedSize & 0xffff;

        return s;
    }

    private static native int nativeParse(ByteBuffer nalu, int offset, int size);
}
