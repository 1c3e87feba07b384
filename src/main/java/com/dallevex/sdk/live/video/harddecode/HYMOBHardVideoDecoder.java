/*
 * Drives a hardware video decoder through HYDecoderWrapper: it renders compressed H.264 or H.265
 * frames onto an output Surface and passes each decoded frame's timestamp to a native decoder
 * context and to a listener. The native context is created in the constructor and freed in
 * release. The surface, MIME, header and recreate calls restart the wrapper when needed, and each
 * restart clears mIsInputConfig so that the next decode first sends the header bytes as extradata.
 * decode feeds one frame and maps the wrapper's integer result to counters, format updates and
 * callbacks. Errors reach the listener as the HEVC or the generic hard-decode error, chosen by
 * mIsHevcHardDecode.
 */
package com.dallevex.sdk.live.video.harddecode;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.dallevex.sdk.api.HYConstant;
import com.dallevex.sdk.live.utils.YCLog;
import com.dallevex.sdk.live.video.OBRenderFrameBuffer;
import com.dallevex.sdk.live.video.deprecate.OMXRealDecoder.OMXDecoderData;
import com.hy.androidcodec.HYCodecLog;
import com.hy.androidcodec.HYDecoderWrapper;

public class HYMOBHardVideoDecoder {
    private final static String TAG = "HYMediaPlayer/HWOBVideoDecoder";
    /**
     * decode results at or below this value, but above DECODER_ERROR, count as failed input. For
     * example, -101 (timed out) and -102 (format changed) both increment mDequeueFailCount and
     * make decode return false.
     */
    private static final int QUEUE_INPUTBUFFER_FAIL = -100;
    // decodeRenderFrame result when the wrapper timed out / reported a format change
    private static final int WRAPPER_TIMED_OUT = -101;
    private static final int WRAPPER_FORMAT_CHANGED = -102;
    // codec type returned by HYMConstant.getCodecTypeByMIME for HEVC
    private static final int CODEC_TYPE_HEVC = 1668703592;
    /**
     * False means the current decoder instance has not yet received the header bytes. Every
     * restart clears it, and so does a header carrying data.
     */
    private boolean mIsInputConfig = false;
    /**
     * Makes onFirstFrameDecoded fire once; start and stop re-arm it.
     */
    private boolean mIsFirstOutput = false;
    /**
     * Diagnostic counters, read and zeroed by printLog. initCountParam clears all of them except
     * mReleaseCount.
     */
    private long mDequeueFailCount;
    private long mInputCount;
    private long mOutputCount;
    private long mThrowBFrameCount;
    private long mReleaseCount;
    private int mOutputWidth;
    private int mOutputHeight;
    private MediaFormat mOutputFormat;
    private HYMVideoHeader mVideoHeader;
    private Surface mOutputSurface;
    private boolean mIsHevcHardDecode = false;
    private String mDescription;
    private OBRenderFrameBuffer mRenderFrameBuffer = null;
    /**
     * Used by isNeedResetDecoder only when the new header equals the old one.
     */
    private boolean mResetDecoderIfSizeChanged = false;
    /**
     * Codec IDs handed to restartDecoder by way of getCodecIDbyMime.
     */
    private static final int VIDEO_CODEC_H264 = 200;
    private static final int VIDEO_CODEC_H265 = 201;
    /**
     * Native handle from createDecoderContext, where 0 means none. It is passed to
     * setDecoderBufferInfo and addToDecodedQueue and freed in release.
     */
    private long mContext = 0;
    private HYDecoderWrapper mHyDecoderwrapper;
    /**
     * A do-nothing default, so the callbacks in decode have a target until setVideoDecoderListener
     * replaces it.
     */
    private VideoDecoderListener mVideoDecoderListener = new VideoDecoderListener() {
        @Override
        public void onOutputFormatChanged(long streamID, MediaFormat format) {

        }

        @Override
        public void onDecodeError(long streamID, HYConstant.LivePlayerError error) {

        }

        @Override
        public void onFirstFrameDecoded(long streamID) {

        }

        @Override
        public void onCodecException(long steamID, Exception e) {

        }

        @Override
        public void onRenderedPtsChanged(long streamID, long renderedPts) {

        }


        @Override
        public void onDecodeTryAgainTooMuch(long streamID) {

        }
    };


