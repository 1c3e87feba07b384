/*
 * Forwards a source region, target width and height, and a destination region to one native
 * routine in the h264_sps_parser library. The native int result comes back unchanged.
 */
package com.dallevex.media.sdk.utils;

import java.nio.ByteBuffer;

/*
 * MPEG-4 Part 10 (ISO/IEC 14496-10)
 * ITU-T H.264
 */
public class H264SPSWrapper {

    // ---------------------------------------------------------------------------------------------
    // Constants

    private static final String LOG_TAG = "Video Decoder - H264 SPS Wrapper";
    private static boolean DEBUG = true;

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
     * Unlike the other wrappers, this method checks neither directness nor sizes on the Java side;
     * the meaning of the result is set entirely by the native code.
     */
    public static int resize(ByteBuffer src, int srcOffset, int srcSize,
                             int dstWidth, int dstHeight, ByteBuffer dst, int dstOffset, int dstSize) {
        return nativeResize(src, srcOffset, srcSize, dstWidth, dstHeight, dst, dstOffset, dstSize);
    }

    private static native int nativeResize(ByteBuffer src, int srcOffset, int srcSize,
                                           int dstWidth, int dstHeight, ByteBuffer dst, int dstOffset, int dstSize);
}
