/*
 * Plays one hardware-decoded video stream. A data source pushes stream configs and frames in
 * through the DataSourceListener callbacks, and frames wait in a pool. A single HandlerThread
 * worker takes them from the pool and feeds them to the hard decoder, which outputs to one of
 * three targets: a render's offscreen surface, an external surface, or a direct view surface.
 * Lifecycle calls such as startPlay, stopPlay, release, setMIME and setExternalSurface post
 * messages, so decoder and surface changes run in order on that one worker thread. The decode pass
 * reposts itself while mIsContinueDecode is set and parks in State.IDLE when the pool is empty;
 * onVideoFrame wakes it under mStateLock. Decoder and render callbacks record per-pts timings in
 * two maps and send batched render notifications upward.
 */
package com.dallevex.sdk.live.video.harddecode;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.Surface;

import com.dallevex.sdk.api.HYConstant;
import com.dallevex.sdk.live.HYMedia;
import com.dallevex.sdk.live.MediaEvent;
import com.dallevex.sdk.live.MediaInvoke;
import com.dallevex.sdk.live.YCMediaRequest;
import com.dallevex.sdk.live.utils.YCLog;
import com.dallevex.sdk.live.video.deprecate.OMXRealDecoder.OMXDecoderData;
import com.dallevex.sdk.live.video.deprecate.OMXRealDecoder.OMXDecoderDataPool;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Implements the source listener so config, frame, flush and end events arrive here; each of them
 * either updates the pool or posts work to the worker handler.
 */
public class HYMHardVideoPlayer extends HYMVideoPlayer implements HYMDataSource.DataSourceListener {

    static final String TAG = "HYMediaPlayer/HardVideoPlayer";

    /**
     * Message codes handled by the switch in setupWorker. Every handle* method runs only on the
     * worker thread through these codes.
     */
    private static final int kMsgStartPlay = 1;
    private static final int kMsgStopPlay = 2;
    private static final int kMsgDecodeVideo = 3;
    private static final int kMsgVideoConfig = 4;
    private static final int kMsgVideoClose = 5;
    private static final int kMsgDecoderTryAgainTooMuch = 6;
    private static final int kMsgOffscreenSurfaceCreated = 7;
    private static final int kMsgRelease = 8;
    private static final int kMsgPrintLog = 9;
    private static final int kMsgVideoMIME = 10;
    private static final int kMsgExternalSurface = 11;
    private static final int kMsgSetRenderMinPts = 12;
    private static final int kMsgVideoDecoderFlush = 13;
    private static final int kMsgReleaseHWDecoder = 14;

    /**
     * IDLE means no decode message is pending, so the next onVideoFrame must post one. WORKING
     * means a decode pass has been reposted.
     */
    private enum State {
        IDLE,
        WORKING
    }

    private HYMDataSource mDataSource;
    private HYMVideoLayout mVideoLayout;
    private HYMediaConfig mMediaConfig;
    private HYMediaPlayer.OnErrorListener mErrorListener;
    private HYMediaPlayer.OnRenderListener mRenderListener;
    private HYMediaPlayer.OnSeiDataListener mSeiDataListener;
    private HYMediaPlayer.OnVideoSizeListener mSizeListener;
    private HYMediaPlayer.OnVideoFormatListener mFormatListener;
    private HYMediaPlayer.OnMonitorListener mMonitorListener;
    private HYMVideoHeader mVideoHeader;
    /**
     * Compared in onDecodeTooSlow against the pool's queued plus dropped frame counts. The
     * constructor replaces it with the global threshold when that value is positive.
     */
    private int mDecoderPoolThreshold = 80;
    /**
     * videoRenderNotify holds back a batch while the pts span from its oldest entry is under this
     * value and fewer than kNotifySizeGap entries are queued.
     */
    private final long kNotifyTimeGap = 500;
    private final long kNotifySizeGap = 15;
    /**
     * Batch of render notifications. It is filled and flushed by videoRenderNotify and cleared
     * after each flush.
     */
    private ArrayList<MediaInvoke.VideoRenderNotify> mVideoRenderNotifies = new ArrayList<>();
    /**
     * Both maps are keyed by pts and filled in onDecodedPtsChanged. This one holds receive times,
     * the next holds decode-output tick counts. onRenderedPtsChanged removes the entries, and
     * handleRelease nulls both maps.
     */
    private Map<Long, Long> mMapToDecodeTime = null;
    private Map<Long, Long> mMapDecodedTime = null;

    private OMXDecoderDataPool mDataPool;
    private HYMVideoRender mVideoRender;
    private HYMHardVideoDecoder mVideoDecoder;

    private HandlerThread mWorkThread;
    private Handler mWorkHandler;

    private int mWidth = 0;
    private int mHeight = 0;
    private int mFps = 0;

    /**
     * Read and written under mStateLock in onVideoFrame and in the idle branch of
     * handleDecodeVideo, so a frame that arrives while a pass ends still triggers a decode.
     */
    private State mState = State.IDLE;
    private boolean mStopPrintLog = false;
    /**
     * Gate for the self-reposting decode loop. handleVideoConfig and handleTryAgainTooMuch set it;
     * stop, stream end, codec exceptions and decode errors clear it.
     */
    private boolean mIsContinueDecode = false;
    private boolean mEnableVRMode = false;
    private boolean mFirstRenderNotify = false;
    /**
     * Counts decode passes that found no frame or no free input buffer; it is reported on first
     * output and reset by handleStopPlay.
     */
    private long mIdleCount;
    /**
     * Frames received since the last handlePrintLog. The no-output check uses it, and it is reset
     * every period.
     */
    private int mReceiveCount;
    private long mStartPlayTime;
    private long mSetHeaderTime;
    private long mLastLogTime;

    private final Object mVideoRenderLock = new Object();
    private final Object mIndexListLock = new Object();
    private final Object mStateLock = new Object();
    /**
     * Set by a decoder flush so that the next handlePrintLog does not raise a no-output error in
     * non-direct mode; handlePrintLog then clears it.
     */
    private boolean mFlushFlag = false;
    /**
     * Last rendered rectangle as left, top, right, bottom. It is written from the render callback
     * and set to null on release.
     */
    private int[] mRenderPosition = null;
    private long mRenderPts;
    /**
     * When true there is no render object: the decoder outputs straight into the view's Surface,
     * and render start is tracked through mIsFirstFrame and mIsRenderStart.
     */
    private boolean mDirectSurfaceMode = false;
    private boolean mIsDecoderInited = false;
    /**
     * Set by release() before posting kMsgRelease, so onSurfaceDestroyed stops posting a decoder
     * release and waiting on a handler that is about to quit.
     */
    private boolean mReleaseFlag = false;
    /**
     * Handshake between onSurfaceDestroyed and the worker. handleReleaseHWDecoder and
     * handleRelease each release one permit to end that wait.
     */
    protected Semaphore mReleaseDecoderSem = new Semaphore(0);
    private DecoderStatistic mStatistic;

    private boolean mIsFirstFrame = false;
    private boolean mIsRenderStart = false;

