/*
 * Wraps Android MediaCodec as an H.264 or HEVC video decoder, chosen by a numeric codec id. It
 * runs in one of two modes. In synchronous mode the caller pushes frames through offer, decode or
 * decodeRender and pulls output with drain, drainRender or decode plus releaseBuffer. In
 * asynchronous mode, codec callbacks are forwarded to a HYDecoderListener and output buffers are
 * released on a dedicated HandlerThread. Settings such as the surface, low delay, rotation, the
 * codec-name allowlist and setupAsyncMode are read only when startDecoder or restartDecoder builds
 * the codec, so they must come first. Shared state ties the paths together: mInputTimes records
 * when each pts went in so stat() can time it on output, and mRenderMinPts silently drops output
 * until a frame passes it.
 */
package com.hy.androidcodec;

import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class HYAndroidHardDecoder {
    private static final String TAG = "HYAndroidHardDecoder";

    /**
     * Null before start, after release, after a failed creation, and after an exception in offer,
     * decode or decodeRender; most public methods check it and then return -1002 or do nothing.
     */
    private MediaCodec mMediaCodec;
    /**
     * Passed to configure, so a new surface only reaches the codec at the next start or restart;
     * releaseBuffer and getOutputBuffer read it directly to choose between rendering and byte
     * access.
     */
    private Surface mOutputSurface;
    /**
     * Reused by every dequeueOutputBuffer call, so it holds the pts of the last dequeued frame for
     * stat() and getRenderPts; the async callback replaces it and release sets it to null.
     */
    private MediaCodec.BufferInfo mOutputBufferInfo;
    /**
     * Built from mMimeType and the size by startDecoder or restartDecoder, then extended by
     * createMediaCodec with the operating-rate and rotation keys.
     */
    private MediaFormat mInputFormat;
    private MediaFormat mOutputFormat;
    private String mMimeType;
    /**
     * Allowlist of decoder names; findBestDecoder accepts a system decoder only if its name is in
     * this list.
     */
    private ArrayList<String> mCodecList;
    /**
     * Used only in sync mode, indexed by the index dequeueInputBuffer returns; refreshed from the
     * codec whenever a slot comes back null.
     */
    private ByteBuffer[] mInputBuffers;
    /**
     * Threshold in milliseconds; while it is above zero, output frames whose pts is not past it
     * are released without rendering, and the first frame that passes sets it back to 0.
     */
    private long mRenderMinPts;
    /**
     * Key is the input pts divided by 1000 (ms), value is the wall-clock ms when the frame's input
     * dequeue began; stat() removes the entry when the matching output appears, and two pts within
     * the same millisecond share one key.
     */
    private Map<Long, Long> mInputTimes;
    /**
     * The phased pair is reset by each getPhasedDecodeDelay call, while mTotalDecodeCnt and
     * mTotalDecodeDelay only grow and feed the running average.
     */
    private long mPhasedCount;
    private long mTotalDecodeCnt;
    private long mPhasedTotalDelay;
    private long mTotalDecodeDelay;
    private long mMaxDecodeDelay;
    private long mDecodeDelay;
    /**
     * Wall-clock ms of the previous output frame, 0 until the first one.
     */
    private long mLastDecodeTime;
    /**
     * Microseconds that decodeRender waits on each output dequeue; the default 10000 is 10 ms.
     */
    private long mDequeTimeOut;
    private byte[] mExtraData;
    private int mInputExtraDataTimeoutInMs = 5000;
    /**
     * True once the config header has been queued into the current codec; setExtraHeader and
     * createMediaCodec clear it so the header goes in again.
     */
    private boolean mIsInputExtrData = false;
    /**
     * These four counters are per-interval values that printDecodeInfo logs and zeroes each
     * second.
     */
    private long mInputCount;
    private long mOutputCount;
    private long mDequeueFailCount;
    private long mReleaseCount;
    /**
     * Counts calls made while no codec exists, which throttles their log line; start and restart
     * reset it.
     */
    private long mDecodeErrorCnt;

    private boolean mLowDelayMode = false;
    private boolean mEnableByCodec = false;
    private int mRotateAngle = 0;
    private Timer mLogTimer;
    private boolean mIsAsyncMode = false;
    private Handler mDecHandler;
    private HYDecoderListener mDecoderListener;

    /**
     * Only maps the codec id to a MIME type and prepares bookkeeping; no codec exists until
     * startDecoder.
     */
    HYAndroidHardDecoder(int codecID) {
        mRenderMinPts = 0;
        mInputTimes = new ConcurrentHashMap<Long, Long>();
        mDequeTimeOut = 10000;

        HYCodecLog.debug(TAG, "new HYAndroidHardDecoder ");

        // Any id other than 200 or 201 leaves mMimeType null.
        if (codecID == 200) {
            mMimeType = "video/avc";
        } else if (codecID == 201) {
            mMimeType = "video/hevc";
        }

        mOutputBufferInfo = new MediaCodec.BufferInfo();
        mCodecList = new ArrayList<String>();

        mInputCount = 0;
        mOutputCount = 0;
        mDequeueFailCount = 0;
        mReleaseCount = 0;
        mDecodeErrorCnt = 0;
        mInputTimes.clear();

        // Logs every 1000 ms on the Timer's own thread, starting 1000 ms after construction.
        if (HYCodecLog.isDebuggable()) {
            HYCodecLog.debug(TAG, "start printDecodeInfo thread");
            mLogTimer = new Timer();
            mLogTimer.schedule(new TimerTask() {
                public void run() {
                    printDecodeInfo();
                }
            }, 1000, 1000);
        }
    }

    /**
     * Unlike startDecoder, it can switch between AVC and HEVC; an unknown id keeps the previous
     * MIME type. Any existing codec is torn down and a new one is built with the current surface,
     * low-delay, rotation, allowlist and async settings.
     */
    public int restartDecoder(int codecID, int width, int height) {
        HYCodecLog.info(TAG, "restartDecoder codecID:" + codecID + "width: " +
                width + ", height:" + height);

        if (codecID == 200) {
            mMimeType = "video/avc";
        } else if (codecID == 201) {
            mMimeType = "video/hevc";
        }
        mInputFormat = MediaFormat.createVideoFormat(mMimeType, width, height);
        // Releases before creating, so at most one codec instance is held at a time.
        releaseMediaCodec();
        createMediaCodec();
        mDecodeErrorCnt = 0;
        // -1005 means createMediaCodec failed and left the codec null.
        if (mMediaCodec == null) {
            return -1005;
        }

        return 0;
    }

    public int startDecoder(int width, int height) {
        HYCodecLog.info(TAG, "startDecoder width: " + width + ", height:" + height);

        mInputFormat = MediaFormat.createVideoFormat(mMimeType, width, height);
        releaseMediaCodec();
        createMediaCodec();
        mDecodeErrorCnt = 0;
        if (mMediaCodec == null) {
            return -1005;
        }

        return 0;
    }

    public void setOutputSurface(Surface surface) {
        // Must come before startDecoder to affect configure; with a surface set, output goes to it
        // instead of readable buffers.
        HYCodecLog.info(TAG, "setOutputSurface surface = " + surface);
        mOutputSurface = surface;
    }

    public MediaFormat getOutputFormat() {
        return mOutputFormat;
    }

    public Image getOutputImage(int index) {
        // getOutputImage exists from API 21; on older releases null is returned.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return mMediaCodec.getOutputImage(index);
        }
        return null;
    }

    public static boolean isCodecSupported(String type) {
        // Static scan of every decoder on the device (encoders are skipped) with case-insensitive
        // MIME matching; it does not depend on any instance state.
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            for (String t : types) {
                if (t.equalsIgnoreCase(type)) {
                    return true;
                }
            }
        }
        return false;
    }

