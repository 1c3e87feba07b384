/*
 * Decodes H.264 or H.265 video to an output Surface through HYDecoderWrapper and reports decode
 * results, first frame, format changes, timing and errors through VideoDecoderListener. The
 * decoder is restarted by setOffscreenSurface, setVideoMIME, setVideoHeader or reCreateCodec, and
 * only those paths that have a surface apply surface, rotation and async-mode options before
 * restarting. Frames go in through decode (output drained inline, or on a drain thread in
 * low-delay mode), asyncDecode (buffer indexes from the async callback) or decode_old.
 * mMapQueueTime pairs each queued pts with its queue tick so the output side can report both
 * times. printLog periodically reports and resets the counters, and start/stop bracket a session
 * and its drain thread.
 */
package com.dallevex.sdk.live.video.harddecode;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.view.Surface;

import com.dallevex.sdk.api.HYConstant;
import com.dallevex.sdk.live.HYMedia;
import com.dallevex.sdk.live.utils.YCLog;
import com.dallevex.sdk.live.video.deprecate.OMXRealDecoder.OMXDecoderData;
import com.hy.androidcodec.HYCodecLog;
import com.hy.androidcodec.HYDecoderListener;
import com.hy.androidcodec.HYDecoderWrapper;
import com.hy.androidcodec.ILog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// 基于HYDecoderWrapper的硬件视频解码器
class HYMHardVideoDecoder {
    private final static String TAG = "HYMediaPlayer/HWVideoDecoder";

    /**
     * Codec IDs handed to restartDecoder; getCodecIDbyMime maps "video/avc" and "video/hevc" to
     * these two values.
     */
    private final static int VIDEO_CODEC_H264 = 200;
    private final static int VIDEO_CODEC_H265 = 201;
    private final static int MAX_TRY_AGAIN_TIME = 48; // 连续TRY_AGAIN次数的最大值
    private final static int MAX_REBUILD_CODEC_TIME = 2; // 重建Decoder的最大次数
    /**
     * Return codes at or below this value count as decoder failures, and only an exact match
     * raises onDecodeError; lower codes just fail the call quietly.
     */
    private final static int DECODER_ERROR = -999; // 表示Decoder错误
    /**
     * Used only by decode_old: codes above DECODER_ERROR but at or below this value mean the input
     * frame was not queued.
     */
    private final static int QUEUE_INPUTBUFFER_FAIL = -100; // 小于等于此值表示送帧失败

    private  boolean mPrintDelayLog = false; // 是否输出每一帧Decode的延时时间
    private boolean mUseDrainThread = false; //是否使用异步Drain线程
    private volatile boolean mStopFlag = false; // 停止标志，用于结束异步Drain线程
    private boolean mIsInputConfig = false; //pps/sps有送入没
    private boolean mIsFirstOutput = false; //是否已输出第一帧
    private boolean mIsHevcHardDecode = false;
    /**
     * Set by setReceiveCount; when true, drainDecoder uses drainWithFlag to skip some outputs, and
     * B-frame dropping on queue failure is limited to a second failure of the same frame.
     */
    private boolean mIsRenderDiscard = false;
    private boolean mResetDecoderIfSizeChanged = false;// 分辨率变化时是否Reset Decoder视决于调用端！！
    private boolean mLowDelayMode = false;
    /**
     * Pts of the last frame that failed to queue and was kept for a retry; 0 means no pending
     * failure, and a drop resets it to 0.
     */
    private long mLastFailedFramePts = 0;
    private float mRotateAngle = 0;

    private Handler mWorkHandler;
    private HandlerThread mWorkThread;

    /**
     * Counts drain results that were neither a frame, a format change nor an error; any output
     * frame resets it to 0.
     */
    private int mTryAgainTime = 0;
    private int mRebuildCodecTime = 0;

    //解码本端统计用
    private long mInputCount;
    /**
     * Cumulative queue failures for the current log period, cleared by printLog and
     * initCountParam.
     */
    private long mDequeueFailCount;
    private long mThrowBFrameCount;
    /**
     * Consecutive queue failures: a successful queue resets it to 0, unlike mDequeueFailCount.
     */
    private long mDeQueueInputBufferFailCount;
    private long mOutputCount;
    /**
     * Session totals used for average delay; printLog leaves them alone, while start and stop
     * reset them.
     */
    private long mTotOutputCount;
    private long mTotDelay;
    private long mMaxDelay;
    private int mFps;
    /**
     * Frames received upstream as reported by setReceiveCount; drainDecoder compares it with
     * mInputCount to decide whether to skip rendering.
     */
    private long mReceiveCount;
    /**
     * Index of output frames in this period; drainDecoder uses mFrmIdx % 3 to pick every third
     * output for skipping.
     */
    private long mFrmIdx;
    private long mRenderDiscardCount;

    /**
     * Maps the caller's pts (buf.mPts, before the ×1000 scaling) to the SDK tick when that frame
     * was queued; the decode thread puts and the drain thread or async callback removes, hence the
     * concurrent map. Entries are removed only when a matching output arrives, and release clears
     * the rest.
     */
    private Map<Long, Long> mMapQueueTime = null;

    private HYMVideoHeader mVideoHeader;

    private HYDecoderWrapper mHyDecoderwrapper;

    private boolean mEnableDropBFrame; // 送帧失败时是否丢B帧

    private Surface mOutputSurface;

    private MediaFormat mOutputFormat;