    private HYMDirectSurfaceView mDirectSurfaceView;
    private Surface mDirectSurface;
    private boolean mEnableDecoderAsync = false;
    /**
     * Free codec input-buffer indices in arrival order. It exists only in async decode mode and is
     * guarded by mIndexListLock.
     */
    private LinkedList<Integer> mIndexList;

    private String mDescription;

    /**
     * Callbacks from the hard decoder. They record timing per pts, report first output and errors,
     * and can stop the decode loop.
     */
    private HYMHardVideoDecoder.VideoDecoderListener mDecoderListener = new HYMHardVideoDecoder.VideoDecoderListener() {
        @Override
        public void onFirstFrameDecoded() {
            // The two delays are measured from startPlay and from the latest stream config.
            YCLog.info(TAG, "decode delay:" + (System.currentTimeMillis() - mStartPlayTime) + ":"
                    + (System.currentTimeMillis() - mSetHeaderTime) + mVideoDecoder.printLog() + " idle:" + mIdleCount + mDescription);

            // With no render in direct mode, this flag stands in for a render-start event;
            // handleDecodeVideo raises onRenderStart once the view layout has finished.
            if (mDirectSurfaceMode) {
                mIsFirstFrame = true;
                YCLog.info(TAG, "onFirstFrameRendering" + mDescription);
            }
        }

        @Override
        public void onDecodedPtsChanged(long pts, long dts, long recvTime, long decodeTime) {
            // Kept for getRenderPTS and as the key for looking up SEI at render time.
            mRenderPts = pts;
            if (mVideoRender != null) {
                mVideoRender.setRenderPts(pts);
            }

            // Entries are removed only by the render's onRenderedPtsChanged, so they are stored
            // only while a render exists; otherwise they would never be removed.
            if (mMapToDecodeTime != null && mVideoRender != null) {
                mMapToDecodeTime.put(pts, recvTime);
            }
            if (mMapDecodedTime != null && mVideoRender != null) {
                mMapDecodedTime.put(pts, HYMedia.getSdkTickCount());
            }

            if (mStatistic != null) {
                mStatistic.addOutputItem();
            }

            // Without a render, decoder output counts as render completion, so the decode time is
            // passed as both the decoded time and the completion time.
            if (mDirectSurfaceMode) {
                videoRenderNotify(mDataSource.getGroupId(), mDataSource.getStreamId(), pts, recvTime, decodeTime, decodeTime);
            }
        }

        @Override
        public void onDecodeTryAgainTooMuch() {
            YCLog.info(TAG, "onDecodeTryAgainTooMuch" + mDescription);
            // The loop is stopped before the recreate message is posted, so no decode pass reposts
            // itself ahead of it; handleTryAgainTooMuch turns the loop back on.
            mIsContinueDecode = false;
            mWorkHandler.sendEmptyMessage(kMsgDecoderTryAgainTooMuch);
        }

        @Override
        public void onDecodeTooSlow(int decodedFps) {
            if (mDataPool != null) {
                YCLog.info(TAG, "onDecodeTooSlow decodedFps:" + decodedFps + " poolSize:" + mDataPool.getPoolSize()
                        + " queueSize:" + mDataPool.getRealQueueSize() + " dropB:" + mDataPool.getDropBFrames()
                        + " realDrop:" + mDataPool.getRealDropSize() + " threshold:" + mDecoderPoolThreshold + mDescription);
                // For example, 50 queued plus 20 dropped B frames plus 15 other drops is 85, which
                // is above 80, so a slow-decoder request goes out with the decoded and source fps.
                if ((mDataPool.getRealQueueSize() + mDataPool.getDropBFrames() + mDataPool.getRealDropSize()) > mDecoderPoolThreshold) {
                    HYMedia.getInstance().requestMethod(new YCMediaRequest.YCDecoderSlowNotify(mDataSource.getStreamId(), decodedFps, mFps));
                }
            }
        }

        @Override
        public void onDecodeError(HYConstant.LivePlayerError e) {
            YCLog.info(TAG, "onDecodeError:" + e + " listener:" + mErrorListener + mDescription);
            processDecodeError(e);
        }

        @Override
        public void onOutputFormatChanged(MediaFormat newFormat) {
            YCLog.info(TAG, "onOutputFormatChanged" + newFormat + mDescription);
            if (mFormatListener != null) {
                mFormatListener.onVideoFormatChanged(newFormat);
            }
        }

        @Override
        public void onCodecException(Exception e) {
            YCLog.info(TAG, "onCodecException:" + e + " listener:" + mErrorListener + mDescription);
            // Drops queued frames and halts the loop. This always reports CODEC_EXCEPTION,
            // whatever the exception was.
            mDataPool.clear();
            mIsContinueDecode = false;
            if (mErrorListener != null) {
                mErrorListener.onError(HYConstant.LivePlayerError.CODEC_EXCEPTION);
            }
        }
    };

    /**
     * The render hands over its offscreen surface here. Attaching it is posted so the decoder's
     * surface changes only on the worker thread.
     */
    private OnOffscreenSurfaceListener mOffscreenSurfaceListener = new OnOffscreenSurfaceListener() {
        @Override
        public void onOffscreenSurfaceCreated(Surface surface) {
            YCLog.info(TAG, "onOffscreenSurfaceCreated" + mDescription);
            mWorkHandler.sendMessage(mWorkHandler.obtainMessage(kMsgOffscreenSurfaceCreated, surface));
        }
    };

