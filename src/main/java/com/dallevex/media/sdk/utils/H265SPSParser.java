/*
 * Locates an H.265 SPS inside a parameter-set blob that begins with a VPS, and extracts width and
 * height from it in native code. containsSps returns the SPS start offset that parse expects.
 * parse limits the native call to that NAL by stopping at the next start code, and unpacks the
 * 16-bit width and height from the result.
 */
package com.dallevex.media.sdk.utils;

import java.nio.ByteBuffer;

/*
 * ITU-T H.265
 */
public class H265SPSParser {

    // ---------------------------------------------------------------------------------------------
    // Constants

    private static final String LOG_TAG = "Video Encoder - H265 SPS Parser";
    private static boolean DEBUG = true;

    // ---------------------------------------------------------------------------------------------
    // Class

    public static class Size {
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
        System.loadLibrary("h265_sps_parser");
    }

    /**
     * Returns the absolute buffer index of the SPS start code, or -1. The blob must open with a
     * 4-byte start code and byte 0x40, the first H.265 header byte for type 32 (VPS). The scan
     * then looks for a start code followed by 0x42 (type 33, SPS). For example, an SPS starting 24
     * bytes past offset returns offset + 24.
     */
    public static int containsSps(ByteBuffer nalu, int offset, int size) {
        if (size < 6) {
            return -1;
        }

        byte b0 = nalu.get(offset);
        byte b1 = nalu.get(offset + 1);
        byte b2 = nalu.get(offset + 2);
        byte b3 = nalu.get(offset + 3);
        byte b4 = nalu.get(offset + 4);

        // VPS
        if (b0 != 0 || b1 != 0 || b2 != 0 || b3 != 1 || b4 != 0x40) {
            return -1;
        }

        // Skips the VPS start code and its 2-byte header.
        int length = size - 6;

        offset += 6;

        // search for SPS
        while (length > 6) {
            b0 = nalu.get(offset);
            b1 = nalu.get(offset + 1);
            b2 = nalu.get(offset + 2);
            b3 = nalu.get(offset + 3);
            b4 = nalu.get(offset + 4);

            if (b0 == 0 && b1 == 0 && b2 == 0 && b3 == 1 && b4 == 0x42) {
                return offset;
            }

            ++offset;
            --length;
        }

        return -1;
    }

    public static Size parse(ByteBuffer nalu, int offset, int size) {
        Size s = new Size();
        s.width = 0;
        s.height = 0;

        // Too short to hold even a start code, so 0x0 is returned.
        if (size < 4) {
            return s;
        }

        // Scanning starts past this NAL's own start code. If another start code is found, length
        // becomes its distance from offset, so the native parser is cut off there.
        int length = size;
        // Starting at offset + 4 steps past this NAL's own start code, which would otherwise end
        // the scan at once. For example, with a size of 36 and the next start code 24 bytes in,
        // length becomes 24.
        int i = offset + 4;

        // stop at the next start code
        while (i + 3 < offset + length) {
            byte b0 = nalu.get(i);
            byte b1 = nalu.get(i + 1);
            byte b2 = nalu.get(i + 2);
            byte b3 = nalu.get(i + 3);

            if (b0 == 0 && b1 == 0 && b2 == 0 && b3 == 1) {
                length = i - offset;
                break;
            }

            ++i;
        }

        // The scan above reads through get and runs for heap buffers too, but only direct buffers
        // reach the native parser.
        if (!nalu.isDirect()) {
            return s;
        }

        int packedSize = nativeParse(nalu, offset, length);
        s.width = (packedSize >> 16) & 0xffff;
        s.height = packedSize & 0xffff;

        return s;
    }

    private static native int nativeParse(ByteBuffer nalu, int offset, int size);
}