    /**
     * No-op default so output callbacks can be invoked before setVideoDecoderListener is called;
     * release sets this to null.
     */
    private VideoDecoderListener mVideoDecoderListener = new VideoDecoderListener() {
        @Override
        public void onOutputFormatChanged(MediaFormat mediaFormat) {

        }

        @Override
        public void onDecodedPtsChanged(long renderPts, long delay, long decodePts, long fetchPts) {
        }

        @Override
        public void onFirstFrameDecoded() {

        }

        @Override
        public void onDecodeTryAgainTooMuch() {

        }

        @Override
        public void onDecodeTooSlow(int fps) {
        }

        @Override
        public void onDecodeError(HYConstant.LivePlayerError err) {

        }

        @Override
        public void onCodecException(Exception exception) {

        }
    };

    /**
     * Suffix appended to every log line to tell decoder instances apart; it starts with a space.
     */
    private String mDescription;
    /**
     * Set to true by setAsyncModeListener and never reset here; it makes setupAsyncMode install
     * the async callbacks at the next restart.
     */
    private boolean mAsyncMode = false;
    private AsyncModeListener mAsyncModeListener;

    /**
     * Callbacks from the decode and drain paths; they may arrive on the caller's thread, the drain
     * thread or the wrapper's async callback.
     */
    interface VideoDecoderListener {
        void onCodecException(Exception exception);

        void onDecodeError(HYConstant.LivePlayerError err);

        void onDecodeTooSlow(int fps);

        void onDecodeTryAgainTooMuch();

        void onDecodedPtsChanged(long renderPts, long delay, long decodePts, long fetchPts);

        void onFirstFrameDecoded();

        void onOutputFormatChanged(MediaFormat mediaFormat);
    }

    /**
     * Receives free input buffer indexes in async mode, which the caller then fills through
     * asyncDecode.
     */
    interface AsyncModeListener {
        void onInputBufferAvailable(int index);
    }

    /**
     * Routes the codec library's logs into YCLog, reads options from config and creates a wrapper
     * that starts as H.264 until a restart picks the codec from the header MIME. Low-delay mode
     * also turns on the drain thread for decode.
     */
    HYMHardVideoDecoder(HYMediaConfig config, HYMVideoHeader header) {
        HYCodecLog.setDebug(false);
        HYCodecLog.registerLogger(new ILog() {
            @Override
            public void verbose(String tag, String msg) {
                YCLog.verbose(tag, msg);
            }

            @Override
            public void debug(String tag, String msg) {
                YCLog.debug(tag, msg);
            }

            @Override
            public void info(String tag, String msg) {
                YCLog.info(tag, msg);
            }

            @Override
            public void warn(String tag, String msg) {
                YCLog.warn(tag, msg);
            }

            @Override
            public void error(String tag, String msg) {
                YCLog.error(tag, msg);
            }

            @Override
            public void error(String tag, String msg, Throwable tr) {
                YCLog.error(tag, msg);
                YCLog.error(tag, YCLog.getExceptionString(tr));
            }
        });
        // Reads the description suffix and the size-change reset policy from config;
        // enableResetDecoderIfSizeChanged can change the policy later.
        mDescription = " " + config.getString("description");
        mResetDecoderIfSizeChanged = config.getBoolean("resetHardDecoderIfSizeChanged");
        mVideoHeader = header;
        mHyDecoderwrapper = new HYDecoderWrapper(2, VIDEO_CODEC_H264);

        boolean lowDelayMode = config.getBoolean("decode_lowdelay_mode");
        mLowDelayMode = lowDelayMode;
        mUseDrainThread = lowDelayMode;
        if (mHyDecoderwrapper != null) {
            mHyDecoderwrapper.setDecoderOption("LowDelayMode", lowDelayMode);
        }

        // B-frame dropping on queue failure is enabled only when the STRATEGY_DROP_QUEUE_FAILED
        // bit is set in the global drop strategy; decode and decode_old consult it, asyncDecode
        // does not.
        mEnableDropBFrame = HYMConstant.judgeBitEqualOne(
                HYMedia.getInstance().getDropFrameStrategy(),
                HYMConstant.STRATEGY_DROP_QUEUE_FAILED);

        // An optional list of codec names is passed to the wrapper; a null list leaves the
        // wrapper's default selection.
        ArrayList<String> decoderCodecList = HYMedia.getInstance().getDecoderCodecList();
        if (decoderCodecList != null && mHyDecoderwrapper != null) {
            mHyDecoderwrapper.setDecoderOption("CodecNameList", decoderCodecList);
        }

        mMapQueueTime = new ConcurrentHashMap<>();
        YCLog.info(TAG, "constructor config:" + config + ", enableDropBFrame:" + mEnableDropBFrame
                + mDescription);
    }

    /**
     * Returns -1 for any other MIME; setOffscreenSurface skips its restart on a non-positive ID,
     * while the other restart paths pass -1 through to restartDecoder. A null mime throws here.
     */
    private int getCodecIDbyMime(String mime) {
        if (mime.equals("video/avc")) {
            return VIDEO_CODEC_H264;
        } else if (mime.equals("video/hevc")) {
            return VIDEO_CODEC_H265;
        }
        return -1;
    }

    /**
     * Resets only the per-period counters; session totals such as mTotDelay and mMaxDelay are
     * kept.
     */
    private void initCountParam() {
        mOutputCount = 0;
        mInputCount = 0;
        mDequeueFailCount = 0;
        mThrowBFrameCount = 0;
        mDeQueueInputBufferFailCount = 0;
        mRenderDiscardCount = 0;
    }

    /**
     * Chooses the HEVC error code when the current stream is H.265 so the caller can tell which
     * hard decoder failed.
     */
    private void onVideoDecoderErr() {
        HYConstant.LivePlayerError errorCode = HYConstant.LivePlayerError.HARD_DECODE_ERROR;
        if (mIsHevcHardDecode) {
            errorCode = HYConstant.LivePlayerError.HARD_HEVC_DECODE_ERROR;
        }
        if (mVideoDecoderListener != null) {
            mVideoDecoderListener.onDecodeError(errorCode);
        }
    }