    private HYMVideoView.OnSurfaceListener surfaceListener = new HYMVideoView.OnSurfaceListener() {
        @Override
        public void onSurfaceCreated(Object surface) {
            // Only stored here. The decoder is created with this surface later, in
            // handleDecodeVideo or handleVideoConfig, whichever runs first.
            if (mDirectSurfaceMode && null != surface) {
                YCLog.info(TAG, "onSurfaceCreated in DirectSurface mode " + surface + mDescription);

                mDirectSurface = (Surface) surface;
            }
        }

        @Override
        public void onSurfaceChanged(Object surface, int width, int height, int parentWidth, int parentHeight, HYConstant.ScaleMode scaleMode) {
            // Passes the view's surface together with its size, parent size and scale mode on to
            // the render, if one exists.
            HYOutputSurface outputSurface = new HYOutputSurface();
            outputSurface.surface = surface;
            outputSurface.width = width;
            outputSurface.height = height;
            outputSurface.parentHeight = parentHeight;
            outputSurface.parentWidth = parentWidth;
            outputSurface.scaleMode = scaleMode;
            synchronized (mVideoRenderLock) {
                YCLog.info(TAG, "onSurfaceChanged surface:" + surface + " videoRender:" + mVideoRender + mDescription);
                if (mVideoRender != null) {
                    mVideoRender.addOutputSurface(outputSurface);
                }
            }
        }

        @Override
        public void onSurfaceDestroyed(Object surface) {
            HYOutputSurface outputSurface = new HYOutputSurface();
            outputSurface.surface = surface;

            if (mDirectSurfaceMode) {
                YCLog.info(TAG, "onSurfaceDestroyed in DirectSurface mode, perimit:" + mReleaseDecoderSem.availablePermits() + mDescription);

                try {
                    // Drains stale permits, asks the worker to release the decoder, and waits up
                    // to 500 ms for its permit, so the decoder that draws into this surface is
                    // released before the callback returns. This is skipped once release has been
                    // requested, because the worker may already be quitting.
                    if (null != mWorkHandler && !mReleaseFlag) {
                        mReleaseDecoderSem.drainPermits();
                        mWorkHandler.sendMessage(mWorkHandler.obtainMessage(kMsgReleaseHWDecoder, outputSurface));

                        try {
                            if (mReleaseDecoderSem.tryAcquire(1, 500, TimeUnit.MILLISECONDS)) {
                                YCLog.info(TAG, "onSurfaceDestroyed acquire permit" + mReleaseDecoderSem.availablePermits() + mDescription);
                                // Puts the acquired permit back; the next surface destroy drains
                                // it again before waiting.
                                mReleaseDecoderSem.release();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            YCLog.error(TAG, YCLog.getExceptionString(e) + mDescription);
                        }
                    }
                } catch (Exception e) {
                    YCLog.error(TAG, YCLog.getExceptionString(e) + mDescription);
                }

                YCLog.info(TAG, "onSurfaceDestroyed leave permit:" + mReleaseDecoderSem.availablePermits() + mDescription);
                // Cleared after the wait so that later decode passes cannot create a decoder on
                // the destroyed surface.
                mDirectSurface = null;
            }

            synchronized (mVideoRenderLock) {
                YCLog.info(TAG, "onSurfaceDestroyed surface:" + surface + " videoRender:" + mVideoRender + mDescription);
                if (mVideoRender != null) {
                    mVideoRender.removeOutputSurface(outputSurface);
                }
            }
        }
    };

    /**
     * In async mode the codec reports free input buffers here; handleDecodeVideo takes them from
     * the head of the list.
     */
    private HYMHardVideoDecoder.AsyncModeListener mAsyncModeListener = new HYMHardVideoDecoder.AsyncModeListener() {
        @Override
        public void onInputBufferAvailable(int index) {
            synchronized (mIndexListLock) {
                mIndexList.add(index);
            }
        }
    };

    /**
     * The worker thread is created first, so the handler exists before any surface or decoder
     * callback can post to it. The output target is chosen in this order: a supplied external
     * surface, then direct surface if both the config and the global switch enable it, otherwise a
     * render.
     */
    public HYMHardVideoPlayer(HYMediaConfig configs, HYMediaPlayer.OnErrorListener listener) {
        YCLog.info(TAG, "constructor config:" + configs + " listener:" + listener + mDescription);

        mDescription = " " + configs.getString("description");
        mErrorListener = listener;
        mMediaConfig = configs;
        mEnableVRMode = mMediaConfig.getBoolean("VRMode");
        mVideoHeader = HYMVideoHeader.create(null, configs.getString("mime"));
        setupWorker();

        mDataPool = new OMXDecoderDataPool();

        mVideoDecoder = new HYMHardVideoDecoder(configs, mVideoHeader);
        mVideoDecoder.setVideoDecoderListener(mDecoderListener);

        // The assignment sits inside the condition, so mEnableDecoderAsync is set only when the
        // config flag is true and otherwise stays false. The index list and listener exist only
        // when both are true.
        if (configs.getBoolean("decode_async_mode") && (mEnableDecoderAsync = HYMedia.getInstance().getEnableDecodeAsyncMode())) {
            mIndexList = new LinkedList<>();
            mVideoDecoder.setAsyncModeListener(mAsyncModeListener);
        }

        // A global value of 0 or below keeps the default of 80.
        mDecoderPoolThreshold = HYMedia.getInstance().getDecoderPoolThreshold() > 0 ? HYMedia.getInstance().getDecoderPoolThreshold() : 80;

        mMapToDecodeTime = new ConcurrentHashMap<>();
        mMapDecodedTime = new ConcurrentHashMap<>();

        mRenderPosition = new int[4];

        if (configs.getBoolean("externalSurface") && configs.getSurface() != null) {
            mVideoDecoder.setOffscreenSurface(configs.getSurface());
        } else if (configs.getBoolean("directSurface") && HYMedia.getInstance().getEnableDirectSurface()) {
            YCLog.info(TAG, "enable DirectSurface Render" + mDescription);
            mDirectSurfaceMode = true;
            // The pool's decoder state stays false until a direct surface lets the decoder be
            // created; handleDecodeVideo or handleVideoConfig then sets it to true.
            mDataPool.setDecoderState(false);
        } else {
            setupVideoRender(mVideoHeader, configs.getBoolean("pluginFilterMode"));
        }
    }

    /**
     * The VR config chooses the VR render; otherwise a plain hard render is used, with the header
     * and plugin-filter flag. Both report back through the listener set below.
     */
    private void setupVideoRender(HYMVideoHeader header, boolean isPluginFilter) {
        if (mMediaConfig.getBoolean("VRMode")) {
            mVideoRender = new HYVRHardVideoRender(mMediaConfig, mDescription, mOffscreenSurfaceListener);
        } else {
            mVideoRender = new HYMHardVideoRender(mDescription, header, mOffscreenSurfaceListener, isPluginFilter);
        }
        mVideoRender.setRenderListener(new HYMediaPlayer.OnRenderListener() {
            @Override
            public void onRenderStart() {
                YCLog.info(TAG, "onRenderStart delay:" + (System.currentTimeMillis() - mStartPlayTime) + ":"
                        + (System.currentTimeMillis() - mSetHeaderTime) + mDescription);
                // The size is reported on render start only after a stream config has supplied
                // non-zero dimensions.
                if (mSizeListener != null && mWidth != 0 && mHeight != 0) {
                    mSizeListener.onVideoSizeChanged(mWidth, mHeight);
                }
                if (mRenderListener != null) {
                    mRenderListener.onRenderStart();
                }
                if (mMonitorListener != null) {
                    mMonitorListener.onFirstFrameRendering(0, System.currentTimeMillis());
                }
            }

            @Override
            public void onRenderingInfo(int left, int top, int width, int height) {
                // Converts width and height into right and bottom edges.
                if (mRenderPosition != null) {
                    mRenderPosition[0] = left;
                    mRenderPosition[1] = top;
                    mRenderPosition[2] = left + width;
                    mRenderPosition[3] = top + height;
                }

                // The SEI blob is a 4-byte entry count followed by entries of a 4-byte type, a
                // 4-byte payload size and the payload, each field little-endian. Each bounds check
                // below returns before any listener runs, so a truncated blob delivers nothing, not
                // even the raw onSeiDataAndType call.
                byte[] seiData = mDataPool.getSei(mDataSource.getStreamId(), mDataSource.getGroupId(), mRenderPts);
                if (seiData != null && seiData.length > 4 && mSeiDataListener != null) {
                    Vector<MediaEvent.OneVideoSei> seiDataVector = new Vector<>();
                    int indexStart = 0;
                    int indexEnd = 4;
                    if (seiData.length < indexEnd){
                        YCLog.error(TAG, "hardVideoPlayer onRenderingInfo seiData size error!");
                        return;
                    }
                    ByteBuffer seiBuffer = ByteBuffer.wrap(seiData).order(ByteOrder.LITTLE_ENDIAN);
                    // Entry count from the blob's first 4 bytes; a count of 0 or less skips
                    // parsing and delivers only the raw blob.
                    int filterNum = seiBuffer.getInt(indexStart);
                    while (filterNum > 0) {
                        MediaEvent.OneVideoSei videoSei = new MediaEvent.OneVideoSei();
                        indexStart = indexEnd;
                        indexEnd = indexStart + 4;
                        if (seiData.length < indexEnd){
                            YCLog.error(TAG, "hardVideoPlayer onRenderingInfo seiData size error!");
                            return;
                        }
                        videoSei.type = seiBuffer.getInt(indexStart);
                        indexStart = indexEnd;
                        indexEnd = indexStart + 4;
                        if (seiData.length < indexEnd){
                            YCLog.error(TAG, "hardVideoPlayer onRenderingInfo seiData size error!");
                            return;
                        }
                        int oneSeiSize = seiBuffer.getInt(indexStart);
                        indexStart = indexEnd;
                        indexEnd = indexStart + oneSeiSize;
                        // The first test catches a negative size or int overflow; for example, a
                        // size of -1 makes the end smaller than the start.
                        if (indexEnd < indexStart || seiData.length < indexEnd){
                            YCLog.error(TAG, "hardVideoPlayer onRenderingInfo seiData size error!");
                            return;
                        }
                        videoSei.sei = Arrays.copyOfRange(seiData, indexStart, indexEnd);
                        indexStart = indexEnd;
                        seiDataVector.add(videoSei);
                        filterNum--;
                    }
                    // Regroups entries by type. Each round takes the first entry's type and packs
                    // all entries of that type as a count followed by length-prefixed payloads,
                    // with the ints big-endian from intToBytes. For example, types [5, 7, 5] give
                    // a type-5 group of two entries, then a type-7 group. Only type-5 groups reach
                    // onSeiData.
                    while (seiDataVector.size() > 0) {
                        int channel = seiDataVector.get(0).type;
                        // The whole blob's length is always enough, because each repacked entry
                        // drops its 4-byte type, and the group's count takes the place of the
                        // original count.
                        byte[] tmpSei = new byte[seiData.length];
                        indexStart = 4;
                        int channelNum = 0;
                        for (int i = 0; i < seiDataVector.size(); i++) {
                            if (seiDataVector.get(i).type == channel) {
                                System.arraycopy(intToBytes(seiDataVector.get(i).sei.length), 0, tmpSei, indexStart, 4);
                                indexStart += 4;
                                System.arraycopy(seiDataVector.get(i).sei, 0, tmpSei, indexStart, seiDataVector.get(i).sei.length);
                                indexStart += seiDataVector.get(i).sei.length;
                                channelNum++;
                                // Removing shifts later entries down, so i is stepped back to
                                // visit the entry that moved into this slot.
                                seiDataVector.remove(i);
                                i--;
                            }
                        }
                        System.arraycopy(intToBytes(channelNum), 0, tmpSei, 0, 4);

                        byte[] finalSei = new byte[indexStart];
                        System.arraycopy(tmpSei, 0, finalSei, 0, indexStart);
                        if (channel == 5) {
                            mSeiDataListener.onSeiData(finalSei, width, height, left, top);
                        }
                    }
                    YCLog.info(TAG, "hardVideoPlayer onRenderingInfo onSeiDataAndType : finalSei: " + Arrays.toString(seiData) + " seiIndex:" + seiData.length);
                    // The unsplit little-endian blob is also delivered whole, after the type-5
                    // groups.
                    mSeiDataListener.onSeiDataAndType(seiData, width, height, left, top);
                }
            }

            @Override
            public void onRenderedPtsChanged(long pts) {
                // If a pts has no entry in a map, its time stays 0; this happens when the pts was
                // decoded while no render existed.
                long recvTime = 0;
                long decodeTime = 0;
                if (mMapToDecodeTime != null) {
                    Long time = mMapToDecodeTime.remove(pts);
                    if (time != null) {
                        recvTime = time;
                    }
                }
                if (mMapDecodedTime != null) {
                    Long time = mMapDecodedTime.remove(pts);
                    if (time != null) {
                        decodeTime = time;
                    }
                }

                if (!mFirstRenderNotify) {
                    YCLog.info(TAG, "onRenderedPtsChanged callback first");
                }

                // The receive time and decode time from the maps fill the notify's decode and
                // decoded slots, and the current tick count fills the completion slot.
                videoRenderNotify(mDataSource.getGroupId(), mDataSource.getStreamId(), pts, recvTime, decodeTime, HYMedia.getSdkTickCount());
            }

            @Override
            public void onRenderDestroy() {
                YCLog.info(TAG, "onRenderDestroy" + mDescription);

                if (mRenderListener != null) {
                    mRenderListener.onRenderDestroy();
                }
            }

            // Big-endian encoding; for example, 0x01020304 becomes {1, 2, 3, 4}.
            public byte[] intToBytes(int value) {
                byte[] src = new byte[4];
                src[0] = (byte) ((value >> 24) & 0xFF);
                src[1] = (byte) ((value & 0xFF0000) >> 16);
                src[2] = (byte) ((value & 0xFF00) >> 8);
                src[3] = (byte) (value & 0xFF);
                return src;
            }
        });
    }

    /**
     * Only posts the request; teardown happens in handleRelease on the worker. Nothing is posted
     * once the thread has died.
     */
    @Override
    public void release() {
        YCLog.info(TAG, "release" + mDescription);

        if (mWorkThread.isAlive()) {
            mReleaseFlag = true;
            mWorkHandler.sendEmptyMessage(kMsgRelease);
        }
    }

    /**
     * Runs on the worker. It stops the source, sends the final statistics report, then releases
     * pool, decoder and render, quits the thread and drops the listeners. Releasing a permit lets
     * a waiting onSurfaceDestroyed return at once. mWorkHandler becomes null afterwards, so the
     * posting methods must not be called after this.
     */
    void handleRelease() {
        YCLog.info(TAG, "handleRelease" + mDescription);
        mDirectSurfaceMode = false;
        mIsDecoderInited = false;
        if (mDataSource != null) {
            mDataSource.stop();
        }

        if (mMapToDecodeTime != null) {
            mMapToDecodeTime.clear();
            mMapToDecodeTime = null;
        }
        if (mMapDecodedTime != null) {
            mMapDecodedTime.clear();
            mMapDecodedTime = null;
        }
        if (mStatistic != null) {
            mStatistic.reportStatistics(true);
            mStatistic = null;
        }

        mRenderPosition = null;
        mDataPool.clear();
        mVideoDecoder.release();
        if (mIndexList != null) {
            mIndexList.clear();
            mIndexList = null;
        }
        mReleaseDecoderSem.release();
        synchronized (mVideoRenderLock) {
            if (mVideoRender != null) {
                mVideoRender.release();
                mVideoRender = null;
            }
        }
        mWorkThread.quit();
        mWorkThread = null;
        mWorkHandler = null;
        mRenderListener = null;
        mErrorListener = null;
        mFormatListener = null;
        mMonitorListener = null;
        mSizeListener = null;
        mSeiDataListener = null;
        mDirectSurfaceView = null;
    }

    @Override
    public void getScreenshot(HYMediaPlayer.OnScreenshotListener listener) {
        YCLog.info(TAG, "getScreenshot listener:" + listener + " render:" + mVideoRender + " videoLayout:" + mVideoLayout + mDescription);
        if (mVideoRender != null && mVideoLayout != null) {
            mVideoRender.getScreenshot(listener, mVideoLayout.getWidth(), mVideoLayout.getHeight());
        } else {
            // With no render (direct or external surface mode) or no layout, the listener gets
            // null at once.
            listener.onScreenshot(null);
        }
    }

    @Override
    public void addVideoLayout(Context context, HYMVideoLayout layout) {
        // Adding the current layout again is ignored; a different layout replaces the old one,
        // whose view is removed.
        if (layout == null || layout.equals(mVideoLayout)) {
            YCLog.info(TAG, "addVideoView layout==null || layout equals mVideoLayout:" + mVideoLayout + mDescription);
            return;
        }

        if (mVideoLayout != null) {
            YCLog.info(TAG, "addVideoView removeVideoView mVideoLayout:" + mVideoLayout + mDescription);
            mVideoLayout.removeVideoView();
        }

        HYMVideoView view;

        // View type is chosen in this order: TextureView config, then direct surface mode, then a
        // plain SurfaceView. The direct view gets the current size, which is 0x0 before any
        // config; onVideoConfig updates it later.
        if (mMediaConfig.getBoolean("textureView")) {
            view = new HYMTextureView(mDescription, context);
        } else if (mDirectSurfaceMode) {
            view = new HYMDirectSurfaceView(mDescription, context);
            mDirectSurfaceView = (HYMDirectSurfaceView) view;
            mDirectSurfaceView.setVideoSize(mWidth, mHeight);
        } else {
            view = new HYMSurfaceView(mDescription, context);
        }

        layout.addVideoView(view);
        mVideoLayout = layout;
        view.setSurfaceListener(surfaceListener);

        YCLog.info(TAG, "addVideoView ctx:" + context + " layout:" + layout + " VideoView:" + view + mDescription);
    }

    @Override
    public void removeVideoLayout(HYMVideoLayout videoLayout) {
        // The given layout loses its view even if it is not the current one; the field is cleared
        // only when it is.
        if (videoLayout == null) {
            YCLog.info(TAG, "removeVideoView layout == null" + mDescription);
            return;
        }

        YCLog.info(TAG, "removeVideoView layout:" + videoLayout + " equals:" + videoLayout.equals(mVideoLayout) + mDescription);

        videoLayout.removeVideoView();
        if (videoLayout.equals(mVideoLayout)) {
            mVideoLayout = null;
        }
    }

    /**
     * Stops the previous source before switching. The statistics object is kept and re-keyed to
     * the new stream id rather than recreated.
     */
    @Override
    public void setDataSource(HYMDataSource dataSource) {
        if (mDataSource != null) {
            mDataSource.stop();
        }
        mDataSource = dataSource;
        if (mDataSource != null) {
            mDataSource.start();
            mDataSource.setListener(this);
            if (mStatistic == null) {
                mStatistic = new DecoderStatistic(mDataSource.getStreamId());
            } else {
                mStatistic.reset(mDataSource.getStreamId());
            }
        }
    }

    @Override
    public void enableRender(boolean enable) {
        // Has no effect when no render exists, that is in direct or external surface mode.
        if (mVideoRender != null) {
            mVideoRender.enableRender(enable);
        }
    }

    @Override
    public void setErrorListener(HYMediaPlayer.OnErrorListener listener) {
        YCLog.info(TAG, "setErrorListener:" + listener + mDescription);
        mErrorListener = listener;
    }

    @Override
    public void setRenderListener(HYMediaPlayer.OnRenderListener listener) {
        YCLog.info(TAG, "setRenderListener:" + listener + mDescription);
        mRenderListener = listener;
    }

    @Override
    public void setSeiDataListener(HYMediaPlayer.OnSeiDataListener listener) {
        YCLog.info(TAG, "setSeiDataListener:" + listener + mDescription);
        mSeiDataListener = listener;
    }

    @Override
    public void setVideoSizeListener(HYMediaPlayer.OnVideoSizeListener listener) {
        YCLog.info(TAG, "setVideoSizeListener:" + listener + mDescription);
        mSizeListener = listener;
    }

    @Override
    public void setVideoFormatListener(HYMediaPlayer.OnVideoFormatListener listener) {
        YCLog.info(TAG, "setVideoFormatListener:" + listener + mDescription);
        mFormatListener = listener;
    }

    @Override
    public void setMonitorListener(HYMediaPlayer.OnMonitorListener listener) {
        YCLog.info(TAG, "setMonitorListener:" + listener + mDescription);
        mMonitorListener = listener;
    }

    @Override
    public void startPlay() {
        YCLog.info(TAG, "startPlay" + mDescription);
        // The start time is recorded after posting. It sets the startup delays and the 5-second
        // grace period before handlePrintLog checks for missing output.
        mWorkHandler.sendEmptyMessage(kMsgStartPlay);
        mStartPlayTime = System.currentTimeMillis();
    }

    @Override
    public void stopPlay() {
        YCLog.info(TAG, "stopPlay" + mDescription);
        mWorkHandler.sendEmptyMessage(kMsgStopPlay);
    }

    @Override
    public void setUseDoubleScreen(boolean enable) {
        // VR-only setting: it is ignored unless VR mode is on and a render exists. The same holds
        // for setUseAsteroid, setScale and setVRStyle.
        YCLog.info(TAG, "setUseDoubleScreen:" + enable + " vrMode:" + mEnableVRMode + " render:" + mVideoRender + mDescription);
        if (mEnableVRMode && mVideoRender != null) {
            mVideoRender.setUseDoubleScreen(enable);
        }
    }

    @Override
    public void setUseAsteroid(boolean enable) {
        YCLog.info(TAG, "setUseAsteroid:" + enable + " vrMode:" + mEnableVRMode + " render:" + mVideoRender + mDescription);
        if (mEnableVRMode && mVideoRender != null) {
            mVideoRender.setUseAsteroid(enable);
        }
    }

    @Override
    public void setRotate(float dx, float dy, float scaleAngle) {
        YCLog.info(TAG, "setRotate horizontalAngle:" + dx + " verticalAngle:" + dy + " angle:" + scaleAngle + " vrMode:" + mEnableVRMode + mDescription);
        // Uses the render if one exists. Only in direct surface mode does the angle go to the
        // decoder instead, and then dx and dy are not used.
        if (mVideoRender != null) {
            mVideoRender.setRotate(dx, dy, scaleAngle);
        } else if (mDirectSurfaceMode && mVideoDecoder != null) {
            mVideoDecoder.setRotateAngle(scaleAngle);
        }
    }

    @Override
    public void setScale(float scale) {
        YCLog.info(TAG, "setScale:" + scale + " vrMode:" + mEnableVRMode + " render:" + mVideoRender + mDescription);
        if (mEnableVRMode && mVideoRender != null) {
            mVideoRender.setScale(scale);
        }
    }

    @Override
    public void setVRStyle(HYConstant.VRStyle style) {
        YCLog.info(TAG, "setVRStyle:" + style + " vrMode:" + mEnableVRMode + " render:" + mVideoRender + mDescription);
        if (mEnableVRMode && mVideoRender != null) {
            mVideoRender.setVRStyle(style);
        }
    }

    @Override
    public long getRenderPTS() {
        return mRenderPts;
    }

    @Override
    public int[] getVideoPosition() {
        // Returns the live array, which changes as frames render and is null after release.
        return mRenderPosition;
    }

    /**
     * Starts the decoder and render, then schedules the first 5-second log and health check.
     */
    private void handleStartPlay() {
        YCLog.info(TAG, "handleStartPlay" + mDescription);
        mVideoDecoder.start();
        if (mVideoRender != null) {
            mVideoRender.start();
        }

        mLastLogTime = System.currentTimeMillis();
        mWorkHandler.sendEmptyMessageDelayed(kMsgPrintLog, 5000);
    }

    /**
     * Handles stream end. The queued input indices belonged to the released codec, so they are
     * dropped. Clearing mIsDecoderInited lets a later config or decode pass recreate the decoder
     * on the direct surface.
     */
    private void handleDecodeVideoClose() {
        YCLog.info(TAG, "handleDecodeVideoClose" + mDescription);

        mRenderPts = 0;
        mVideoDecoder.release();
        if (mIndexList != null) {
            mIndexList.clear();
        }
        mIsDecoderInited = false;
        mDataPool.clear();
    }

    private void handleDecodeVideo() {
        // the decoder is created lazily here once the direct surface is available
        if (!mIsDecoderInited && null != mDirectSurface) {
            YCLog.info(TAG, "createDecoder before decodeVideo" + mDescription);
            mVideoDecoder.setOffscreenSurface(mDirectSurface);
            mIsDecoderInited = true;
            mDataPool.setDecoderState(true);
        }

        // In direct mode onRenderStart fires once per start, after the first decoded frame and
        // after the view has finished its layout. handleStopPlay or a detected render stop resets
        // it.
        if (!mIsRenderStart && mIsFirstFrame) {
            if (null != mDirectSurfaceView && mDirectSurfaceView.isRequestLayoutFinished()) {
                YCLog.info(TAG, "onRenderStart " + mDescription);
                if (mRenderListener != null) {
                    mRenderListener.onRenderStart();
                }
                mIsRenderStart = true;
            }
        }

        // The frame is passed to moveOMXDecoderData only after the decoder accepts it.
        OMXDecoderData data = mDataPool.getOMXDecoderData();
        boolean tryAgain = false;
        if (data != null && data.mDataToDecode != null) {
            if (mEnableDecoderAsync) {
                synchronized (mIndexListLock) {
                    if (!mIndexList.isEmpty()) {
                        int index = mIndexList.peek();
                        // A positive result consumes the input index. A result of 1 also moves the
                        // frame out of the pool, while 0 or below leaves both index and frame in
                        // place.
                        int resultCode = mVideoDecoder.asyncDecode(data, index);
                        if (resultCode > 0) {
                            mIndexList.poll();
                            if (resultCode == 1) {
                                mDataPool.moveOMXDecoderData(data);
                            }
                        }
                    } else {
                        // no input buffer available yet, wait for the next one
                        tryAgain = true;
                    }
                }
            } else {
                if (mVideoDecoder.decode(data)) {
                    mDataPool.moveOMXDecoderData(data);
                }
            }
        }
        // Data was found, so the loop reposts at once. On an empty pool the pool is checked again
        // under mStateLock, which pairs with onVideoFrame's add-and-check under the same lock, so
        // a frame arriving in between is picked up. With no free input buffer the loop goes IDLE
        // until the next incoming frame reposts it.
        if (mIsContinueDecode) {
            if (data == null || tryAgain) {
                mIdleCount += 1;
                synchronized (mStateLock) {
                    if (data == null && mDataPool.getOMXDecoderData() != null) {
                        mState = State.WORKING;
                        mWorkHandler.sendEmptyMessage(kMsgDecodeVideo);
                    } else {
                        mState = State.IDLE;
                    }
                }
            } else {
                mState = State.WORKING;
                mWorkHandler.sendEmptyMessage(kMsgDecodeVideo);
            }
        } else {
            YCLog.info(TAG, "handleDecodeVideo stop loop" + mDescription);
        }

        // Samples pool drop and queue counts on each pass; when a report goes out, the pool
        // counters start over.
        if (mStatistic != null && mDataPool != null) {
            mStatistic.addStatistic(mDataPool.getRealDropSize(), mDataPool.getDropBFrames(), mDataPool.getRealQueueSize());
            if (mStatistic.reportStatistics(false)) {
                mDataPool.resetStatistic();
            }
        }
    }

    /**
     * Clears queued frames and stops the loop and the periodic log before the decoder stops.
     * Render-start and first-notify state are reset for the next start.
     */
    private void handleStopPlay() {
        YCLog.info(TAG, "handleStopPlay" + mDescription);

        mDataPool.clear();
        mIsContinueDecode = false;
        mFirstRenderNotify = false;
        mWorkHandler.removeMessages(kMsgPrintLog);
        mIdleCount = 0;
        mIsRenderStart = false;
        mVideoDecoder.stop();
    }

    private void handleVideoMIME(String mime) {
        YCLog.info(TAG, "handleVideoMIME:" + mime + mDescription);
        // Updates the shared header and the decoder so the next codec creation uses the new MIME
        // type.
        mVideoHeader.changeMime(mime);
        mVideoDecoder.setVideoMIME(mime);
    }

    private void handleExternalSurface(Surface surface) {
        YCLog.info(TAG, "handleExternalSurface:" + surface + ", render:" + mVideoRender + mDescription);
        // Only honoured when the config enables an external surface. The render is released
        // because the decoder now outputs straight to this surface.
        if (mMediaConfig.getBoolean("externalSurface") && surface != null) {
            mVideoDecoder.setOffscreenSurface(surface);

            synchronized (mVideoRenderLock) {
                if (mVideoRender != null) {
                    mVideoRender.release();
                    mVideoRender = null;
                }
            }
        }
    }

    private void handleSetRenderMinPts(Long pts) {
        mVideoDecoder.setVideoRenderMinPts(pts);
    }

    private void handleVideoDecoderFlush() {
        YCLog.info(TAG, "handleVideoDecoderFlush");
        // mFlushFlag stops the next health check from counting the flush gap as a decoder with no
        // output. Resetting mFirstRenderNotify makes the next render notify go out immediately.
        mVideoDecoder.Flush();
        mFlushFlag = true;
        mFirstRenderNotify = false;
    }

    private void handleReleaseHWDecoder() {
        YCLog.info(TAG, "handleReleaseHWDecoder" + mDescription);
        // Releases the decoder that draws into the direct surface being destroyed. The permit is
        // released even when there is no decoder, so onSurfaceDestroyed never waits the full
        // timeout because of that.
        if (null != mVideoDecoder) {
            mVideoDecoder.release();
            if (mIndexList != null) {
                mIndexList.clear();
            }
            mIsDecoderInited = false;
            mDirectSurface = null;
        }

        mReleaseDecoderSem.release();
        YCLog.info(TAG, "hanldeReleaseHWDecoder leave permit:" + mReleaseDecoderSem.availablePermits() + mDescription);
    }

    /**
     * Applies a new stream config, creates the direct-surface decoder if its surface is ready, and
     * starts the decode loop if it is not already running. The periodic log is restarted if
     * handlePrintLog had stopped rescheduling it.
     */
    private void handleVideoConfig(HYMVideoHeader header) {
        YCLog.info(TAG, "handleVideoConfig:" + header + mDescription);

        mVideoHeader.changeVideoSize(header.mWidth, header.mHeight);
        mVideoDecoder.setVideoHeader(header);
        if (mVideoRender != null) {
            mVideoRender.setVideoHeader(header);
        }
        if (mDirectSurface != null && !mIsDecoderInited) {
            mVideoDecoder.setOffscreenSurface(mDirectSurface);
            mIsDecoderInited = true;
            mDataPool.setDecoderState(true);
        }
        if (!mIsContinueDecode) {
            mIsContinueDecode = true;
            YCLog.info(TAG, "start decoding:" + header + mDescription);
            mWorkHandler.sendEmptyMessage(kMsgDecodeVideo);
        }
        if (mStopPrintLog) {
            mWorkHandler.sendEmptyMessageDelayed(kMsgPrintLog, 5000);
            mStopPrintLog = false;
        }
    }

    private void handleTryAgainTooMuch() {
        YCLog.info(TAG, "handleTryAgainTooMuch" + mDescription);
        // After too many retries the codec is rebuilt and the pool skips ahead to the next IDR
        // frame, then decoding resumes.
        mVideoDecoder.reCreateCodec();
        mDataPool.beginToNextIdr();
        mIsContinueDecode = true;
        mWorkHandler.sendEmptyMessage(kMsgDecodeVideo);
    }

    private void handleOffscreenSurfaceCreated(Surface surface) {
        YCLog.info(TAG, "handleOffscreenSurfaceCreated externalSurface:" + mMediaConfig.getBoolean("externalSurface") + mDescription);

        // With an external surface configured, render surfaces are ignored so the external one
        // stays attached.
        if (mMediaConfig.getBoolean("externalSurface")) {
            return;
        }

        mVideoDecoder.setOffscreenSurface(surface);
    }

    /**
     * Runs every 5 seconds. A render that has stopped raises onRenderStop. If the decoder has
     * produced no output at least 5 s after startPlay, more than 10 frames received this period
     * means HARD_DECODE_ERROR; for example, 150 frames in and 0 out. In direct mode no frames at
     * all means render stop. In non-direct mode a flush this period skips the check.
     */
    private void handlePrintLog() {
        if (mVideoRender != null && mVideoRender.isRenderStop()) {
            YCLog.info(TAG, "onRenderStop:" + 5000 + mDescription);
            if (mRenderListener != null) {
                mRenderListener.onRenderStop(5000);
            }
            mIsRenderStart = false;
        }

        if (mVideoDecoder != null && mVideoDecoder.getOutputCount() == 0
                && (System.currentTimeMillis() - mStartPlayTime) >= 5000) {
            if (mDirectSurfaceMode) {
                if (null != mDirectSurface && (mReceiveCount > 10)) {
                    YCLog.info(TAG, "decoder direct surface mode no output for :" + 5000 + mDescription);
                    processDecodeError(HYConstant.LivePlayerError.HARD_DECODE_ERROR);
                } else if (mReceiveCount == 0) {
                    YCLog.info(TAG, "onRenderStop:" + 5000 + mDescription);
                    if (mRenderListener != null) {
                        mRenderListener.onRenderStop(5000);
                    }
                    mIsRenderStart = false;
                }
            } else if (!mFlushFlag && (mReceiveCount > 10)) {
                YCLog.info(TAG, "decoder no output for :" + 5000 + mDescription);
                processDecodeError(HYConstant.LivePlayerError.HARD_DECODE_ERROR);
            }
        }

        String renderStatistic = mVideoRender != null ? mVideoRender.getStatisticString() : "";
        String decodeStatistic = mVideoDecoder != null ? mVideoDecoder.printLog() : "";
        YCLog.info(TAG, "decode recv:" + mReceiveCount + decodeStatistic + renderStatistic + mDescription);

        // Both per-period values start over. The timer reschedules only while decoding; otherwise
        // mStopPrintLog lets the next handleVideoConfig restart it.
        mReceiveCount = 0;
        mFlushFlag = false;
        if (mIsContinueDecode) {
            mWorkHandler.sendEmptyMessageDelayed(kMsgPrintLog, 5000);
        } else {
            mStopPrintLog = true;
        }
    }

    private void setupWorker() {
        YCLog.info(TAG, "setupWorker" + mDescription);
        // Uses the urgent-audio thread priority. An exception thrown on this thread is logged and
        // reported to the error listener as CODEC_EXCEPTION.
        mWorkThread = new HandlerThread("HYMediaPlayer", Process.THREAD_PRIORITY_URGENT_AUDIO);
        mWorkThread.start();
        mWorkThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                YCLog.info(TAG, "player thread uncaughtException :: " + e.getMessage() + mDescription);
                YCLog.error(TAG, (e instanceof Exception ? YCLog.getExceptionString((Exception) e) : Log.getStackTraceString(e)) + mDescription);
                if (mErrorListener != null) {
                    mErrorListener.onError(HYConstant.LivePlayerError.CODEC_EXCEPTION);
                }
            }
        });
        mWorkHandler = new Handler(mWorkThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case kMsgStartPlay:
                        handleStartPlay();
                        break;
                    case kMsgStopPlay:
                        handleStopPlay();
                        break;
                    case kMsgDecodeVideo:
                        handleDecodeVideo();
                        break;
                    case kMsgVideoConfig:
                        handleVideoConfig((HYMVideoHeader) msg.obj);
                        break;
                    case kMsgVideoClose:
                        handleDecodeVideoClose();
                        break;
                    case kMsgDecoderTryAgainTooMuch:
                        handleTryAgainTooMuch();
                        break;
                    case kMsgOffscreenSurfaceCreated:
                        handleOffscreenSurfaceCreated((Surface) msg.obj);
                        break;
                    case kMsgRelease:
                        handleRelease();
                        break;
                    case kMsgPrintLog:
                        handlePrintLog();
                        break;
                    case kMsgVideoMIME:
                        handleVideoMIME((String) msg.obj);
                        break;
                    case kMsgExternalSurface:
                        handleExternalSurface((Surface) msg.obj);
                        break;
                    case kMsgSetRenderMinPts:
                        handleSetRenderMinPts((Long) msg.obj);
                        break;
                    case kMsgVideoDecoderFlush:
                        handleVideoDecoderFlush();
                        break;
                    case kMsgReleaseHWDecoder:
                        handleReleaseHWDecoder();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public void setMIME(String mime) {
        YCLog.info(TAG, "setMIME:" + mime + mDescription);
        mWorkHandler.sendMessage(mWorkHandler.obtainMessage(kMsgVideoMIME, mime));
    }

    public void setExternalSurface(Surface surface) {
        YCLog.info(TAG, "setExternalSurface:" + surface + mDescription);
        mWorkHandler.sendMessage(mWorkHandler.obtainMessage(kMsgExternalSurface, surface));
    }

    /**
     * Both of these are passed straight to the decoder on the caller's thread, not posted to the
     * worker.
     */
    void enableResetDecoderIfSizeChanged(boolean enable) {
        if (mVideoDecoder != null) {
            mVideoDecoder.enableResetDecoderIfSizeChanged(enable);
        }
    }

    void enableDecoderLowDelayMode(boolean enable) {
        if (mVideoDecoder != null) {
            mVideoDecoder.enableLowDelayMode(enable);
        }
    }

    @Override
    public void onVideoConfig(long pts, int streamType, byte[] config, int width, int height, int fps) {
        try {
            YCLog.info(TAG, "onVideoConfig w:" + width + " h:" + height + " fps:" + fps + " streamType:" + streamType + mDescription);
            mWidth = width;
            mHeight = height;
            mFps = fps;
            HYMVideoHeader header = HYMVideoHeader.create(mDescription, config, streamType, width, height);

            if (mDirectSurfaceView != null) {
                YCLog.info(TAG, "set video width:" + width + ", height:" + height + mDescription);
                mDirectSurfaceView.setVideoSize(width, height);
            }

            if (mWorkHandler != null) {
                mWorkHandler.sendMessage(mWorkHandler.obtainMessage(kMsgVideoConfig, header));
            }
            if (mSizeListener != null) {
                mSizeListener.onVideoSizeChanged(width, height);
            }
            mSetHeaderTime = System.currentTimeMillis();
        } catch (Exception e) {
            YCLog.info(TAG, "onVideoConfig exception:" + YCLog.getExceptionString(e) + mDescription);
        }
    }

    @Override
    public void onVideoFrame(long pts, long streamPts, byte[] data, long recvTime, int size, int codecType, int frameType, byte[] sei) {

        // SEI carried with the frame goes to onSeiDataEx as soon as the frame arrives; SEI tied to
        // rendering is delivered later through onRenderingInfo.
        if(sei!=null){
            YCLog.info(TAG, "harddecode onSeiDataEx: finalSei: " + Arrays.toString(sei) + " seiIndex:" + sei.length);
            if (mSeiDataListener != null) {
                mSeiDataListener.onSeiDataEx(sei);
            }
        }

        if (mStatistic != null) {
            mStatistic.addInputItem();
        }

        // Adding the frame and checking the state share mStateLock with the idle branch of
        // handleDecodeVideo, so a frame added just as the loop goes idle is always followed by a
        // decode message.
        synchronized (mStateLock) {
            mDataPool.addToPool(data, data.length, pts, frameType, codecType, mDataSource.getGroupId(), mDataSource.getStreamId(), sei);

            if (mIsContinueDecode && mState == State.IDLE && mWorkHandler != null) {
                mWorkHandler.sendEmptyMessage(kMsgDecodeVideo);
            }
        }

        mReceiveCount++;
        if (mVideoDecoder != null) {
            // The running count, source fps and mode are passed to the decoder on each frame.
            mVideoDecoder.setReceiveCount(mReceiveCount, mFps, mDirectSurfaceMode);
        }
    }

    @Override
    public void onVideoStreamEnd(long pts) {
        YCLog.info(TAG, "onVideoStreamEnd" + mDescription);
        // The flag is cleared before the close message is posted, so a pass already running does
        // not repost itself ahead of the decoder release.
        mIsContinueDecode = false;
        mWorkHandler.sendEmptyMessage(kMsgVideoClose);
    }


    @Override
    public void onSetRenderMinPts(long streamPts, long pts) {
        YCLog.info(TAG, "onSetRenderMinPts " + pts + " " + mDescription);
        // The pool is cleared at once on the caller's thread, but the decoder's minimum render pts
        // is set later on the worker; streamPts is not used.
        mDataPool.clear();
        mWorkHandler.sendMessage(mWorkHandler.obtainMessage(kMsgSetRenderMinPts, pts));
    }

    @Override
    public void onVideoFlush(long pts) {
        YCLog.info(TAG, "onVideoFlush" + mDescription);
        // Queued frames are dropped right away; the decoder flush follows on the worker.
        mDataPool.clear();
        mWorkHandler.sendEmptyMessage(kMsgVideoDecoderFlush);
    }

    /**
     * Shared by decoder errors and the no-output check: it drops queued frames, halts the loop,
     * and reports the error if a listener is set.
     */
    private void processDecodeError(HYConstant.LivePlayerError error) {
        mDataPool.clear();
        mIsContinueDecode = false;

        if (mErrorListener != null) {
            mErrorListener.onError(error);
        }
    }

    /**
     * Batches notifications and sends the whole list to the SDK. The very first one after start or
     * flush goes out alone. After that a batch is held until its pts span reaches 500 or it has 15
     * entries; for example, oldest pts 1000 and new pts 1400 with 10 entries waits, while new pts
     * 1500 flushes.
     */
    private void videoRenderNotify(long groupId, long streamId, long pts, long decodeTime, long decodedTime, long renderCompletedTime) {
        if (mVideoRenderNotifies == null) {
            return;
        }

        MediaInvoke.VideoRenderNotify notify = new MediaInvoke.VideoRenderNotify(groupId, streamId, pts, decodeTime, decodedTime, renderCompletedTime);
        mVideoRenderNotifies.add(notify);

        Iterator<MediaInvoke.VideoRenderNotify> it = mVideoRenderNotifies.iterator();
        if (!it.hasNext()) {
            return;
        }

        MediaInvoke.VideoRenderNotify first = it.next();
        long ptsSpan = pts - first.mPts;

        //已经回调过首个VideoRenderNotify
        if (mFirstRenderNotify) {
            //数量小于15 并且时间跨度小于500ms 暂不回调
            if (ptsSpan < kNotifyTimeGap && mVideoRenderNotifies.size() < kNotifySizeGap) {
                return;
            }
        } else {
            YCLog.info(TAG, "onVideoRenderNotify callback first" + mDescription);
        }

        // The same list object is cleared and reused once this call returns.
        HYMedia.getInstance().onVideoRenderNotify(mVideoRenderNotifies);

        mFirstRenderNotify = true;
        mVideoRenderNotifies.clear();
    }
}
