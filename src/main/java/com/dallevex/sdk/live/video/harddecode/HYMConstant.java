/*
 * Holds codec identifiers, frame and H.265 NAL type values, and static helpers that inspect Annex
 * B video samples. The helpers read only the NAL header byte that follows a 3-byte (00 00 01) or
 * 4-byte (00 00 00 01) start code. Several of them first call spitLimitedByteArray, which cuts the
 * first MAX_SCAN_NUM bytes at 4-byte start codes through split, and then judge the last piece
 * found. isGopHeadFrame and isNoReferenceFrame catch exceptions and answer false. There is no
 * instance state; the shared static fields are the constants and a Handler bound to the main
 * looper.
 */
package com.dallevex.sdk.live.video.harddecode;

import android.os.Handler;
import android.os.Looper;

import com.dallevex.sdk.live.utils.YCLog;

import java.util.Arrays;
import java.util.LinkedList;

public class HYMConstant {

    enum OrientationType {
        Normal,     //正常
        Auto,       //自适应
        Force		//强制
    }
    public static final String CODEC_NONE = "video/unknow";
    public static final String CODEC_H264_MIME = "video/avc";
    public static final String CODEC_H265_MIME = "video/hevc";

    public static final int MEDIA_CODEC_NONE = 0x656E6F6E;
    public static final int MEDIA_CODEC_H264 = 0x34363268;
    public static final int MEDIA_CODEC_H265 = 0x63766568;
    
    /**
     * Maps a MIME string to a MEDIA_CODEC value; any string other than the two known MIME types,
     * including CODEC_NONE, maps to MEDIA_CODEC_H264, and a null mime throws NullPointerException
     * from equals.
     */
    public static int getCodecTypeByMIME(String mime)
    {
        if (mime.equals(CODEC_H264_MIME)) {
            return MEDIA_CODEC_H264;
        }else if (mime.equals(CODEC_H265_MIME)) {
            return MEDIA_CODEC_H265;
        }else {
            return MEDIA_CODEC_H264;
        }
    }

    public static final int CODEC_FAILED_STAGE_BEFORE = 0;      //解码队列执行之前失败
    public static final int CODEC_FAILED_STAGE_AFTER = 1;       //解码队列执行之后失败
    public static final int CODEC_FAILED_STAGE_OTHER = 2;       //其他原因


    public static int STRATEGY_DROP_QUEUE_FAILED    =  1;   //该帧发送到队列失败
    public static int STRATEGY_DROP_TRY_BEST        =  2;
    public static int STRATEGY_DROP_BY_DECODER_STATE= 3;   //解码器等待数据状态
    public static int STRATEGY_DROP_TONEXTGOP       = 0;   //直接等待下一个I帧

    public static int kVideoIFrame = 0;
    public static int kVideoPFrame = 1;
    public static int kVideoBFrame = 2;
    public static int kVideoPFrameSEI = 3;
    public static int kVideoIDRFrame = 4;
    public static int kVideoSPSFrame = 5;
    public static int kVideoPPSFrame = 6;
    public static int kVideoHeaderFrame = 7;
    public static int kVideoEncodedDataFrame = 8;
    private static final int MAX_SCAN_NUM = 200;    //最大扫描200Byte
    public static int kVideoUnknowFrame = 255;
    public static int kVideoYYFrame = -10000;
    /**
     * Created when the class is first loaded; anything posted to it runs on the main thread.
     */
    public static Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The 4-byte start code that split looks for; 3-byte start codes are never split on.
     */
    private static final byte[] head = {0x00, 0x00, 0x00, 0x01};

    public static int H265_SLICE_TRAIL_N = 0;
    public static int H265_SLICE_TSA_N = 2;
    public static int H265_SLICE_STSA_N = 4;
    public static int H265_SLICE_RADL_N = 6;
    public static int H265_SLICE_RASL_N = 8;
    public static int H265_SLICE_RASL_R = 9;
    public static int H265_SLICE_RSV_VCL_N10 = 10;
    public static int H265_SLICE_RSV_VCL_N12 = 12;
    public static int H265_SLICE_RSV_VCL_N14 = 14;

    public static final String TAG = "HYMediaPlayerConstant";

    /**
     * True when src appears in mark starting at offset; running past the end of mark counts as a
     * mismatch, so a start code cut off at the end of the buffer is not found.
     */
    private static boolean isMatch(byte[] src,byte[] mark,int offset)
    {
        for (int i = 0; i < src.length; i++) {
            int index = offset + i;
            if (index >= mark.length){
                return false;
            }
            if (src[i] != mark[index]) {
                return false;
            }
        }
        return true;
    }

    private static boolean startWith(byte[] mark,byte[] head)
    {
        if (mark.length < head.length) {
            return false;
        }
        for (int i = 0; i < head.length; i++) {
            if (head[i] != mark[i]){
                return false;
            }
        }
        return true;
    }