    /**
     * Closes the decoder, unregisters the logger and drops the map, surface and listener. It does
     * not end the drain thread, which stop does, so stop should run first; afterwards decode
     * returns false until a setter creates a new wrapper.
     */
    void release() {
        if (mHyDecoderwrapper != null) {
            mHyDecoderwrapper.closeDecoder();
        }
        HYCodecLog.registerLogger(null);

        if (null != mMapQueueTime) {
            mMapQueueTime.clear();
            mMapQueueTime = null;
        }

        mOutputSurface = null;
        mHyDecoderwrapper = null;
        mRebuildCodecTime = 0;
        mTryAgainTime = 0;
        mIsInputConfig = false;
        mIsHevcHardDecode = false;
        mVideoDecoderListener = null;
    }

    /**
     * Resets RenderMinPts to 0 and the session statistics, and clears mStopFlag so that a drain
     * loop started by the next decode can run.
     */
    void start() {
        YCLog.info(TAG, "start" + mDescription);
        if (mHyDecoderwrapper != null) {
            mHyDecoderwrapper.setDecoderOption("RenderMinPts", 0L);
        }
        mIsFirstOutput = false;
        mStopFlag = false;
        mTotDelay = 0;
        mTotOutputCount = 0;
        mMaxDelay = 0;
        mReceiveCount = 0;
        mFrmIdx = 0;
        mRenderDiscardCount = 0;
        mLastFailedFramePts = 0;
    }

    /**
     * Setting mStopFlag first makes the running drain loop exit after its current drain; the
     * thread is then quit. Example: mTotDelay 600 over mTotOutputCount 20 logs avgDelay 20.
     */
    void stop() {
        mStopFlag = true;
        stopAsyncDrain();
        if (mTotDelay > 0 && mTotOutputCount > 0) {
            YCLog.info(TAG, "stop avgDelay=" + mTotDelay / mTotOutputCount + mDescription);
        }
        mIsFirstOutput = false;
        mTotDelay = 0;
        mTotOutputCount = 0;
    }

    /**
     * Restarts the decoder for the current header and recomputes the HEVC flag from its MIME;
     * surface, rotation and async callbacks are reapplied only when a surface is set, but
     * restartDecoder is called either way.
     */
    void reCreateCodec() {
        YCLog.info(TAG, "reCreateCodec" + mDescription);
        initCountParam();
        mTryAgainTime = 0;
        mIsInputConfig = false;
        // Clearing mIsInputConfig makes the next decode resend the header's extradata to the
        // restarted decoder.
        mIsHevcHardDecode = HYMConstant.getCodecTypeByMIME(mVideoHeader.mMime) == HYMConstant.MEDIA_CODEC_H265;

        if (null == mHyDecoderwrapper) {
            mHyDecoderwrapper = new HYDecoderWrapper(2, VIDEO_CODEC_H264);
            mMapQueueTime = new ConcurrentHashMap<>();
        }

        if (mOutputSurface != null) {
            mHyDecoderwrapper.setDecoderOption("surface", mOutputSurface);
            mHyDecoderwrapper.setDecoderOption("RotateAngle", mRotateAngle);
            setupAsyncMode();
        }

        int ret = mHyDecoderwrapper.restartDecoder(getCodecIDbyMime(mVideoHeader.mMime),
                mVideoHeader.mWidth, mVideoHeader.mHeight, null);
        if (ret < 0) {
            onVideoDecoderErr();
        }
    }

    /**
     * Stores the new MIME and restarts only when a surface exists and either the wrapper reports
     * it is not working or the MIME differs from the previous one; otherwise only counters and the
     * HEVC flag change.
     */
    void setVideoMIME(String mime) {
        String oldMime = mVideoHeader.mMime;
        mVideoHeader.mMime = mime;
        YCLog.info(TAG, "setVideoMIME: " + mime + mDescription);
        mTryAgainTime = 0;
        initCountParam();
        if (HYMConstant.getCodecTypeByMIME(mime) == HYMConstant.MEDIA_CODEC_H265) {
            mIsHevcHardDecode = true;
        } else {
            mIsHevcHardDecode = false;
        }

        if (null == mHyDecoderwrapper) {
            mHyDecoderwrapper = new HYDecoderWrapper(2, VIDEO_CODEC_H264);
            mMapQueueTime = new ConcurrentHashMap<>();
        }

        if (mOutputSurface != null && (!mHyDecoderwrapper.isWorkState()
                || !oldMime.equals(mVideoHeader.mMime))) {
            YCLog.info(TAG, "create media codec videoMIME:" + mime + " old:" + oldMime
                    + mDescription);
            mIsInputConfig = false;
            mHyDecoderwrapper.setDecoderOption("surface", mOutputSurface);
            mHyDecoderwrapper.setDecoderOption("RotateAngle", mRotateAngle);
            setupAsyncMode();
            int ret = mHyDecoderwrapper.restartDecoder(getCodecIDbyMime(mVideoHeader.mMime),
                    mVideoHeader.mWidth, mVideoHeader.mHeight, null);
            if (ret < 0) {
                onVideoDecoderErr();
            }
        }
    }

