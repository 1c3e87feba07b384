/*
 * Stand-in for the Android codec library of the media player SDK (com.hy.androidcodec): the
 * option-based front of a decoder. It hands every call on to the library's MediaCodec decoder,
 * HYAndroidHardDecoder, which is in the tree.
 */
package com.hy.androidcodec;

import android.view.Surface;

import java.util.ArrayList;

public class HYDecoderWrapper {
    private final HYAndroidHardDecoder mDecoder;
    private boolean mWorking;

    /**
     * type names the decoder kind (2: Android hardware); codecId is 200 for H.264, 201 for H.265.
     */
    public HYDecoderWrapper(int type, int codecId) {
        mDecoder = new HYAndroidHardDecoder(codecId);
    }

    @SuppressWarnings("unchecked")
    public int setDecoderOption(String key, Object value) {
        switch (key) {
            case "surface":
                mDecoder.setOutputSurface((Surface) value);
                return 0;
            case "RotateAngle":
                mDecoder.setRotateAngle(((Number) value).floatValue());
                return 0;
            case "LowDelayMode":
                mDecoder.enableLowDelayMode((Boolean) value);
                return 0;
            case "CodecNameList":
                mDecoder.updateCodecNameList((ArrayList<String>) value);
                return 0;
            case "RenderMinPts":
                mDecoder.setVideoRenderMinPts(((Number) value).longValue());
                return 0;
            case "DequeTimeOut":
                mDecoder.setDequeTimeout(((Number) value).longValue());
                return 0;
            case "extradata":
                byte[] header = (byte[]) value;
                return mDecoder.setExtraHeader(header, 1000);
            case "AsyncMode":
                mDecoder.setupAsyncMode((HYDecoderListener) value);
                return 0;
            default:
                return -1;
        }
    }

    public Object getDecoderOption(String key) {
        switch (key) {
            case "renderPts":
                return mDecoder.getRenderPts();
            case "DecodeDelay":
                return mDecoder.getDecodeDelay();
            case "AvgDecodeDelay":
                return mDecoder.getAvgDecodeDelay();
            case "MaxDecodeDelay":
                return mDecoder.getMaxDecodeDelay();
            case "PhasedDecodeDelay":
                return mDecoder.getPhasedDecodeDelay();
            case "outputFormat":
                return mDecoder.getOutputFormat();
            default:
                return null;
        }
    }

    public int restartDecoder(int codecId, int width, int height, Object reserved) {
        int ret = mDecoder.restartDecoder(codecId, width, height);
        mWorking = ret >= 0;
        return ret;
    }

    public boolean isWorkState() {
        return mWorking;
    }

    public int offer(byte[] buf, int size, long pts, long timeoutUs) {
        return mDecoder.offer(buf, size, pts, timeoutUs);
    }

    public int asyncDecodeFrame(byte[] buf, int size, long pts, int index) {
        return mDecoder.asyncOffer(buf, size, pts, index);
    }

    public int decodeRenderFrame(byte[] buf, int size, long pts) {
        return mDecoder.decodeRender(buf, size, pts);
    }

    public int drain(long timeoutUs) {
        return mDecoder.drain(timeoutUs);
    }

    public int drainWithFlag(long timeoutUs, boolean release) {
        return mDecoder.drainRender(timeoutUs, release);
    }

    public void Flush() {
        mDecoder.flush();
    }

    public int closeDecoder() {
        mWorking = false;
        return mDecoder.release();
    }
}