/*---------------------------------sync decode--------------------------------------------*/
    public int setExtraHeader(byte[] extraData, int timeoutInMs) {
        // Only stores the header; innerSetExtraHeader or asyncSetExtraHeader queues it before the
        // next frame, and clearing the flag makes it go in again even if a header was already
        // sent.
        HYCodecLog.info(TAG, "setExtraHeader head len = " + extraData.length + " timeoutInMs=" + timeoutInMs);
        mExtraData = extraData;
        mInputExtraDataTimeoutInMs = timeoutInMs;
        mIsInputExtrData = false;

        return 0;
    }

    private void innerSetExtraHeader(byte[] extraData, int timeoutInMs) {
        // Once the header is in, each later call returns at once, so calling this before every
        // frame costs nothing.
        if(mIsInputExtrData) {
            return;
        }

        if(mMediaCodec == null) {
            HYCodecLog.error(TAG, "innerSetExtraHeader no mDecoder");
            return;
        }

        if(extraData == null) {
            HYCodecLog.error(TAG, "innerSetExtraHeader extraData == null");
            return;
        }

        // Polls with 10 ms dequeue waits until timeoutInMs passes; with the default 5000 ms that
        // is at most about 500 waits, and the calling thread is blocked meanwhile.
        long startTime = System.currentTimeMillis();
        try {
            while(true) {
                int index = mMediaCodec.dequeueInputBuffer(10000);
                if(index >= 0) {
                    ByteBuffer buf = mInputBuffers[index];
                    if(null != buf) {
                        buf.clear();
                        buf.put(extraData);
                        // Pts 0 and the CODEC_CONFIG flag mark this buffer as codec setup data
                        // rather than a frame.
                        mMediaCodec.queueInputBuffer(index, 0, extraData.length, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
                        mIsInputExtrData = true;

                        HYCodecLog.info(TAG, "innerSetExtraHeader done index:" + index + " len:" + extraData.length);
                        break;
                    } else {
                        HYCodecLog.debug(TAG, "innerSetExtraHeader buf==null inputBuffers:" + mInputBuffers + " index:" + index);
                        // After a refresh this call gives up; the flag stays false, so the next
                        // offer or decodeRender tries again.
                        mInputBuffers = mMediaCodec.getInputBuffers();
                        HYCodecLog.debug(TAG, "innerSetExtraHeader getInputBuffers:" + mInputBuffers);
                        break;
                    }
                } else {
                    if((System.currentTimeMillis() - startTime) > timeoutInMs) {
                        HYCodecLog.error(TAG, "innerSetExtraHeader fail timeout");
                        break;
                    }
                }
            }
        } catch (Exception e) {
            HYCodecLog.error(TAG, "innerSetExtraHeader fail:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Pulls at most one output frame without feeding input. INFO_OUTPUT_BUFFERS_CHANGED loops to
     * dequeue again. A frame is released to the surface only when release is true, and the
     * returned index has already been given back to the codec. Try-again and format-change codes
     * are returned as they are; -999 means an exception.
     */
    public int drainRender(long timeoutUs, boolean release) {
        if (mMediaCodec == null) {
            // Post-increment makes the log fire on the 1st, 30001st, 60001st call: with the
            // counter at 0, 0 % 30000 is 0, so it logs and the counter becomes 1.
            if(((mDecodeErrorCnt++) % 30000) == 0) {
                HYCodecLog.error(TAG, "mMediaCodec is null " + mDecodeErrorCnt);
            }
            return -1002;
        }

        int index = MediaCodec.INFO_TRY_AGAIN_LATER;
        try {
            while (true) {
                index = mMediaCodec.dequeueOutputBuffer(mOutputBufferInfo, timeoutUs);
                if (index >= 0) {
                    mReleaseCount++;
                    stat();

                    // Pts is converted from µs to ms to match mRenderMinPts; such frames are still
                    // counted by stat() before being dropped.
                    if(mRenderMinPts > 0 && !isBiggerPts(mOutputBufferInfo.presentationTimeUs / 1000, mRenderMinPts)) {
                        HYCodecLog.info(TAG, "mRenderMinPts:" + mRenderMinPts + " > curframepts:"  + (mOutputBufferInfo.presentationTimeUs / 1000));
                        mMediaCodec.releaseOutputBuffer(index, false);
                    } else {
                        // Cleared so later frames skip the check entirely.
                        mRenderMinPts = 0;

                        if(!release) {
                            mMediaCodec.releaseOutputBuffer(index, false);
                        } else {
                            mMediaCodec.releaseOutputBuffer(index, true);
                        }
                    }
                    return index;
                } else {
                    if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        HYCodecLog.info(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                    } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        HYCodecLog.info(TAG, "output format changed");
                        mOutputFormat = mMediaCodec.getOutputFormat();
                        return index;
                    } else {
                        return index;
                    }
                }
            }
        } catch (Exception e) {
        }
        return -999;
    }

    /**
     * Same flow as drainRender, but every frame that passes mRenderMinPts is rendered.
     */
    public int drain(long timeoutUs) {
        if (mMediaCodec == null) {
            if(((mDecodeErrorCnt++) % 30000) == 0) {
                HYCodecLog.error(TAG, "mMediaCodec is null " + mDecodeErrorCnt);
            }
            return -1002;
        }

        int index = MediaCodec.INFO_TRY_AGAIN_LATER;
        try {
            while (true) {
                index = mMediaCodec.dequeueOutputBuffer(mOutputBufferInfo, timeoutUs);
                if (index >= 0) {
                    mReleaseCount++;
                    stat();

                    if(mRenderMinPts > 0 && !isBiggerPts(mOutputBufferInfo.presentationTimeUs / 1000, mRenderMinPts)) {
                        HYCodecLog.info(TAG, "mRenderMinPts:" + mRenderMinPts + " > curframepts:"  + (mOutputBufferInfo.presentationTimeUs / 1000));
                        mMediaCodec.releaseOutputBuffer(index, false);
                    } else {
                        mRenderMinPts = 0;

                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // This overload takes nanoseconds, so pts 33000 µs becomes 33,000,000
                            // ns and the surface shows the frame at that presentation time; before
                            // API 21 it renders immediately.
                            mMediaCodec.releaseOutputBuffer(index, (mOutputBufferInfo.presentationTimeUs * 1000));
                        } else {
                            mMediaCodec.releaseOutputBuffer(index, true);
                        }
                    }
                    return index;
                } else {
                    if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        HYCodecLog.info(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                    } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        HYCodecLog.info(TAG, "output format changed");
                        mOutputFormat = mMediaCodec.getOutputFormat();
                        return index;
                    } else {
                        return index;
                    }
                }
            }
        } catch (Exception e) {
        }
        return -999;
    }

    /**
     * Called once for each dequeued output frame, before the buffer is released. It counts the
     * frame and, if its input time is known, works out a delay in ms. When the previous output
     * came after this frame went in, the delay runs from that output instead, so time spent
     * waiting behind earlier frames is not counted. Example: input at 1000, last output at 1030,
     * now 1045 gives 15 rather than 45.
     */
    private void stat() {
        mOutputCount++;
        mPhasedCount++;
        mTotalDecodeCnt++;

        Long inputTime = mInputTimes.remove(mOutputBufferInfo.presentationTimeUs / 1000);
        if(inputTime != null) {
            if(mLastDecodeTime == 0) {
                mDecodeDelay = System.currentTimeMillis() - inputTime;
            } else {
                if(mLastDecodeTime > inputTime) {
                    mDecodeDelay = System.currentTimeMillis() - mLastDecodeTime;
                } else {
                    mDecodeDelay = System.currentTimeMillis() - inputTime;
                }
            }

            if(mDecodeDelay > mMaxDecodeDelay) {
                mMaxDecodeDelay = mDecodeDelay;
            }

            mTotalDecodeDelay += mDecodeDelay;
            mPhasedTotalDelay += mDecodeDelay;
        } else {
            // Frames with no recorded input time still raise mTotalDecodeCnt, so they count as
            // zero in getAvgDecodeDelay.
            mDecodeDelay = 0;
        }
        mLastDecodeTime = System.currentTimeMillis();
    }

    /**
     * Sync input only: it queues the header if needed, which may block up to
     * mInputExtraDataTimeoutInMs, then waits up to timeoutUs for an input slot. Returns 0 when the
     * frame is queued and -100 when no usable slot came. On -999 the codec has been released, and
     * later calls return -1002 until a start or restart.
     */
    public int offer(byte[] buf, int size, long pts, long timeoutUs) {
        if (mMediaCodec == null) {
            if(((mDecodeErrorCnt++) % 30000) == 0) {
                HYCodecLog.error(TAG, "mMediaCodec is null " + mDecodeErrorCnt);
            }
            return -1002;
        }

        try {
            innerSetExtraHeader(mExtraData, mInputExtraDataTimeoutInMs);
            // Taken before the dequeue, so time spent waiting for an input slot is part of the
            // measured delay.
            long startTime = System.currentTimeMillis();

            int index = mMediaCodec.dequeueInputBuffer(timeoutUs);
            if (index >= 0) {
                ByteBuffer dst = mInputBuffers[index];
                if(null != dst) {
                    dst.clear();
                    // The whole array is copied, but only size bytes from offset 0 are queued, so
                    // size is expected to equal buf.length; an array larger than the slot throws
                    // BufferOverflowException and takes the exception path.
                    dst.put(buf);
                    mMediaCodec.queueInputBuffer(index, 0, size, pts, 0);

                    mInputCount++;
                    // Recorded only after a successful queue, so stat() can match the output frame
                    // by its pts in ms.
                    mInputTimes.put(pts / 1000, startTime);

                    return 0;
                } else {
                    HYCodecLog.debug(TAG, "decode buf==null inputBuffers:" + mInputBuffers + " index:" + index);
                    mInputBuffers = mMediaCodec.getInputBuffers();
                    HYCodecLog.debug(TAG, "decode getInputBuffers:" + mInputBuffers);
                    return -100;
                }
            } else {
                mDequeueFailCount++;
                return -100;
            }
        } catch (Exception e) {
            HYCodecLog.error(TAG, "decode exception:" + Log.getStackTraceString(e));
            mMediaCodec.release();
            mMediaCodec = null;
            return -999;
        }
    }

    /*---------------------------------async decode--------------------------------------------*/
    private void asyncSetExtraHeader(byte[] extraData, int timeoutInMs, int index) {
        // Async variant that uses the index handed over by the codec callback instead of dequeuing
        // one. With a non-negative index it makes one attempt and leaves the loop; with a negative
        // one it returns only after timeoutInMs has passed.
        if(mMediaCodec == null) {
            HYCodecLog.error(TAG, "asyncSetExtraHeader no mDecoder");
            return;
        }

        if(extraData == null) {
            HYCodecLog.error(TAG, "asyncSetExtraHeader extraData == null");
            return;
        }

        long startTime = System.currentTimeMillis();
        try {
            while(true) {
                if(index >= 0) {
                    // getInputBuffer(index) exists from API 21; async mode never fills
                    // mInputBuffers.
                    ByteBuffer buf = mMediaCodec.getInputBuffer(index);
                    if(null != buf) {
                        buf.clear();
                        buf.put(extraData);
                        mMediaCodec.queueInputBuffer(index, 0, extraData.length, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
                        mIsInputExtrData = true;

                        HYCodecLog.info(TAG, "asyncSetExtraHeader done index:" + index + " len:" + extraData.length);
                        break;
                    } else {
                        HYCodecLog.error(TAG, "asyncSetExtraHeader buf==null inputBuffers:" + mInputBuffers + " index:" + index);
                        break;
                    }
                } else {
                    if((System.currentTimeMillis() - startTime) > timeoutInMs) {
                        HYCodecLog.error(TAG, "asyncSetExtraHeader fail timeout");
                        break;
                    }
                }
            }
        } catch (Exception e) {
            HYCodecLog.error(TAG, "asyncSetExtraHeader fail:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Async counterpart of offer. The index comes from HYDecoderListener.onInputBufferAvailable.
     * No frame is queued until a header set by setExtraHeader has gone in.
     */
    public int asyncOffer(byte[] buf, int size, long pts, int index) {
        if (mMediaCodec == null) {
            if(((mDecodeErrorCnt++) % 30000) == 0) {
                HYCodecLog.error(TAG, "mMediaCodec is null " + mDecodeErrorCnt);
            }
            return -1002;
        }

        // -1003 tells the caller that setupAsyncMode did not enable async mode.
        if(!mIsAsyncMode) {
            return -1003;
        }

        try {
            // The header uses up this index, so the frame is not queued, and -100 asks the caller
            // to send it again with the next available index.
            if(!mIsInputExtrData && mExtraData != null) {
                asyncSetExtraHeader(mExtraData, mInputExtraDataTimeoutInMs, index);
                return -100;
            }

            // Unlike offer, this path records neither mInputCount nor mInputTimes.
            if (index >= 0) {
                ByteBuffer dst = mMediaCodec.getInputBuffer(index);
                if(dst != null) {
                    dst.clear();
                    dst.put(buf);
                    mMediaCodec.queueInputBuffer(index, 0, size, pts, 0);
                } else {
                    return -100;
                }
            } else {
                mDequeueFailCount++;
                return -100;
            }
        } catch (Exception e) {
            HYCodecLog.error(TAG, "decode exception:" + Log.getStackTraceString(e));
            return -999;
        }

        return 0;
    }

    /* default sync decode mode */
    public int decodeRender(byte[] buf, int size, long pts) {
        // Queues at most one frame (a null buf skips input and only drains), then loops until one
        // output frame is released or none is ready. The return values add up: -100 for no input
        // slot, INFO_TRY_AGAIN_LATER (-1) for no output, and INFO_OUTPUT_FORMAT_CHANGED (-2) when
        // a format change came before the frame. Example: no input slot and no output gives -100 +
        // -1 = -101.
        int ret = 0;
        // keeps the output format change seen before a frame came out
        int formatChanged = 0;
        if (mMediaCodec == null) {
            return -1002;
        }

        try {
            // The header must enter the codec before the first frame.
            innerSetExtraHeader(mExtraData, mInputExtraDataTimeoutInMs);
            if(buf != null) {
                /* 1. decode */
                long startTime = System.currentTimeMillis();
                int index = mMediaCodec.dequeueInputBuffer(10000);
                if (index >= 0) {
                    ByteBuffer dst = mInputBuffers[index];
                    if(null != dst) {
                        dst.clear();
                        dst.put(buf);
                        mMediaCodec.queueInputBuffer(index, 0, size, pts, 0);

                        mInputCount++;
                        mInputTimes.put(pts / 1000, startTime);
                    } else {
                        HYCodecLog.debug(TAG, "decode buf==null inputBuffers:" + mInputBuffers + " index:" + index);
                        mInputBuffers = mMediaCodec.getInputBuffers();
                        HYCodecLog.debug(TAG, "decode getInputBuffers:" + mInputBuffers);
                    }
                } else {
                    mDequeueFailCount++;
                    ret = -100;
                }
            }

            /* 2. render & release each frame */
            int index;
            while (true) {
                // Format-change and buffers-changed results loop again, so one call may wait
                // mDequeTimeOut several times.
                index = mMediaCodec.dequeueOutputBuffer(mOutputBufferInfo, mDequeTimeOut);
                if (index >= 0) {
                    mReleaseCount++;

                    stat();

                    if(mRenderMinPts > 0 && !isBiggerPts(mOutputBufferInfo.presentationTimeUs / 1000, mRenderMinPts)) {
                        HYCodecLog.info(TAG, "mRenderMinPts:" + mRenderMinPts + " > curframepts:"  + (mOutputBufferInfo.presentationTimeUs / 1000));
                        mMediaCodec.releaseOutputBuffer(index, false);
                    } else {
                        mRenderMinPts = 0;

                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mMediaCodec.releaseOutputBuffer(index, (mOutputBufferInfo.presentationTimeUs * 1000));
                        } else {
                            mMediaCodec.releaseOutputBuffer(index, true);
                        }
                    }
                    // A format change followed by no frame is not reported here; only the -1 from
                    // the try-again branch is added.
                    ret += formatChanged;
                    break;
                } else {
                    if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        HYCodecLog.info(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                    } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        HYCodecLog.info(TAG, "output format changed");
                        mOutputFormat = mMediaCodec.getOutputFormat();
                        formatChanged = index;
                    } else {
                        HYCodecLog.debug(TAG, "dequeueOutputBuffer error: " + index);
                        // Reached for any other negative code, in practice INFO_TRY_AGAIN_LATER.
                        ret += MediaCodec.INFO_TRY_AGAIN_LATER;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            HYCodecLog.error(TAG, "decode exception:" + Log.getStackTraceString(e));
            // The codec is dropped, and later calls return -1002 until a start or restart.
            mMediaCodec.release();
            mMediaCodec = null;
            ret = -999;
        }

        return ret;
    }

    /**
     * Queues one frame, then takes one output result without releasing it. A non-negative return
     * is an output buffer index that the caller must hand back through releaseBuffer, optionally
     * reading it first with getOutputBuffer, getOutputBufferData or getOutputImage. This path
     * sends no header, records no input time and skips stat(), so it adds nothing to the delay
     * figures.
     */
    public int decode(byte[] buf, int size, long pts) {
        int ret = 0;
        if (mMediaCodec == null) {
            return -1002;
        }

        try {
            int index = mMediaCodec.dequeueInputBuffer(10000);
            if (index >= 0) {
                ByteBuffer dst = mInputBuffers[index];
                if(null != dst) {
                    dst.clear();
                    dst.put(buf);
                    mMediaCodec.queueInputBuffer(index, 0, size, pts, 0);
                    mInputCount++;
                } else {
                    HYCodecLog.debug(TAG, "decode buf==null inputBuffers:" + mInputBuffers + " index:" + index);
                    mInputBuffers = mMediaCodec.getInputBuffers();
                    HYCodecLog.debug(TAG, "decode getInputBuffers:" + mInputBuffers);
                }
            } else {
                mDequeueFailCount++;
                return -100;
            }

            // Runs only once, because the trailing break ends it; only INFO_OUTPUT_BUFFERS_CHANGED
            // continues to another dequeue.
            while (true) {
                index = mMediaCodec.dequeueOutputBuffer(mOutputBufferInfo, 10000);
                if (index >= 0) {
                    mOutputCount++;
                    ret = index;
                } else {
                    if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        HYCodecLog.info(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                        continue;
                    } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        mOutputFormat = mMediaCodec.getOutputFormat();
                        ret = index;
                    } else {
                        if (index != MediaCodec.INFO_TRY_AGAIN_LATER) {
                            HYCodecLog.debug(TAG, "dequeueOutputBuffer error: " + index);
                        }
                        ret = index;
                    }
                }
                break;
            }
        } catch (Exception e) {
            HYCodecLog.error(TAG, "decode exception:" + Log.getStackTraceString(e));
            mMediaCodec.release();
            mMediaCodec = null;
            ret = -999;
        }

        return ret;
    }

    public long getRenderPts() {
        // Microseconds of the last frame dequeued in sync mode or delivered by the async callback;
        // 0 after release clears the info.
        if (mOutputBufferInfo != null) {
            return mOutputBufferInfo.presentationTimeUs;
        }
        return 0;
    }

    public long getDecodeDelay() {
        return mDecodeDelay;
    }

    public long getMaxDecodeDelay() {
        return mMaxDecodeDelay;
    }

    public long getAvgDecodeDelay() {
        // Integer ms over every output frame so far; for example, delays 10 and 20 plus one
        // unmatched frame give 30 / 3 = 10.
        return mTotalDecodeCnt > 0 ? mTotalDecodeDelay / mTotalDecodeCnt : 0;
    }

    public long getPhasedDecodeDelay() {
        long avg = 0;
        // Averages only the frames since the previous call and then resets; two calls with no
        // output between them give 0 the second time.
        avg = mPhasedCount > 0 ? mPhasedTotalDelay / mPhasedCount : 0;

        mPhasedCount = 0;
        mPhasedTotalDelay = 0;

        return avg;
    }

    public void releaseBuffer(int index) {
        // Drops every pending input time, so frames already queued will find no match in stat().
        mInputTimes.clear();
        if (mMediaCodec != null && index >= 0) {
            try {
                mReleaseCount++;
                // Renders to the surface when one is set; otherwise it just gives the buffer back
                // to the codec.
                mMediaCodec.releaseOutputBuffer(index, mOutputSurface != null);
            } catch(Exception e) {
                HYCodecLog.error(TAG, "releaseBuffer exception:" + Log.getStackTraceString(e));
            }
        } else {
            HYCodecLog.error(TAG, "mediacodec is null or index wrong:" + index);
        }
    }

    public ByteBuffer getOutputBuffer(int index) {
        if(mMediaCodec == null) {
            return null;
        }

        // In surface mode the output is not readable here and null is returned; before API 21 the
        // buffer comes from the output-buffer array.
        if(mOutputSurface == null) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return mMediaCodec.getOutputBuffer(index);
            } else {
                return mMediaCodec.getOutputBuffers()[index];
            }
        } else {
            return null;
        }
    }

    public byte[] getOutputBufferData(int index) {
        ByteBuffer buff = getOutputBuffer(index);

        // Copies the bytes from position to limit; this must happen before releaseBuffer gives the
        // index back to the codec.
        byte[] data = new byte[buff.limit() - buff.position()]; // 缓冲区内数据总量
        buff.get(data);
        return data;
    }

    public void flush() {
        if (mMediaCodec == null) {
            HYCodecLog.error(TAG, "mMediaCodec is null");
            return;
        }
        HYCodecLog.info(TAG, "mediacodec flush");
        // mIsInputExtrData is not cleared here, so the header is not queued again after a flush.
        mMediaCodec.flush();
        if (mIsAsyncMode) {
            // In async mode MediaCodec stops calling back after flush until start() is called
            // again; sync mode can dequeue straight away.
            mMediaCodec.start();
        }
    }

    public void setVideoRenderMinPts(long pts) {
        // Milliseconds, compared with output pts / 1000; for example 5000 drops output until a
        // frame after 5 s appears.
        mRenderMinPts = pts;
    }

    public void enableLowDelayMode(boolean enable) {
        HYCodecLog.info(TAG, "enableLowDelayMode enable= " + enable);
        // Read only by createMediaCodec, so it applies from the next start or restart.
        mLowDelayMode = enable;
    }

    public void setDequeTimeout(long us) {
        // Microseconds, used only by decodeRender's output loop.
        mDequeTimeOut = us;
    }

    public void setRotateAngle(float angle) {
        HYCodecLog.info(TAG, "setRotateAngle angle=" + angle);
        // The fraction is truncated, so 90.7 becomes 90; only values above 0 are applied at codec
        // creation.
        mRotateAngle = (int)angle;
    }

    public int release() {
        HYCodecLog.info(TAG, "release:" + mMediaCodec);

        // The async looper is quit before the codec is released. The instance cannot start again
        // afterwards, because mOutputBufferInfo and mCodecList are null. Always returns 0.
        stopAsyncMode();
        releaseMediaCodec();
        mOutputSurface = null;
        mInputFormat = null;
        mOutputBufferInfo = null;
        if(mLogTimer != null) {
            mLogTimer.cancel();
        }
        if(mCodecList != null) {
            mCodecList.clear();
            mCodecList = null;
        }

        return 0;
    }

    private void printDecodeInfo() {
        // Runs on the timer thread. The average uses the totals that never reset, while the four
        // counters are zeroed after each log, so they read as counts per second; input:30 means 30
        // frames queued in the last second.
        long avg = 0;
        if(mTotalDecodeCnt > 0 && mTotalDecodeDelay > 0) {
            avg = mTotalDecodeDelay/mTotalDecodeCnt;
        }
        HYCodecLog.info(TAG, "decoder input:" + mInputCount + ", output: " + mOutputCount +
                ", dequefail: " + mDequeueFailCount + ", release:" + mReleaseCount +
                ", avgDelay:" + avg + ", maxDelay:" + mMaxDecodeDelay);

        mInputCount = 0;
        mOutputCount = 0;
        mDequeueFailCount = 0;
        mReleaseCount = 0;
    }

    public void setupAsyncMode(HYDecoderListener decoderListener) {
        // Below API 21 async mode stays off and the sync methods apply; otherwise this must run
        // before startDecoder, because createMediaCodec installs the callback only when the flag
        // is set.
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mIsAsyncMode = false;
            return;
        }

        // Each call starts a new thread whose looper later receives the callbacks and release
        // work.
        HandlerThread ht = new HandlerThread("HYCDecAdr");
        ht.start();
        mDecHandler = new Handler(ht.getLooper());
        mDecoderListener = decoderListener;
        mIsAsyncMode = true;
    }

    public void updateCodecNameList(ArrayList<String> codecList) {
        HYCodecLog.info(TAG, "setCodecNameList codecList:" + codecList);
        // Names are appended, with duplicates kept; a null or empty list leaves codec selection
        // unchanged, and the flag takes effect at the next codec creation.
        if(codecList != null && codecList.size() > 0) {
            mCodecList.addAll(codecList);

            mEnableByCodec = true;
        }
    }

    private void stopAsyncMode() {
        if(mDecHandler == null) {
            return;
        }

        try {
            // quitSafely (API 18+) still runs messages already due, while quit drops every pending
            // message.
            if(Build.VERSION.SDK_INT >= 18) {
                mDecHandler.getLooper().quitSafely();
            } else {
                mDecHandler.getLooper().quit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIsAsyncMode = false;
        mDecoderListener = null;
    }

    private void setAsyncModeCallback() {
        // Must run before configure, since MediaCodec accepts an async callback only before it is
        // configured.
        if(!mIsAsyncMode || android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        MediaCodec.Callback cb = new MediaCodec.Callback() {
            @Override
            public void onInputBufferAvailable(MediaCodec codec, int index) {
                if(mDecoderListener != null) {
                    // The caller answers with asyncOffer using this index.
                    mDecoderListener.onInputBufferAvailable(index);
                }
            }

            @Override
            public void onOutputBufferAvailable(MediaCodec codec, final int index, final MediaCodec.BufferInfo info) {
                if(mDecHandler != null) {
                    // Release and rendering run on the decoder thread instead of the codec's
                    // callback thread.
                    mDecHandler.post(new Runnable() {
                        public void run() {
                            mOutputBufferInfo = info;
                            // A local copy, so a release that sets the field to null between the
                            // check and the call cannot reach this code as null.
                            MediaCodec dec = mMediaCodec;
                            if(dec == null) {
                                return;
                            }
                            try {
                                // Converts µs to ns so the surface presents the frame at its pts.
                                dec.releaseOutputBuffer(index, (info.presentationTimeUs * 1000));
                            } catch (IllegalStateException e) {
                                HYCodecLog.error(TAG, "releaseOutputBuffer fail:" + Log.getStackTraceString(e));
                                return;
                            }

                            HYDecoderListener listener = mDecoderListener;
                            if(listener != null) {
                                // mDecodeDelay is passed as it stands; the async path never calls
                                // stat(), so the value comes only from earlier sync decoding.
                                listener.onOutputBufferAvailable(info.presentationTimeUs, mDecodeDelay);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(MediaCodec codec, MediaCodec.CodecException e) {
                HYCodecLog.info(TAG, "onError:" + e.getMessage());
                if(mDecoderListener != null) {
                    mDecoderListener.onError(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
                HYCodecLog.info(TAG, "output format changed:" + format);
                mOutputFormat = format;
                if(mDecoderListener != null) {
                    mDecoderListener.onOutputFormatChanged(mOutputFormat);
                }
            }
        };

        if (android.os.Build.VERSION.SDK_INT >= 23) {
            // The handler-taking overload exists from API 23; on 21 and 22 callbacks go to the
            // codec's default looper rather than mDecHandler.
            mMediaCodec.setCallback(cb, mDecHandler);
        } else {
            mMediaCodec.setCallback(cb);
        }
    }

    private void createMediaCodec() {
        // A fresh codec has no header yet, so the next frame path queues mExtraData again.
        mIsInputExtrData = false;
        try {
            if (mLowDelayMode && (android.os.Build.VERSION.SDK_INT >= 23)) {
                HYCodecLog.info(TAG, "Set KEY_OPERATING_RATE MAX");
                // Short.MAX_VALUE (32767) as the operating rate asks the codec to decode as fast
                // as it can rather than at real-time pace.
                mInputFormat.setInteger(MediaFormat.KEY_OPERATING_RATE, Short.MAX_VALUE);
            }

            if(mRotateAngle > 0) {
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    mInputFormat.setInteger(MediaFormat.KEY_ROTATION, mRotateAngle);
                } else {
                    // Before API 23 the same key is set by its literal string, which is the value
                    // of MediaFormat.KEY_ROTATION.
                    mInputFormat.setInteger("rotation-degrees", mRotateAngle);
                }
            }

            HYCodecLog.info(TAG, "createMediaCodec format:" + mInputFormat.toString() );
            if(mEnableByCodec) {
                // If no allowed decoder supports the MIME type, creation falls back to the default
                // decoder for the type and turns the allowlist off for later creations.
                String codecName = findBestDecoder(mInputFormat.getString(MediaFormat.KEY_MIME));
                if(codecName != null) {
                    mMediaCodec = MediaCodec.createByCodecName(codecName);
                } else {
                    //need fallback
                    mEnableByCodec = false;
                    mMediaCodec = MediaCodec.createDecoderByType(mInputFormat.getString(MediaFormat.KEY_MIME));
                }
            } else {
                mMediaCodec = MediaCodec.createDecoderByType(mInputFormat.getString(MediaFormat.KEY_MIME));
            }

            // The order is fixed: callback, then configure, then start.
            setAsyncModeCallback();
            mMediaCodec.configure(mInputFormat, mOutputSurface, null, 0);
            mMediaCodec.start();

            if (!mIsAsyncMode) {
                // Only sync mode reads from this array; async mode fetches buffers by index.
                mInputBuffers = mMediaCodec.getInputBuffers();
            }

            // MediaCodec.getName exists from API 18.
            if(Build.VERSION.SDK_INT >= 18) {
                HYCodecLog.info(TAG, "createMediaCodec codecName:" + mMediaCodec.getName() +
                        " mEnableByCodec:" + mEnableByCodec);
            }

            HYCodecLog.info(TAG, "createMediaCodec success surface:" + mOutputSurface + ", async:" + mIsAsyncMode + ", codec:" + this.mMediaCodec);
        } catch (Exception e) {
            HYCodecLog.error(TAG, "createMediaCodec failed:" + Log.getStackTraceString(e));
            // The inner try also covers a failure in creation itself, where mMediaCodec is still
            // null; either way the codec ends up null and the start methods return -1005.
            try {
                mMediaCodec.release();
            } catch (Exception e1) {
                HYCodecLog.error(TAG, "releaseMediaCodec failed:" + Log.getStackTraceString(e1));
            }
            mMediaCodec = null;
        }
    }

    private void releaseMediaCodec() {
        HYCodecLog.info(TAG, "releaseMediaCodec:" + this.mMediaCodec);

        // Stop comes before release; if either throws, the references are still dropped, so the
        // old codec is never used again.
        if (mMediaCodec != null) {
            try {
                mMediaCodec.stop();
                mMediaCodec.release();
            } catch(Exception e) {
                HYCodecLog.error(TAG, "releaseMediaCodec fail:" + Log.getStackTraceString(e));
            }
            mMediaCodec = null;
            mInputBuffers = null;
        }
    }

    //find first matched
    private String findBestDecoder(String mime) {
        // Walks the codec list from its last entry down, so the allowed decoder that appears
        // latest in MediaCodecList wins and the order of mCodecList does not matter. Example: if
        // decoders 0 and 2 both support the MIME type and are in the list, decoder 2 is returned.
        int last = MediaCodecList.getCodecCount();
        for (int i = last - 1; i >= 0; i--) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                continue;
            }

            if (!isSupportMime(codecInfo, mime)) {
                HYCodecLog.info(TAG, "not support MIME=" + mime);
                continue;
            }

            HYCodecLog.info(TAG, "findBestDecoder codec=" + codecInfo.getName());
            if (mCodecList.contains(codecInfo.getName())) {
                return codecInfo.getName();
            }
        }
        return null;
    }

    private boolean isSupportMime(MediaCodecInfo codecInfo, String mime) {
        // Case-insensitive, matching the comparison in isCodecSupported.
        String[] types = codecInfo.getSupportedTypes();
        for (int j = 0; j < types.length; j++) {
            if (mime.equalsIgnoreCase(types[j])) {
                return true;
            }
        }

        return false;
    }

    private boolean isBiggerPts(long curFramePts, long refMinPts) {
        // True when the frame is strictly later, so a frame equal to the threshold is dropped. A
        // reference that is more than Integer.MAX_VALUE (2147483647 ms) ahead also counts as
        // passed. Example: ref 1000 with cur 1000 gives false; ref 3000000000 with cur 10 gives
        // true.
        if((curFramePts > refMinPts) || ((refMinPts - curFramePts) > Integer.MAX_VALUE)) {
            return true;
        }

        return false;
    }
}