    /**
     * Restarts when a surface exists and either the wrapper is not working or isNeedResetDecoder
     * says so; otherwise a header carrying data just marks extradata to be resent on the next
     * decode.
     */
    void setVideoHeader(HYMVideoHeader header) {
        YCLog.info(TAG, "setVideoHeader videoHeader = " + header + mDescription);

        mTryAgainTime = 0;

        initCountParam();

        if (HYMConstant.getCodecTypeByMIME(header.mMime) == HYMConstant.MEDIA_CODEC_H265) {
            mIsHevcHardDecode = true;
        } else {
            mIsHevcHardDecode = false;
        }

        if (null == mHyDecoderwrapper) {
            mHyDecoderwrapper = new HYDecoderWrapper(2, VIDEO_CODEC_H264);
            mMapQueueTime = new ConcurrentHashMap<>();
        }

        if (mOutputSurface != null
                && (!mHyDecoderwrapper.isWorkState() || isNeedResetDecoder(header))) {
            YCLog.info(TAG, "re create media codec videoHeader:" + header + " old:" + mVideoHeader
                    + mDescription);
            mIsInputConfig = false;
            mHyDecoderwrapper.setDecoderOption("surface", mOutputSurface);
            mHyDecoderwrapper.setDecoderOption("RotateAngle", mRotateAngle);
            setupAsyncMode();
            int ret = mHyDecoderwrapper.restartDecoder(getCodecIDbyMime(header.mMime),
                    header.mWidth, header.mHeight, null);
            if (ret < 0) {
                onVideoDecoderErr();
            }
        } else {
            YCLog.info(TAG, "setVideoHeader update config to decoder" + mDescription);
            if (null != header.mData) {
                // 重新送pps/sps
                mIsInputConfig = false;
            }
        }
        // Assigned last because isNeedResetDecoder compares the new header against the previous
        // mVideoHeader.
        mVideoHeader = header;
    }

    void enableResetDecoderIfSizeChanged(boolean enable) {
        YCLog.info(TAG, "enableResetDecoderIfSizeChanged enable= " + enable + mDescription);
        mResetDecoderIfSizeChanged = enable;
    }

    /**
     * Affects later decode calls only: turning it off stops new drain threads, but a running one
     * keeps looping until stop sets mStopFlag.
     */
    void enableLowDelayMode(boolean enable) {
        YCLog.info(TAG, "enableLowDelayMode enable= " + enable + mDescription);
        mLowDelayMode = enable;
        mUseDrainThread = enable;
        if (mHyDecoderwrapper != null) {
            mHyDecoderwrapper.setDecoderOption("LowDelayMode", enable);
        }
    }

    /**
     * True when there is no previous header or equalsMine reports a mismatch; otherwise, if equals
     * reports the headers equal, the configured size-change policy decides; in every other case
     * false.
     */
    boolean isNeedResetDecoder(HYMVideoHeader videoHeader) {
        boolean resetCodec = false;
        if (mVideoHeader == null || !videoHeader.equalsMine(mVideoHeader)) {
            resetCodec = true;
        } else if (mVideoHeader != null && videoHeader.equals(mVideoHeader)) {
            resetCodec = mResetDecoderIfSizeChanged;
            YCLog.info(TAG, "Video size changed old" + mVideoHeader + " new:" + videoHeader
                    + " reset:" + mResetDecoderIfSizeChanged);
        }
        return resetCodec;
    }

    /**
     * Unlike setVideoMIME and setVideoHeader, this restarts whenever the MIME maps to a known
     * codec ID, even if the wrapper is already working.
     */
    void setOffscreenSurface(Surface surface) {
        YCLog.info(TAG,
                "setOffscreenSurface surface = " + surface + " mime:" + mVideoHeader.mMime
                        + mDescription);
        mOutputSurface = surface;
        mTryAgainTime = 0;
        initCountParam();
        if (null == mHyDecoderwrapper) {
            mHyDecoderwrapper = new HYDecoderWrapper(2, VIDEO_CODEC_H264);
            mMapQueueTime = new ConcurrentHashMap<>();
        }

        int createCodecID = getCodecIDbyMime(mVideoHeader.mMime);

        if (createCodecID > 0 && mHyDecoderwrapper != null) {
            mIsInputConfig = false;
            mHyDecoderwrapper.setDecoderOption("surface", mOutputSurface);
            mHyDecoderwrapper.setDecoderOption("RotateAngle", mRotateAngle);
            setupAsyncMode();
            int ret = mHyDecoderwrapper
                    .restartDecoder(createCodecID, mVideoHeader.mWidth, mVideoHeader.mHeight, null);
            if (ret < 0) {
                onVideoDecoderErr();
            }
        }
    }