    /**
     * Reads the description suffix for log lines and the reset flag from config, then builds the
     * wrapper and the native context. No restartDecoder call happens here; a later surface, MIME,
     * header or recreate call does that.
     */
    HYMOBHardVideoDecoder(HYMediaConfig config, HYMVideoHeader videoHeader) {
        HYCodecLog.setDebug(false);
        mDescription = " " + config.getString("description");
        mResetDecoderIfSizeChanged = config.getBoolean("resetHardDecoderIfSizeChanged");
        mVideoHeader = videoHeader;
        mHyDecoderwrapper = new HYDecoderWrapper(2, VIDEO_CODEC_H264);
        mContext = createDecoderContext();
        YCLog.info(TAG, "constructor config:" + config + mDescription);
    }

    /**
     * Returns -1 for any other MIME. setOffscreenSurface skips the restart on that value, but
     * reCreateCodec and the other setters pass it straight to restartDecoder.
     */
    private int getCodecIDbyMime(String mime) {
        if (mime.equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
            return VIDEO_CODEC_H264;
        } else if (mime.equals(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
            return VIDEO_CODEC_H265;
        }
        return -1;
    }

    /**
     * Leaves mReleaseCount and mOutputFormat untouched.
     */
    private void initCountParam() {
        mOutputCount = 0;
        mInputCount = 0;
        mDequeueFailCount = 0;
        mThrowBFrameCount = 0;
        mOutputHeight = 0;
        mOutputWidth = 0;
    }

    private void onVideoDecoderErr() {
        HYConstant.LivePlayerError errEnum = HYConstant.LivePlayerError.HARD_DECODE_ERROR;
        if (mIsHevcHardDecode) {
            errEnum = HYConstant.LivePlayerError.HARD_HEVC_DECODE_ERROR;
        }
        if (mVideoDecoderListener != null) {
            mVideoDecoderListener.onDecodeError(mVideoHeader.mStreamID, errEnum);
        }
    }

    private static final int DECODER_ERROR = -999;

    /**
     * Closes and drops the wrapper and frees the native context when it is non-zero. A later
     * setter or reCreateCodec builds a fresh wrapper, because each of them checks for null first.
     */
    synchronized void release() {
        if (mHyDecoderwrapper != null) {
            mHyDecoderwrapper.closeDecoder();
        }
        if (mContext != 0) {
            releaseContext(mContext);
        }
        mHyDecoderwrapper = null;
        mIsInputConfig = false;
        mIsHevcHardDecode = false;
    }

    /**
     * Only re-arms the first-frame callback; the wrapper itself is not touched.
     */
    void start() {
        YCLog.info(TAG, "start" + mDescription);
        mIsFirstOutput = false;
    }

    void stop() {
        YCLog.info(TAG, "stop" + mDescription);
        mIsFirstOutput = false;
    }

    /**
     * Restarts with the current header every time, whatever the wrapper's state. The surface
     * option is set only when a surface exists.
     */
    void reCreateCodec() {
        YCLog.info(TAG, "reCreateCodec" + mDescription);
        initCountParam();
        mIsInputConfig = false;
        mIsHevcHardDecode = HYMConstant.getCodecTypeByMIME(mVideoHeader.mMime) == CODEC_TYPE_HEVC;
        if (null == mHyDecoderwrapper) {
            mHyDecoderwrapper = new HYDecoderWrapper(2, VIDEO_CODEC_H264);
        }
        if (mOutputSurface != null) {
            mHyDecoderwrapper.setDecoderOption("surface", mOutputSurface);
        }
        int result = mHyDecoderwrapper.restartDecoder(getCodecIDbyMime(mVideoHeader.mMime), mVideoHeader.mWidth, mVideoHeader.mHeight, null);
        if (result < 0) {
            onVideoDecoderErr();
        }
    }

    void setVideoMIME(String videoMIME) {
        // Captured before the overwrite so that a MIME change can be detected below.
        String oldMIME = mVideoHeader.mMime;
        mVideoHeader.mMime = videoMIME;
        YCLog.info(TAG, "setVideoMIME: " + videoMIME + mDescription);
        initCountParam();

        if (HYMConstant.getCodecTypeByMIME(videoMIME) == CODEC_TYPE_HEVC) {
            mIsHevcHardDecode = true;
        } else {
            mIsHevcHardDecode = false;
        }
        if (null == mHyDecoderwrapper) {
            mHyDecoderwrapper = new HYDecoderWrapper(2, VIDEO_CODEC_H264);
        }
        // Restarts only with a surface present, and only when the wrapper is not working or the
        // MIME differs. For example, switching from AVC to HEVC with a surface set restarts with
        // codec ID 201.
        if (mOutputSurface != null && (!mHyDecoderwrapper.isWorkState()
                || !oldMIME.equals(mVideoHeader.mMime))) {
            YCLog.info(TAG, "create media codec videoMIME:" + videoMIME + " old:" + oldMIME + mDescription);

            mIsInputConfig = false;
            int result = -1;
            mHyDecoderwrapper.setDecoderOption("surface", mOutputSurface);
            int codecID = getCodecIDbyMime(mVideoHeader.mMime);
            result = mHyDecoderwrapper.restartDecoder(codecID, mVideoHeader.mWidth, mVideoHeader.mHeight, null);
            if (result < 0) {
                onVideoDecoderErr();
            }
        }
    }

    /**
     * The new header is compared against the stored one before it replaces it. With no restart, a
     * header that carries data only clears mIsInputConfig, so the next decode pushes the new
     * extradata into the running decoder.
     */
    void setVideoHeader(HYMVideoHeader videoHeader) {
        YCLog.info(TAG, "setVideoHeader videoHeader = " + videoHeader + mDescription);
        initCountParam();

        if (HYMConstant.getCodecTypeByMIME(videoHeader.mMime) == CODEC_TYPE_HEVC) {
            mIsHevcHardDecode = true;
        } else {
            mIsHevcHardDecode = false;
        }
        if (null == mHyDecoderwrapper) {
            mHyDecoderwrapper = new HYDecoderWrapper(2, VIDEO_CODEC_H264);
        }

        if (mOutputSurface != null && (!mHyDecoderwrapper.isWorkState() || isNeedResetDecoder(videoHeader))) {
            YCLog.info(TAG, "re create media codec videoHeader:" + videoHeader + " old:" + mVideoHeader + mDescription);

            mIsInputConfig = false;
            int result = -1;
            mHyDecoderwrapper.setDecoderOption("surface", mOutputSurface);
            // Uses the incoming header's MIME and size, because mVideoHeader still holds the old
            // values at this point.
            result = mHyDecoderwrapper.restartDecoder(getCodecIDbyMime(videoHeader.mMime), videoHeader.mWidth, videoHeader.mHeight, null);
            if (result < 0) {
                onVideoDecoderErr();
            }
        } else {
            YCLog.info(TAG, "setVideoHeader update config to decoder" + mDescription);
            if (videoHeader.mData != null) {
                mIsInputConfig = false;
            }
        }
        mVideoHeader = videoHeader;
    }

    void enableResetDecoderIfSizeChanged(boolean enable) {
        YCLog.info(TAG, "enableResetDecoderIfSizeChanged enable= " + enable + mDescription);
        mResetDecoderIfSizeChanged = enable;
    }

    /**
     * Returns true when there is no stored header or when equalsMine reports a difference. It
     * returns the size-change flag when equals holds, and false otherwise.
     */
    boolean isNeedResetDecoder(HYMVideoHeader newVideoHeader) {
        boolean result = false;
        if (mVideoHeader == null || !newVideoHeader.equalsMine(mVideoHeader)) {
            result = true;
        } else if (mVideoHeader != null && newVideoHeader.equals(mVideoHeader)) {
            result = mResetDecoderIfSizeChanged;
            YCLog.info(TAG, "Video size changed old" + mVideoHeader + " new:" + newVideoHeader + " reset:" + mResetDecoderIfSizeChanged);
        }

        return result;
    }

    public long getDecoderContext() {
        return mContext;
    }

    void setOffscreenSurface(Surface surface) {
        // The same surface returns early and avoids a needless restart.
        if (mOutputSurface == surface) {
            return;
        }
        YCLog.info(TAG, "setOffscreenSurface surface = " + surface + " mime:" + mVideoHeader.mMime + mDescription);
        mOutputSurface = surface;
        initCountParam();

        int codecID = getCodecIDbyMime(mVideoHeader.mMime);
        // Restarts only for a recognised codec and an existing wrapper. After decode has dropped
        // the wrapper, this call just stores the surface.
        if (codecID > 0 && null != mHyDecoderwrapper) {
            int result = -1;
            mIsInputConfig = false;
            mHyDecoderwrapper.setDecoderOption("surface", mOutputSurface);
            result = mHyDecoderwrapper.restartDecoder(codecID, mVideoHeader.mWidth, mVideoHeader.mHeight, null);
            if (result < 0) {
                onVideoDecoderErr();
            }
        }
    }

    /**
     * Returns true only when the wrapper reports that the input was queued. The timestamp is
     * scaled by 1000 in both directions: pts 40 goes to the wrapper as 40000, and a renderPts of
     * 40000 goes to the native queue and the listener as 40.
     */
    boolean decode(OMXDecoderData data) {
        boolean result = false;
        try {
            if (mHyDecoderwrapper == null) {
                YCLog.info(TAG, "mMediaCodec is null" + mDescription);
                return result;
            }

            // The header goes to each new decoder instance exactly once, before its first frame.
            if (mIsInputConfig == false) {
                setExtraHeader(mVideoHeader.mData);
                mIsInputConfig = true;
            }

            long pts = data.mPts;
            int ret = mHyDecoderwrapper.decodeRenderFrame(data.mDataToDecode, data.mLen, pts * 1000);
            // Only exactly -999 is reported. A result such as -1000 returns false without a
            // callback.
            if (ret <= DECODER_ERROR) {
                if (ret == DECODER_ERROR) {
                    if (mVideoDecoderListener != null) {
                        YCLog.info(TAG, "MediaCodec caught exception");
                        HYConstant.LivePlayerError errEnum = HYConstant.LivePlayerError.HARD_DECODE_ERROR;
                        if (mIsHevcHardDecode) {
                            errEnum = HYConstant.LivePlayerError.HARD_HEVC_DECODE_ERROR;
                        }
                        mVideoDecoderListener.onDecodeError(mVideoHeader.mStreamID, errEnum);
                    }
                }
            } else {
                boolean inputQueued;
                if (ret <= QUEUE_INPUTBUFFER_FAIL) {
                    ++mDequeueFailCount;
                    inputQueued = false;
                } else {
                    inputQueued = true;
                    ++mInputCount;
                }

                // Try-again and timed-out mean no frame came out. Every other result is treated as
                // a rendered frame.
                if (ret != MediaCodec.INFO_TRY_AGAIN_LATER && ret != WRAPPER_TIMED_OUT) {
                    if (ret == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED || ret == WRAPPER_FORMAT_CHANGED) {
                        mOutputFormat = (MediaFormat) mHyDecoderwrapper.getDecoderOption("outputFormat");
                        mOutputWidth = mOutputFormat.getInteger(MediaFormat.KEY_WIDTH);
                        mOutputHeight = mOutputFormat.getInteger(MediaFormat.KEY_HEIGHT);
                        int colorFormat = mOutputFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);

                        // For a 1920x1080 output, yStride = 2073600 and uvStride = 2073600 +
                        // 518400 = 2592000. mRenderFrameBuffer must have been set by
                        // addRenderFrameBuffer before the first format change.
                        int yStride = mOutputWidth * mOutputHeight;
                        int uvStride = yStride + mOutputWidth * mOutputHeight / 4;
                        setDecoderBufferInfo(mContext, mOutputWidth, mOutputHeight, colorFormat);
                        mRenderFrameBuffer.setYUVBufferInfo(-1, 2, mOutputWidth, mOutputHeight, mOutputWidth / 2, mOutputHeight / 2, 0, yStride, uvStride, null);
                        YCLog.info(TAG, "output format changed, (w:" + mOutputWidth + " h:" + mOutputHeight + " format:" + colorFormat + ")" + mDescription);
                        mVideoDecoderListener.onOutputFormatChanged(mVideoHeader.mStreamID, mOutputFormat);
                    }

                    // Converting through String lets any numeric object returned by the wrapper
                    // parse to a long.
                    long renderPts = Long.valueOf(String.valueOf(mHyDecoderwrapper.getDecoderOption("renderPts")));

                    addToDecodedQueue(mContext, renderPts / 1000);
                    mVideoDecoderListener.onRenderedPtsChanged(mVideoHeader.mStreamID, renderPts / 1000);
                    mReleaseCount++;

                    if (!mIsFirstOutput) {
                        mVideoDecoderListener.onFirstFrameDecoded(mVideoHeader.mStreamID);
                        mIsFirstOutput = true;
                    }
                    ++mOutputCount;
                }
                result = inputQueued;
            }
        } catch (final Exception e) {
            YCLog.error(TAG, "decode exception:" + e + mDescription);
            YCLog.error(TAG, YCLog.getExceptionString(e) + mDescription);
            mHyDecoderwrapper.closeDecoder();
            mHyDecoderwrapper = null;
            mIsHevcHardDecode = false;
            onVideoDecoderErr();
        }
        return result;
    }

