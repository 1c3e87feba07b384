package com.dallevex.nftv.host;

import com.dallevex.media.sdk.utils.H264SPSParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

/**
 * The host's part for the media SDK's SPS parser: on a device H264SPSParser loads its native libraries and reads the
 * picture size from an H.264 sequence parameter set natively; the JVM has neither. Here the same size is read in Java
 * (ITU-T H.264 7.3.2.1.1), packed as the native call packs it (width in the high 16 bits). Use with
 * {@code @Config(shadows = ShadowH264SPSParser.class, instrumentedPackages = "com.dallevex.media.sdk.utils")}.
 */
@Implements(value = H264SPSParser.class, isInAndroidSdk = false)
public class ShadowH264SPSParser {

    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load
    }

    /** nalu at offset: a 4-byte start code, then the SPS NAL unit; 0 when it cannot be read. */
    @Implementation
    protected static int nativeParse(ByteBuffer nalu, int offset, int size) {
        // the RBSP: the payload after the NAL header, without the emulation prevention bytes (00 00 03)
        byte[] rbsp = new byte[size];
        int n = 0;
        for (int i = offset + 5; i < offset + size; i++) {
            if (n >= 2 && rbsp[n - 1] == 0 && rbsp[n - 2] == 0 && nalu.get(i) == 3) {
                continue;
            }
            rbsp[n++] = nalu.get(i);
        }
        Bits b = new Bits(rbsp, n);
        try {
            int profile = b.u(8);
            b.u(16); // constraint flags, level
            b.ue(); // seq_parameter_set_id
            int chromaFormat = 1;
            if (profile == 100 || profile == 110 || profile == 122 || profile == 244 || profile == 44 || profile == 83
                    || profile == 86 || profile == 118 || profile == 128 || profile == 138 || profile == 139
                    || profile == 134 || profile == 135) {
                chromaFormat = b.ue();
                if (chromaFormat == 3) {
                    b.u(1);
                }
                b.ue();
                b.ue();
                b.u(1);
                if (b.u(1) == 1) {
                    return 0; // scaling matrices: not read here
                }
            }
            b.ue(); // log2_max_frame_num_minus4
            int pocType = b.ue();
            if (pocType == 0) {
                b.ue();
            } else if (pocType == 1) {
                b.u(1);
                b.ue();
                b.ue();
                for (int i = b.ue(); i > 0; i--) {
                    b.ue();
                }
            }
            b.ue(); // max_num_ref_frames
            b.u(1);
            int widthMbs = b.ue() + 1;
            int heightMapUnits = b.ue() + 1;
            int frameMbsOnly = b.u(1);
            if (frameMbsOnly == 0) {
                b.u(1);
            }
            b.u(1);
            int width = widthMbs * 16;
            int height = (2 - frameMbsOnly) * heightMapUnits * 16;
            if (b.u(1) == 1) {
                int cropX = chromaFormat == 1 || chromaFormat == 2 ? 2 : 1;
                int cropY = (chromaFormat == 1 ? 2 : 1) * (2 - frameMbsOnly);
                width -= cropX * (b.ue() + b.ue());
                height -= cropY * (b.ue() + b.ue());
            }
            return (width << 16) | (height & 0xffff);
        } catch (IndexOutOfBoundsException e) {
            return 0;
        }
    }

    private static final class Bits {
        private final byte[] data;
        private final int length;
        private int pos;

        Bits(byte[] data, int length) {
            this.data = data;
            this.length = length;
        }

        int u(int count) {
            int v = 0;
            for (int i = 0; i < count; i++, pos++) {
                if (pos / 8 >= length) {
                    throw new IndexOutOfBoundsException();
                }
                v = (v << 1) | ((data[pos / 8] >> (7 - pos % 8)) & 1);
            }
            return v;
        }

        /** Exp-Golomb ue(v). */
        int ue() {
            int zeros = 0;
            while (u(1) == 0) {
                zeros++;
            }
            return (1 << zeros) - 1 + u(zeros);
        }
    }
}