    /**
     * Reads nal_ref_idc (bits 0x60 of the H.264 NAL header) of the first NAL only, after a 4- or
     * 3-byte start code; non-zero means the NAL is used for reference. Data of 4 bytes or less, or
     * data not opening with a start code, gives false.
     */
    public static boolean isReferenceFrame(byte[] dataToDecode)
    {
        if (dataToDecode.length > 4 && dataToDecode[0] == 0x00 && dataToDecode[1] == 0x00) {
            if (dataToDecode[2] == 0x00 && dataToDecode[3] == 0x01 ) {
                if ((dataToDecode[4] & 0x60) != 0) {
                    YCLog.debug(TAG, "dataToDecode[4] = %d",dataToDecode[4]);
                    return true;
                }
            }else if (dataToDecode[2] == 0x01) {
                if ((dataToDecode[3] & 0x60) != 0) {
                    YCLog.debug(TAG, "dataToDecode[3] = %d",dataToDecode[3]);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Cuts mark into pieces that each begin with their own 4-byte start code. Example: 00 00 00 01
     * 67 AA 00 00 00 01 68 BB has a match at 0 (nothing added, lastIndex 4), then a match at 6
     * that adds bytes 0..5, and ends with a piece of bytes 6..11. If mark does not begin with
     * head, the whole array comes back as a single piece, so the list always has at least one
     * entry.
     */
    private static LinkedList<byte[]> split(byte[] head, byte[] mark)
    {
        LinkedList<byte[]> result = new LinkedList<>();
        int indexMark = 0;
        boolean startWith = startWith(mark, head);
        if (startWith) {
            int lastIndex = 0;
            for (; indexMark < mark.length; indexMark++) {
                if (isMatch(head, mark, indexMark)) {
                    if (indexMark > lastIndex) result.add(Arrays.copyOfRange(mark,lastIndex- head.length,indexMark));
                    // Skips past the matched start code; together with the loop's ++, the byte
                    // right after it (the NAL header) is not tested either.
                    indexMark += head.length;
                    lastIndex = indexMark;
                }
            }
            // Makes the tail piece start at the last start code found.
            indexMark = lastIndex;
        }
        // 最后一段包含其start code
        result.add(Arrays.copyOfRange(mark,indexMark > 0 ? indexMark - head.length : indexMark,mark.length));
        return result;
    }

    /**
     * 分割头start code，限制最大扫描数；
     */
    private static LinkedList<byte[]> spitLimitedByteArray(byte[] mark, int limit)
    {
        // Only the first limit bytes are searched, and the last piece is cut at limit; callers
        // read only the first five bytes of that piece.
        if (mark.length <= limit) return split(head, mark);
        byte[] data = new byte[limit];
        System.arraycopy(mark, 0, data, 0, limit);
        return split(head, data);
    }

    /**
     * The H.265 NAL unit types counted as sub-layer non-reference slices; RASL_R (9) is not among
     * them.
     */
    private static boolean IS_H265_NON_REFERENCE_NAL_SLICE_TYPE(int type) {
        return type == H265_SLICE_TRAIL_N || type == H265_SLICE_TSA_N ||
                type == H265_SLICE_STSA_N || type == H265_SLICE_RADL_N ||
                type == H265_SLICE_RASL_N || type == H265_SLICE_RSV_VCL_N10 ||
                type == H265_SLICE_RSV_VCL_N12 || type == H265_SLICE_RSV_VCL_N14;
    }
    /**
     * 判断数据是否是非参考帧
     */
    public static boolean isNoReferenceFrame(byte[] sample, int codecType)
    {
        try {
            // Only the last start code within the first MAX_SCAN_NUM bytes is judged, so leading
            // parameter-set or SEI NALs are passed over.
            LinkedList<byte[]> nalist = spitLimitedByteArray(sample,MAX_SCAN_NUM);

            if (nalist.size() <= 0) return false;

            byte[] lastNalu = nalist.get(nalist.size() - 1);
            if (lastNalu.length > 4 && lastNalu[0] == 0x00 && lastNalu[1] == 0x00) {
                // A 3-byte start code here means the sample did not begin with 00 00 00 01 and
                // split returned it whole.
                if (lastNalu[2] == 1) {
                    if (codecType == MEDIA_CODEC_H265) {
                        // H.265 keeps the NAL type in bits 1-6 of the first header byte: a header
                        // byte of 0x02 gives (0x02 & 0x7E) >> 1 = 1, which is not in the list, so
                        // the answer is false.
                        int hevcNaluType = (lastNalu[3] & 0x7E) >> 1;
                        return IS_H265_NON_REFERENCE_NAL_SLICE_TYPE(hevcNaluType);
                    }
                    // For any other codecType the H.264 rule applies: a nal_ref_idc of zero means
                    // non-reference.
                    return (lastNalu[3] & 0x60) == 0;
                }
                else if (lastNalu[2] == 0 && lastNalu[3] == 1) {
                    if (codecType == MEDIA_CODEC_H265) {
                        int hevcNaluType = (lastNalu[4] & 0x7E) >> 1;
                        return IS_H265_NON_REFERENCE_NAL_SLICE_TYPE(hevcNaluType);
                    }
                    return (lastNalu[4] & 0x60) == 0;
                }
            }
        }catch (Exception e) {}

        // Reached for unrecognised headers and for any exception, such as a null sample.
        return false;
    }

    public static boolean isGopHeadFrame(byte[] sample, int frameType) {
        try {
            if (kVideoIFrame == frameType || kVideoIDRFrame == frameType) {
                return  true;
            }else if (frameType == kVideoPFrameSEI || frameType == kVideoPPSFrame || frameType == kVideoSPSFrame){
                LinkedList<byte[]> split = spitLimitedByteArray(sample,MAX_SCAN_NUM);

                if (!(split.size() > 0)) {
                    YCLog.info(TAG, "split failed and return false");
                    return false;
                }

                byte[] lastNalu = split.get(split.size() - 1);
                return isH264IDR(lastNalu);
            }else if(frameType == kVideoYYFrame){
                return isGopHeadFrame(sample);
            }

        }catch (Exception e) {}
        return false;
    }

    /**
     * Looks only at the first NAL: true for an H.264 IDR or SPS.
     */
    public static boolean isGopHeadFrame(byte[] sample)
    {
        return isH264IDR(sample) || isH264SPS(sample);
    }

    /**
     * The low 5 bits of the NAL header after a 3- or 4-byte start code are the H.264
     * nal_unit_type, and 5 is IDR. Example: 00 00 00 01 65 gives 0x65 & 0x1F = 5, so true. The
     * three helpers below use the same layout with types 7, 8 and 6.
     */
    public static boolean isH264IDR(byte[] sample)
    {
        if (sample.length > 4 && sample[0] == 0x00 && sample[1] == 0x00) {
            if (sample[2] == 1) {
                return (sample[3] & 0x1F) == 5;
            }else if (sample[2] == 0 && sample[3] == 1) {
                return (sample[4] & 0x1F) == 5;
            }
        }

        return false;
    }

    public static boolean isH264SPS(byte[] sample)
    {
        if (sample.length > 4 && sample[0] == 0x00 && sample[1] == 0x00) {
            if (sample[2] == 1) {
                return (sample[3] & 0x1F) == 7;
            }else if (sample[2] == 0 && sample[3] == 1) {
                return (sample[4] & 0x1F) == 7;
            }
        }
        return false;
    }

    public static boolean isH264PPS(byte[] sample)
    {
        if (sample.length > 4 && sample[0] == 0x00 && sample[1] == 0x00) {
            if (sample[2] == 1) {
                return (sample[3] & 0x1F) == 8;
            }else if (sample[2] == 0 && sample[3] == 1) {
                return (sample[4] & 0x1F) == 8;
            }
        }
        return false;
    }

    public static boolean isH264SEI(byte[] sample)
    {
        if (sample.length > 4 && sample[0] == 0x00 && sample[1] == 0x00) {
            if (sample[2] == 1) {
                return (sample[3] & 0x1F) == 6;
            }else if (sample[2] == 0 && sample[3] == 1) {
                return (sample[4] & 0x1F) == 6;
            }
        }
        return false;
    }

    /**
     * 判断H265数据是否为RASL帧
     */
    public static boolean isHevcRASL(byte[] sample) {

        // Unlike isNoReferenceFrame there is no catch here, so a null sample throws to the caller.
        LinkedList<byte[]> nalist = spitLimitedByteArray(sample,MAX_SCAN_NUM);

        if (nalist.size() <= 0) return false;

        byte[] lastNalu = nalist.get(nalist.size() - 1);
        if (lastNalu.length > 4 && lastNalu[0] == 0x00 && lastNalu[1] == 0x00) {
            if (lastNalu[2] == 1) {
                int hevcNaluType = (lastNalu[3] & 0x7E) >> 1;
                return hevcNaluType == H265_SLICE_RASL_N || hevcNaluType == H265_SLICE_RASL_R;
            }
            else if (lastNalu[2] == 0 && lastNalu[3] == 1) {
                int hevcNaluType = (lastNalu[4] & 0x7E) >> 1;
                return hevcNaluType == H265_SLICE_RASL_N || hevcNaluType == H265_SLICE_RASL_R;
            }
        }
        return false;
    }

    /**
     * Tests bit index of coef; for example, coef 5 with index 2 gives true. Java uses only the low
     * 5 bits of the shift count, so index 32 tests bit 0.
     */
    public static boolean judgeBitEqualOne(int coef, int index)
    {
        return ((coef & (1 << index)) != 0);
    }

}