    /**
     * Zeroes the counters it reports, so each call covers the span since the previous call.
     */
    String printLog() {
        String result = " in:" + mInputCount + " fail:" + mDequeueFailCount + " th:" + mThrowBFrameCount + " out:" + mOutputCount + " release:" + mReleaseCount;
        mInputCount = 0;
        mOutputCount = 0;
        mDequeueFailCount = 0;
        mThrowBFrameCount = 0;
        mReleaseCount = 0;
        return result;
    }

    public long getOutputCount() {
        return mOutputCount;
    }

    /**
     * Does nothing when no wrapper exists.
     */
    void Flush() {
        if (mHyDecoderwrapper == null) {
            YCLog.info(TAG, "Decoder is null" + mDescription);
            return;
        }
        mHyDecoderwrapper.Flush();
    }

    /**
     * A null header is skipped. decode still sets mIsInputConfig afterwards, so a failed or
     * skipped header is not retried until the next restart.
     */
    private void setExtraHeader(byte[] headerData) {
        YCLog.info(TAG, "setExtraHeader head len = " + (headerData == null ? 0 : headerData.length) + mDescription);
        if (headerData == null) {
            return;
        }
        if (mHyDecoderwrapper == null) {
            YCLog.info(TAG, "setExtraHeader no mDecoder" + mDescription);
            return;
        }
        int ret = mHyDecoderwrapper.setDecoderOption("extradata", headerData);
        if (ret < 0) {
            onVideoDecoderErr();
        }
    }