    /**
     * The drain thread runs at urgent-audio priority so output is pulled promptly, and uncaught
     * exceptions on it are logged.
     */
    private void setupWorker() {
        YCLog.info(TAG, "setupWorker");
        mWorkThread = new HandlerThread("Decoder-Drain", Process.THREAD_PRIORITY_URGENT_AUDIO);
        mWorkThread.start();
        mWorkThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                YCLog.info(TAG, "decoder thread uncaughtException :" + e.getMessage());
                YCLog.error(TAG, YCLog.getExceptionString(e));
            }
        });

        mWorkHandler = new Handler(mWorkThread.getLooper());
    }

    /**
     * Does nothing while mWorkHandler is set, so repeated decode calls start one loop. The loop
     * drains with timeout 50000 until mStopFlag is set; after an error sets the flag, the loop
     * ends but no new one starts until stop clears the handler.
     */
    private void startAsyncDrain() {
        if (mWorkHandler != null) {
            return;
        }
        YCLog.info(TAG, "startAsyncDrain");
        setupWorker();

        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                while (!mStopFlag) {
                    drainDecoder(50000);
                }
            }
        });
    }

    /**
     * Clears the handler and thread only when the thread is still alive, which lets a later
     * startAsyncDrain build a new one.
     */
    private void stopAsyncDrain() {
        if (mWorkThread != null && mWorkThread.isAlive()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mWorkThread.quitSafely();
            } else {
                mWorkThread.quit();
            }
            mWorkHandler = null;
            mWorkThread = null;
            YCLog.info(TAG, "stopAsyncDrain");
        }
    }

    /**
     * A non-negative index means a frame came out: renderPts and DecodeDelay are read from the
     * wrapper. The pts is scaled back by 1000 to find the queue tick, e.g. buf.mPts 40 is offered
     * as 40000, comes back as renderPts 40000 and looks up key 40. A missing entry reports a queue
     * time of 0.
     */
    private void processOutIndex(int oIndex, boolean render) {
        if (oIndex >= 0) {
            mTryAgainTime = 0;
            long renderPts = Long
                    .valueOf(String.valueOf(mHyDecoderwrapper.getDecoderOption("renderPts")));
            long delay = Long.valueOf(String.valueOf(mHyDecoderwrapper.getDecoderOption("DecodeDelay")));
            mTotDelay += delay;
            if (delay > mMaxDelay) {
                mMaxDelay = delay;
            }

            Long queueTime = mMapQueueTime.remove(renderPts / 1000);
            if (null == queueTime) {
                mVideoDecoderListener
                        .onDecodedPtsChanged(renderPts / 1000, delay, 0,
                                HYMedia.getSdkTickCount());
            } else {
                mVideoDecoderListener
                        .onDecodedPtsChanged(renderPts / 1000, delay, queueTime,
                                HYMedia.getSdkTickCount());
            }

            if (mPrintDelayLog) {
                YCLog.info(TAG, "decodeDelay pts=" + renderPts / 1000 + " delay=" + delay
                        + mDescription);
            }

            if (!mIsFirstOutput) {
                mVideoDecoderListener.onFirstFrameDecoded();
                mIsFirstOutput = true;
            }
            // When drainDecoder chose to skip rendering this output it counts toward
            // mRenderDiscardCount instead of mOutputCount; both count toward totals and mFrmIdx.
            if (render) {
                mRenderDiscardCount++;
            } else {
                mOutputCount++;
            }
            mTotOutputCount++;
            mFrmIdx++;
        } else if (oIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            mOutputFormat = (MediaFormat) mHyDecoderwrapper.getDecoderOption("outputFormat");
            YCLog.info(TAG,
                    "output format changed, (w:" + mOutputFormat.getInteger("width") + " h:"
                            + mOutputFormat.getInteger("height")
                            + " format:" + mOutputFormat.getInteger("color-format") + ")"
                            + mDescription);
            mVideoDecoderListener.onOutputFormatChanged(mOutputFormat);
        } else if (oIndex == DECODER_ERROR) {
            if (mVideoDecoderListener != null) {
                YCLog.info(TAG, "MediaCodec caught exception" + mDescription);
                HYConstant.LivePlayerError errorCode = HYConstant.LivePlayerError.HARD_DECODE_ERROR;
                if (mIsHevcHardDecode) {
                    errorCode = HYConstant.LivePlayerError.HARD_HEVC_DECODE_ERROR;
                }
                mStopFlag = true;
                mVideoDecoderListener.onDecodeError(errorCode);
            }
        } else {
            mTryAgainTime++;
        }
    }

    /**
     * Loops again only after a format change so the frame following the change is fetched in the
     * same call.
     */
    private void drainDecoder(long timeOut) {
        boolean render = false;
        int oIndex;
        do {
            render = false;
            if (mIsRenderDiscard) {
                // Skips rendering when fewer than 80% of received frames were queued, on every
                // third output. Example: mReceiveCount 100 and mInputCount 70 give 80 > 70, so
                // outputs with mFrmIdx 1, 4, 7 go to drainWithFlag with false.
                if (mReceiveCount * 0.8 > mInputCount && mFrmIdx % 3 == 1) {
                    render = true;
                }
                oIndex = mHyDecoderwrapper.drainWithFlag(timeOut, !render);
            } else {
                oIndex = mHyDecoderwrapper.drain(timeOut);
            }
            processOutIndex(oIndex, render);
        } while (oIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED); //keep rolling
    }

    //enqueue inputbuffer with retry
    int asyncDecode(OMXDecoderData buf, int index) {
        // Returns 0 when there is no wrapper or on an error, 1 when the frame was queued or
        // dropped, and 2 when the same frame must be offered again. Unlike decode it does no
        // draining, since output arrives through the async callback.
        try {
            if (null == mHyDecoderwrapper) {
                return 0;
            }

            if (!mIsInputConfig) {
                setExtraHeader(mVideoHeader.mData);
                mIsInputConfig = true;
            }

            // Pts is multiplied by 1000 on the way in; the output side divides by 1000 to match
            // mMapQueueTime keys.
            int eIndex = mHyDecoderwrapper.asyncDecodeFrame(buf.mDataToDecode, buf.mLen, buf.mPts * 1000, index);
            if (eIndex <= DECODER_ERROR) {
                if (eIndex == DECODER_ERROR) {
                    if (mVideoDecoderListener != null) {
                        YCLog.info(TAG, "MediaCodec caught exception" + mDescription);
                        HYConstant.LivePlayerError errorCode = HYConstant.LivePlayerError.HARD_DECODE_ERROR;
                        if (mIsHevcHardDecode) {
                            errorCode = HYConstant.LivePlayerError.HARD_HEVC_DECODE_ERROR;
                        }
                        mStopFlag = true;
                        mVideoDecoderListener.onDecodeError(errorCode);
                    }
                }
                return 0;
            } else if (eIndex == 0) {
                mDeQueueInputBufferFailCount = 0;
                mInputCount++;
                if (null != mMapQueueTime) {
                    // Records the queue tick so the matching output can report it to
                    // onDecodedPtsChanged.
                    mMapQueueTime.put(buf.mPts, HYMedia.getSdkTickCount());
                }
                return 1;
            } else {
                mDequeueFailCount++;
                mDeQueueInputBufferFailCount++;

                boolean throwIt = false;
                // 非丢弃渲染模式，或同一帧再次送入失败时（防死锁），允许丢B帧
                boolean allowDropBFrame = !mIsRenderDiscard || (mLastFailedFramePts == buf.mPts);

                if (allowDropBFrame && HYMConstant
                        .isNoReferenceFrame(buf.mDataToDecode, buf.mCodec)) {
                    mThrowBFrameCount++;
                    throwIt = true;
                    mLastFailedFramePts = 0;
                } else {
                    mLastFailedFramePts = buf.mPts;
                }
                return throwIt ? 1 : 2; // return 2 表示本帧要下次再送
            }
        } catch (Exception e) {
            // The failed wrapper is closed and dropped, so later calls return 0 until a setter or
            // reCreateCodec creates a new one.
            YCLog.error(TAG, "decode exception:" + e + mDescription);
            YCLog.error(TAG, YCLog.getExceptionString(e) + mDescription);
            mHyDecoderwrapper.closeDecoder();
            mHyDecoderwrapper = null;
            mIsHevcHardDecode = false;
            onVideoDecoderErr();
            return 0;
        }
    }

    /**
     * Returns true when the frame was queued or dropped and false when it must be offered again or
     * the decoder failed. Output is drained after every queue attempt, including failed ones.
     */
    boolean decode(OMXDecoderData buf) {
        try {
            if (null == mHyDecoderwrapper) {
                return false;
            }

            // Extradata from mVideoHeader.mData is sent once before the first frame after each
            // restart or header update. A null mData sends nothing.
            if (!mIsInputConfig) {
                setExtraHeader(mVideoHeader.mData);
                mIsInputConfig = true;
            }

            boolean res = true;

            // Offers the frame with a 10*1000 timeout and pts scaled by 1000; 0 means queued, and
            // values above DECODER_ERROR other than 0 mean the input was not queued.
            int eIndex = mHyDecoderwrapper.offer(buf.mDataToDecode, buf.mLen, buf.mPts * 1000, 10 * 1000);
            if (eIndex <= DECODER_ERROR) {
                if (eIndex == DECODER_ERROR) {
                    if (mVideoDecoderListener != null) {
                        YCLog.info(TAG, "MediaCodec caught exception" + mDescription);
                        HYConstant.LivePlayerError errorCode = HYConstant.LivePlayerError.HARD_DECODE_ERROR;
                        if (mIsHevcHardDecode) {
                            errorCode = HYConstant.LivePlayerError.HARD_HEVC_DECODE_ERROR;
                        }
                        mStopFlag = true;
                        mVideoDecoderListener.onDecodeError(errorCode);
                    }
                }
                return false;
            } else if (eIndex == 0) {
                mDeQueueInputBufferFailCount = 0;
                mInputCount++;
                if (null != mMapQueueTime) {
                    mMapQueueTime.put(buf.mPts, HYMedia.getSdkTickCount());
                }
            } else {
                mDequeueFailCount++;
                mDeQueueInputBufferFailCount++;

                boolean throwIt = false;
                // 设置了允许丢B帧，且非丢弃渲染模式或同一帧再次送入失败时（防死锁），允许丢B帧
                boolean allowDropBFrame = (mEnableDropBFrame ?
                        (!mIsRenderDiscard || (mLastFailedFramePts == buf.mPts)) : false);

                if (allowDropBFrame && HYMConstant.isNoReferenceFrame(buf.mDataToDecode, buf.mCodec)) {
                    mThrowBFrameCount++;
                    throwIt = true;
                    mLastFailedFramePts = 0;
                } else {
                    mLastFailedFramePts = buf.mPts;
                }
                res = throwIt;
            }

            // Without the drain thread, output is pulled inline right after each input with a
            // 10*1000 timeout; otherwise the first call starts the background loop.
            if (!mUseDrainThread) {
                drainDecoder(10 * 1000);
            } else {
                startAsyncDrain();
            }
            return res;
        } catch (Exception e) {
            YCLog.error(TAG, "decode exception:" + e + mDescription);
            YCLog.error(TAG, YCLog.getExceptionString(e) + mDescription);
            mHyDecoderwrapper.closeDecoder();
            mHyDecoderwrapper = null;
            mIsHevcHardDecode = false;
            onVideoDecoderErr();
            return false;
        }
    }

    // 同步送帧并取输出；低延时模式下持续取输出直到没有可用输出
    boolean decode_old(OMXDecoderData buf) {
        // First pass submits the frame; in low-delay mode later passes call decodeRenderFrame with
        // no input and a 3*1000 timeout to pull further output until a try-again code ends the
        // call. It does not use mMapQueueTime and reports 0 for queue and fetch times.
        try {
            if (null == mHyDecoderwrapper) {
                YCLog.info(TAG, "mMediaCodec is null" + mDescription);
                return false;
            }

            if (!mIsInputConfig) {
                setExtraHeader(mVideoHeader.mData);
                mIsInputConfig = true;
            }

            boolean res_old = false;

            long timeOut = 10 * 1000;
            boolean isInputDone = false;
            for (; ; ) {
                mHyDecoderwrapper.setDecoderOption("DequeTimeOut", timeOut);

                int eIndex = 0;
                if (!isInputDone) {
                    eIndex = mHyDecoderwrapper.decodeRenderFrame(buf.mDataToDecode, buf.mLen, buf.mPts * 1000);
                } else {
                    eIndex = mHyDecoderwrapper.decodeRenderFrame(null, 0, 0);
                }

                // Unlike decode, this error path does not set mStopFlag.
                if (eIndex <= DECODER_ERROR) {
                    if (eIndex == DECODER_ERROR) {
                        if (mVideoDecoderListener != null) {
                            YCLog.info(TAG, "MediaCodec caught exception");
                            HYConstant.LivePlayerError errorCode = HYConstant.LivePlayerError.HARD_DECODE_ERROR;
                            if (mIsHevcHardDecode) {
                                errorCode = HYConstant.LivePlayerError.HARD_HEVC_DECODE_ERROR;
                            }
                            mVideoDecoderListener.onDecodeError(errorCode);
                        }
                    }
                    return res_old;
                } else if (eIndex <= QUEUE_INPUTBUFFER_FAIL) {
                    mDequeueFailCount++;
                    mDeQueueInputBufferFailCount++;

                    // A failed non-reference frame counts as consumed only when the drop strategy
                    // allows it; otherwise false asks for a resend.
                    boolean dropIt = mEnableDropBFrame && HYMConstant.isNoReferenceFrame(buf.mDataToDecode, buf.mCodec);
                    if (dropIt) {
                        mThrowBFrameCount++;
                    }
                    res_old = dropIt;
                } else if (!isInputDone) {
                    mDeQueueInputBufferFailCount = 0;
                    mInputCount++;
                    res_old = true;
                }

                // Try-again codes end the call with the input result already decided;
                // mTryAgainTime counts them.
                if (eIndex == MediaCodec.INFO_TRY_AGAIN_LATER || eIndex == -101) {
                    mTryAgainTime++;
                    return res_old;
                } else if (eIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED || eIndex == -102) {
                    mOutputFormat = (MediaFormat) mHyDecoderwrapper.getDecoderOption("outputFormat");
                    YCLog.info(TAG,
                            "output format changed, (w:" + mOutputFormat.getInteger("width") + " h:"
                                    + mOutputFormat.getInteger("height")
                                    + " format:" + mOutputFormat.getInteger("color-format") + ")"
                                    + mDescription);
                    mVideoDecoderListener.onOutputFormatChanged(mOutputFormat);
                }

                mTryAgainTime = 0;
                long renderPts = Long
                        .valueOf(String.valueOf(mHyDecoderwrapper.getDecoderOption("renderPts")));
                long delay = Long
                        .valueOf(String.valueOf(mHyDecoderwrapper.getDecoderOption("DecodeDelay")));
                mTotDelay += delay;
                if (delay > mMaxDelay) {
                    mMaxDelay = delay;
                }
                mTotOutputCount++;
                mVideoDecoderListener
                        .onDecodedPtsChanged(renderPts / 1000, delay, 0, 0);
                if (mPrintDelayLog) {
                    YCLog.info(TAG, "decodeDelay pts=" + renderPts / 1000 + " delay=" + delay
                            + mDescription);
                }

                if (!mIsFirstOutput) {
                    mVideoDecoderListener.onFirstFrameDecoded();
                    mIsFirstOutput = true;
                }

                mOutputCount++;
                // Outside low-delay mode one output per call is enough; low-delay mode keeps
                // pulling until a try-again code.
                if (!mLowDelayMode) {
                    return res_old;
                }
                timeOut = 3 * 1000;
                isInputDone = true;
            }
        } catch (Exception e) {
            YCLog.error(TAG, "decode exception:" + e + mDescription);
            YCLog.error(TAG, YCLog.getExceptionString(e) + mDescription);
            mHyDecoderwrapper.closeDecoder();
            mHyDecoderwrapper = null;
            mIsHevcHardDecode = false;
            onVideoDecoderErr();
            return false;
        }
    }

    /**
     * Reports too slow when fps × delay exceeds 1000 ms, with the fps the decoder could sustain.
     * Example: fps 25 and delay 50 give 1250 > 1000, so onDecodeTooSlow(20) is sent; a delay of 0
     * never reaches the division.
     */
    private void checkDecodeTooSlow(long delay) {
        YCLog.info(TAG, "checkDecodeTooSlow avgDelay:" + delay + " fps:" + mFps + mDescription);
        if (mFps * delay > 1000 && mVideoDecoderListener != null) {
            mVideoDecoderListener.onDecodeTooSlow(
                    (int) (1000 / delay));
        }
    }

    /**
     * Builds one statistics line, checks decode speed against the wrapper's phased delay and
     * resets the per-period counters. mMaxDelay is not reset here, so it is the maximum since
     * start.
     */
    String printLog() {
        // Example: mTotDelay 900 and mTotOutputCount 30 give avgDelay 30; with either value at 0
        // it shows 0.
        long avgDelay = (mTotOutputCount > 0 && mTotDelay > 0) ? mTotDelay / mTotOutputCount : 0;
        long surPlusDelay = 0;
        if (mHyDecoderwrapper != null) {
            surPlusDelay = (long) mHyDecoderwrapper.getDecoderOption("AvgDecodeDelay");
        }
        long maxDelay = 0;
        if (mHyDecoderwrapper != null) {
            maxDelay = (long) mHyDecoderwrapper.getDecoderOption("MaxDecodeDelay");
        }
        long phasedDelay = 0;
        if (mHyDecoderwrapper != null) {
            phasedDelay = (long) mHyDecoderwrapper.getDecoderOption("PhasedDecodeDelay");
        }
        checkDecodeTooSlow(phasedDelay);
        final String s = " in:" + mInputCount + " fail:" + mDequeueFailCount + " th:"
                + mThrowBFrameCount + " discard:" + mRenderDiscardCount + " out:" + mOutputCount
                + " fps:" + mFps + " delay-avg: (" + avgDelay + "-" + surPlusDelay
                + " ) delay-max: " + "(" + mMaxDelay + "-" + maxDelay + ")";
        mInputCount = 0;
        mOutputCount = 0;
        mDequeueFailCount = 0;
        mThrowBFrameCount = 0;
        mReceiveCount = 0;
        mFrmIdx = 0;
        mRenderDiscardCount = 0;

        return s;
    }

    /**
     * Counts rendered outputs since the last printLog or counter reset; skipped outputs are
     * counted separately.
     */
    public long getOutputCount() {
        return mOutputCount;
    }

    public void Flush() {
        if (null == mHyDecoderwrapper) {
            YCLog.info(TAG, "Decoder is null" + mDescription);
            return;
        }
        mHyDecoderwrapper.Flush();
    }

    /**
     * Feeds drainDecoder's render-skip choice and the fps used by checkDecodeTooSlow; the discard
     * flag also changes the B-frame drop rule.
     */
    public void setReceiveCount(int receiveCount, int fps, boolean enableDiscard) {
        mReceiveCount = receiveCount;
        mFps = fps;
        mIsRenderDiscard = enableDiscard;
    }

    /**
     * Applied only at the next restart, where RotateAngle is passed along with the surface.
     */
    public void setRotateAngle(float rotateAngle) {
        mRotateAngle = rotateAngle;
    }

    /**
     * A null header sends nothing and keeps the decoder's current config. The full bytes are
     * logged before the option is sent, and a negative result reports a decode error.
     */
    private void setExtraHeader(byte[] header) {
        if (header == null) {
            return;
        }
        YCLog.info(TAG, "setExtraHeader head len = " + header.length + ", data:"
                + Arrays.toString(header) + mDescription);
        if (mHyDecoderwrapper == null) {
            YCLog.info(TAG, "setExtraHeader no mDecoder" + mDescription);
            return;
        }

        int ret = mHyDecoderwrapper.setDecoderOption("extradata", header);
        if (ret < 0) {
            onVideoDecoderErr();
        }
    }

    /**
     * Must run before restartDecoder, which every restart path does, so the new decoder uses the
     * callbacks; without a listener set first it does nothing.
     */
    private void setupAsyncMode() {
        if (mAsyncMode && null != mHyDecoderwrapper) {
            mHyDecoderwrapper.setDecoderOption("AsyncMode", new HYDecoderListener() {
                @Override
                public void onInputBufferAvailable(int index) {
                    if (mAsyncModeListener != null) {
                        mAsyncModeListener.onInputBufferAvailable(index);
                    }
                }

                // Does the same bookkeeping as processOutIndex for async outputs, but every output
                // counts toward mOutputCount and mTryAgainTime is untouched.
                @Override
                public void onOutputBufferAvailable(long renderPts, long delay) {
                    Long queueTime = mMapQueueTime.remove(renderPts / 1000);
                    if (null == queueTime) {
                        mVideoDecoderListener
                                .onDecodedPtsChanged(renderPts / 1000, delay, 0,
                                        HYMedia.getSdkTickCount());
                    } else {
                        mVideoDecoderListener
                                .onDecodedPtsChanged(renderPts / 1000, delay, queueTime,
                                        HYMedia.getSdkTickCount());
                    }

                    if (!mIsFirstOutput) {
                        mVideoDecoderListener.onFirstFrameDecoded();
                        mIsFirstOutput = true;
                    }

                    mTotDelay += delay;
                    if (delay > mMaxDelay) {
                        mMaxDelay = delay;
                    }

                    mOutputCount++;
                    mTotOutputCount++;
                    mFrmIdx++;
                }

                @Override
                public void onError(String msg) {
                    if (mVideoDecoderListener != null) {
                        YCLog.info(TAG, "MediaCodec onError callback" + mDescription);
                        HYConstant.LivePlayerError errorCode = HYConstant.LivePlayerError.HARD_DECODE_ERROR;
                        if (mIsHevcHardDecode) {
                            errorCode = HYConstant.LivePlayerError.HARD_HEVC_DECODE_ERROR;
                        }
                        // Sets the stop flag so any drain loop still running ends after its
                        // current drain.
                        mStopFlag = true;
                        if (mVideoDecoderListener != null) {
                            mVideoDecoderListener.onDecodeError(errorCode);
                        }
                    }
                }

                @Override
                public void onOutputFormatChanged(MediaFormat mediaFormat) {
                    mOutputFormat = mediaFormat;
                    YCLog.info(TAG,
                            "output format changed, (w:" + mOutputFormat.getInteger("width") + " h:"
                                    + mOutputFormat.getInteger("height")
                                    + " format:" + mOutputFormat.getInteger("color-format") + ")"
                                    + mDescription);
                    if (mVideoDecoderListener != null) {
                        mVideoDecoderListener.onOutputFormatChanged(mOutputFormat);
                    }
                }
            });
            YCLog.info(TAG, "setupAsyncMode finish");
        }
    }

    /**
     * Also turns on async mode; it takes effect only at the next decoder restart.
     */
    synchronized void setAsyncModeListener(AsyncModeListener listener) {
        YCLog.info(TAG, "setAsyncModeListener:" + listener + mDescription);
        mAsyncModeListener = listener;
        mAsyncMode = true;
    }

    synchronized void setVideoDecoderListener(VideoDecoderListener listener) {
        YCLog.info(TAG, "setVideoDecoderListener:" + listener + mDescription);
        mVideoDecoderListener = listener;
    }

    /**
     * Passes the minimum render pts to the wrapper; start resets it to 0 and a missing wrapper
     * ignores the call.
     */
    void setVideoRenderMinPts(long pts) {
        if (mHyDecoderwrapper != null) {
            mHyDecoderwrapper.setDecoderOption("RenderMinPts", pts);
        }
    }
}