    void setVideoDecoderListener(VideoDecoderListener listener) {
        YCLog.info(TAG, "setVideoDecoderListener:" + listener + mDescription);
        mVideoDecoderListener = listener;
    }

    /**
     * Dropped when there is no wrapper.
     */
    void setVideoRenderMinPts(long pts) {
        if (mHyDecoderwrapper != null) {
            mHyDecoderwrapper.setDecoderOption("RenderMinPts", pts);
        }
    }

    void addRenderFrameBuffer(OBRenderFrameBuffer renderFrameBuffer) {
        mRenderFrameBuffer = renderFrameBuffer;
    }

    /**
     * The native methods all operate on the handle held in mContext.
     */
    private native void setDecoderBufferInfo(long context, int width, int height, int pixfmt);

    private native void addToDecodedQueue(long context, long pts);

    private native long createDecoderContext();

    private native void releaseContext(long context);

    /**
     * decode and the error path invoke these callbacks with mVideoHeader's stream ID. renderedPts
     * arrives already divided by 1000.
     */
    public interface VideoDecoderListener {
        void onOutputFormatChanged(long streamID, MediaFormat format);

        void onDecodeError(long streamID, HYConstant.LivePlayerError error);

        void onFirstFrameDecoded(long streamID);

        void onCodecException(long streamID, Exception e);

        void onRenderedPtsChanged(long streamID, long renderedPts);

        void onDecodeTryAgainTooMuch(long streamID);
    }
}
