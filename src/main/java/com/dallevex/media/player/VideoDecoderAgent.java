/*
 * Runs H.264 decoding through a remote media service and passes the decoded output to a
 * VideoRenderer. open creates a hardware or software decoder and maps its input shared-memory
 * region. setHeader parses the SPS for the frame size, replaces the renderer, configures the
 * decoder and feeds the header. decodeVideo then copies each packet into that region and calls
 * fillFrame. In software buffer mode the callback copies each decoded frame from the decoder's
 * output region into the renderer's input region; setVideoRendered and a timer report render start
 * and stop, and mLock guards the shared state.
 */
package com.dallevex.media.player;

import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.duowan.ark.util.KLog;
import com.dallevex.media.VideoPlayAgent;
import com.dallevex.media.player.omx.OMXConfig;
import com.dallevex.media.sdk.IMediaService;
import com.dallevex.media.sdk.utils.AshmemFile;
import com.dallevex.media.sdk.utils.H264SPSParser;
import com.dallevex.media.sdk.video.IVideoDecoder;
import com.dallevex.media.sdk.video.VideoDecoderCallbackStub;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

public class VideoDecoderAgent implements VideoPlayAgent.IVideoDecoderAgent {
    /**
     * Static instance read by setVideoRendered through getInstance, which dereferences it without
     * a null check, so setInstance must be called before any frame is rendered.
     */
    private static VideoDecoderAgent mInstance;

    /**
     * An instance method that writes the static field, so whichever instance calls it last becomes
     * the one seen by setVideoRendered.
     */
    public void setInstance(VideoDecoderAgent instance) {
        mInstance = instance;
    }


    @Deprecated
    public static VideoDecoderAgent getInstance() {
        return mInstance;
    }

    /**
     * Milliseconds without a rendered frame before the timer reports render stop; it is also the
     * timer's first delay.
     */
    private static final int RENDER_STOP_INTERVAL = 6 * 1000;
    private static final String TAG = VideoDecoderAgent.class.getSimpleName();
    private static final String LOG_TAG = TAG;

    private IVideoDecoder decoder = null;
    private volatile VideoRenderer mVideoRenderer = null;
    OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    OnErrorListener mOnErrorListener;
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Last header passed to setHeader, kept so rebootVideoDecoder can replay it into a freshly
     * opened decoder.
     */
    private byte[] mSps_pps_header_data;
    /**
     * Wall-clock time of the last rendered frame, written by setVideoRendered and compared by the
     * stop-check timer task.
     */
    private long mLastRenderTimestamp = 0;
    /**
     * True from the first rendered frame until the timer reports stop, close runs, or
     * rebootMediaServiceCallback resets it on older systems.
     */
    private volatile boolean mRendering = false;
    private boolean mIsHardWareDecode = false;
    private Timer mTimer;
    private VideoDecoderCallback mVideoDecoderCallback;
    private OnVideoRenderListener mOnVideoRenderListener;
    /**
     * Guards the decoder, renderer, memory files, timer and render flags; the timer task and
     * setVideoRendered also take it.
     */
    private final Object mLock = new Object();
    /**
     * While set, decodeVideo drops packets until one arrives whose NAL type is IDR or SPS, so a
     * rebooted decoder starts from a decodable frame.
     */
    private boolean mRebootVideoDecFlag = false;
    //标记硬解中途挂掉后是否使用软解
    private boolean mUseSoftByReboot = false;

    /**
     * Decoder input region; every packet and header is written at its offset 0 before fillFrame is
     * called.
     */
    private AshmemFile inputMemoryFile;
    /**
     * Decoder output region, opened only in software mode without surface rendering and read by
     * getFrameBufferFromDecoder.
     */
    private AshmemFile decoderOutputMemoryFile;
    /**
     * Renderer input region, taken from the renderer in the same software buffer mode.
     */
    private AshmemFile rendererInputMemoryFile;

    private int inputMemoryFileSize;
    /**
     * Upper bound for reads from the decoder output region.
     */
    private int decoderOutputMemoryFileSize;

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener onVideoSizeChangedListener) {
        mOnVideoSizeChangedListener = onVideoSizeChangedListener;
    }


    public void setOnErrorListener(OnErrorListener onErrorListener) {
        mOnErrorListener = onErrorListener;
    }

    public void setOnVideoRenderListener(OnVideoRenderListener onVideoRenderListener) {
        mOnVideoRenderListener = onVideoRenderListener;
    }

    /**
     * Fills matrix with the decoder's transform; does nothing without a decoder, and remote
     * failures are only printed.
     */
    public void getTransformMatrix(float[] matrix) {
        if (decoder != null) {
            try {
                decoder.getTransformMatrix(matrix);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从解码器获取视频帧
     *
     * @param frame
     * @param offset
     * @param size
     * @param pts
     * @param dts
     */
    public boolean getFrameBufferFromDecoder(byte[] frame, int offset, int size, long pts, long dts) {
        try {
            // The read must end inside the output region. For a 640x360 frame size is 345600; with
            // an output size of 345600 an offset of 0 passes and an offset of 1 is rejected.
            if(offset + size > 0 && offset + size <= decoderOutputMemoryFileSize) {
                decoderOutputMemoryFile.readBytes(frame, offset, 0, size);
                return true;
            } else {
                KLog.error(LOG_TAG, "Frame size is too large, " +
                        "offset: " + offset +
                        "size: " + size +
                        ", deocder output memory file size: " + decoderOutputMemoryFileSize);
                return false;
            }
        } catch (IOException e) {
            KLog.error(LOG_TAG, "Failed to read frame from decoder's output memory file");
            return false;
        }
    }

    /**
     * 填充视频帧给渲染器
     *
     * @param frame
     * @param size
     * @param width
     * @param height
     * @param pts
     * @param dts
     */
    public boolean fillFrameToRenderer(byte[] frame, int size, int width, int height, long pts, long dts) {
        try {
            // The frame always goes to the start of the renderer region, so the renderer is told
            // offset 0 together with the frame's size and pts.
            rendererInputMemoryFile.writeBytes(frame, 0, 0, size);
            if (mVideoRenderer.fillFrame(0, width, height, pts)) {
                return true;
            } else {
                KLog.error(LOG_TAG, "Failed to fill frame to renderer");
            }
        } catch (IOException e) {
            KLog.error(LOG_TAG, "Failed to write bytes to renderer's input memory file");
        }
        return false;
    }



    /**
     * 低版本系统上重置渲染状态并通知错误
     */
    public void rebootMediaServiceCallback() {
        // Only on API levels below 19; on newer systems this callback does nothing.
        if (Build.VERSION.SDK_INT < 19) {
            mRendering = false;      // 重置渲染状态
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(4);
            }
        }
    }

    /**
     * Reopens with a software decoder: mUseSoftByReboot is never cleared in this class, so every
     * later open keeps choosing software. Replaying the saved header rebuilds the size, renderer
     * and decoder configuration.
     */
    public void rebootVideoDecoder() {
        KLog.info(LOG_TAG, "rebootVideoDecoder");
        mRebootVideoDecFlag = true;
        mUseSoftByReboot = true;
        open(0);
        if (mSps_pps_header_data != null) {
            setHeader(mSps_pps_header_data);
        }
    }

    /**
     * When false, open, decodeVideo and setHeader return early without touching the decoder.
     */
    private boolean mIsActivityAvailable = true;

    public void isActivityAvailable(boolean isActivityAvailable) {
        mIsActivityAvailable = isActivityAvailable;
    }

    public VideoRenderer getVideoRenderer(){
        return mVideoRenderer != null ? mVideoRenderer:null;
    }


    @Override
    public void open(int codecType) {
        KLog.info(LOG_TAG, "open(%d)", codecType);
        PerfLog.instance().onVideoConfig();
        try {
            synchronized (mLock) {
                if (!mIsActivityAvailable) {
                    KLog.error(LOG_TAG, "Activity is not available");
                    return;
                }

                // The previous decoder and its input region are released first; a failed release
                // is logged and the reference is dropped anyway.
                if (decoder != null) {
                    try {
                        decoder.release();
                    } catch (RemoteException e) {
                        KLog.error(LOG_TAG, "Failed to release decoder");
                    }
                    decoder = null;
                }
                if (inputMemoryFile != null) {
                    inputMemoryFile.close();
                    inputMemoryFile = null;
                }

                // Hardware decoding is used only when the OMX switch is on and no earlier reboot
                // has fallen back to software.
                mIsHardWareDecode = OMXConfig.isSwitchOn() && !mUseSoftByReboot;

                IMediaService mediaService = MediaServiceManager.getInstance().getMediaService();

                if (mIsHardWareDecode) {
                    decoder = mediaService.createH264HardwareDecoder();
                } else {
                    decoder = mediaService.createAVCDecoder();
                }

                KLog.info(LOG_TAG, "decoder created, hardware: %b", mIsHardWareDecode);

                // The input region's size comes from the new decoder, so it is remapped on each
                // open.
                ParcelFileDescriptor inFd = decoder.getInputMemoryFile();
                inputMemoryFileSize = decoder.getInputMemoryFileSize();
                KLog.info(LOG_TAG, "input memory file size: %d", inputMemoryFileSize);
                inputMemoryFile = new AshmemFile(inFd, inputMemoryFileSize, AshmemFile.MODE_READ_WRITE);

                // A new callback object per open; close clears its frame buffer.
                mVideoDecoderCallback = new VideoDecoderCallback();

                decoder.setCallback(mVideoDecoderCallback);
            }
        } catch (Exception e) {
            KLog.error(LOG_TAG, e);
            KLog.error(LOG_TAG, "Failed to create h264 hardware decoder");
        }
    }

    public void disable() {

    }

    private int mActualFrameCount = 0;
    private long mStartTime = 0;
    private long mLastDecodedPts = 0;
    private long mLastDecodedTimeStamp = 0;
    private boolean mNeedReboot = false;


    /**
     * Reusable packet copy that only grows, so a larger packet reallocates it and smaller ones
     * reuse it.
     */
    private byte[] mCacheBuf = null;

    @Override
    public long decodeVideo(ByteBuffer videoPacket, long pts) {
        long decodedPts = 0;
        // The whole capacity is taken as the packet length and read from the current position, so
        // the buffer must be at position 0 and filled to capacity, or get throws
        // BufferUnderflowException.
        int dataLength = videoPacket.capacity();
        if (mCacheBuf == null || mCacheBuf.length < dataLength) {
            mCacheBuf = new byte[dataLength];
        }
        byte[] toDecode = mCacheBuf;
        videoPacket.get(toDecode, 0, dataLength);

        // onSlow only raises the flag; the reboot runs here on the decoding thread, and only in
        // hardware mode.
        if (mNeedReboot && mIsHardWareDecode) {
            KLog.info(LOG_TAG, "reboot video decoder in decodeVideo");
            rebootVideoDecoder();
            mNeedReboot = false;
        }
        synchronized (mLock) {
            if (!mIsActivityAvailable) {
                KLog.error(LOG_TAG, "Activity is not available");
                return decodedPts;
            }
            // Counted before the availability, decoder and IDR checks pass, so dropped packets
            // also enter the actualFrameRate statistic.
            mActualFrameCount++;
            if (mStartTime == 0) {
                mStartTime = System.currentTimeMillis();
            }
            if (decoder == null) {
                KLog.error(LOG_TAG, "decoder is not initialized");
                return decodedPts;
            }

            if (mRebootVideoDecFlag) {
                // Byte 4 is the NAL header after a 4-byte prefix; its low 5 bits give the type.
                // 0x65 gives 5 (IDR) and is accepted, while 0x41 gives 1 and is dropped.
                if ((toDecode[4] & 0x1f) == 0x05 || (toDecode[4] & 0x1f) == 0x07) {
                    mRebootVideoDecFlag = false;
                    KLog.info(LOG_TAG, "got idr header: %d", toDecode[4]);
                } else {
                    KLog.info(LOG_TAG, "wait idr header,this header:%d", (toDecode[4] & 0x1f));
                    return decodedPts;
                }
            }
            try {
                inputMemoryFile.writeBytes(toDecode, 0, 0, dataLength);
                //需要将pts转换为us
                if (!decoder.fillFrame(0, dataLength, mIsHardWareDecode ? pts * 1000 : pts)) {
                    KLog.error(LOG_TAG, "Failed to fill frame");
                }
            } catch (Exception e) {
                // A failed write or fill is logged and the packet is lost; the timestamp and
                // return value are still updated.
                KLog.error(LOG_TAG, "Failed to fill frame.");
                KLog.error(LOG_TAG, e);
            }
            mLastDecodedTimeStamp = System.currentTimeMillis();
            // Returns the pts of the most recent frame the callback reported, not the pts of this
            // packet.
            decodedPts = mLastDecodedPts;
        }
        return decodedPts;
    }

    @Override
    public void setHeader(byte[] buffer) {
        VideoRenderer oldRenderer = null;
        synchronized (mLock) {
            if (!mIsActivityAvailable) {
                KLog.error(LOG_TAG, "Activity is not available");
                return;
            }
            // Saved before the decoder check, so a header that arrives before open can still be
            // replayed by a reboot.
            mSps_pps_header_data = buffer;
            boolean needAllocNewBuf = false;
            ByteBuffer newSps_Pps_data = null;
            int extraSize = 0;
            int dataLength = buffer.length;
            if (decoder == null) {
                KLog.error(LOG_TAG, "decoder is not initialized");
                return;
            }

            ByteBuffer sps_pps_header_buf = ByteBuffer.allocateDirect(dataLength);
            sps_pps_header_buf.put(buffer, 0, dataLength);
            // Only an SPS can change the size; other headers skip straight to being written and
            // filled.
            if (H264SPSParser.isSps(sps_pps_header_buf, 0, dataLength)) {
                H264SPSParser.Size size = H264SPSParser.parse(sps_pps_header_buf, 0, dataLength);
                KLog.info(LOG_TAG, "Width: " + size.width + ", Height: " + size.height);

                // The size is stored when either dimension is nonzero, but the renderer is rebuilt
                // only when both are.
                if (size.width != 0 || size.height != 0) {
                    mWidth = size.width;
                    mHeight = size.height;

                    if (mWidth != 0 && mHeight != 0) {
                        // The old renderer is replaced by a new one at the new size and stopped
                        // once the lock is released.
                        if (mVideoRenderer != null) {
                            oldRenderer = mVideoRenderer;
                            mVideoRenderer = null;
                        }

                        mVideoRenderer = new VideoRenderer();
                        // The hardware flag is passed so the renderer matches the decoder's output
                        // path.
                        mVideoRenderer.start(mWidth, mHeight, mIsHardWareDecode);
                        mVideoRenderer.setStatisticsListener(new VideoRenderer.StatisticsListener() {
                            @Override
                            public void onStatisticsReport(StatisticsInfo statisticsInfo) {
                                long endTime = System.currentTimeMillis();
                                // Frames counted by decodeVideo over the elapsed time: 250 frames
                                // in 10000 ms gives 25. The counters are then reset for the next
                                // report.
                                int frameRate = (int) (mActualFrameCount * 1000 / (endTime - mStartTime));
                                if (mOnVideoRenderListener != null) {
                                    if (statisticsInfo != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("minTime", statisticsInfo.minTime);
                                        bundle.putInt("maxTime", statisticsInfo.maxTime);
                                        bundle.putInt("avgTime", statisticsInfo.avgTime);
                                        bundle.putInt("varianceTime", statisticsInfo.varianceTime);
                                        bundle.putInt("frameRate", statisticsInfo.frameRate);
                                        bundle.putInt("actualFrameRate", frameRate);
                                        mOnVideoRenderListener.onReport(bundle);
                                    }
                                }
                                mStartTime = 0;
                                mActualFrameCount = 0;
                            }
                        });

                        // In software mode without surface rendering, frames travel through shared
                        // memory, so the renderer's region is captured here.
                        if (!mIsHardWareDecode && !RendererConfig.instance().isSupportSoftSurfaceRender()) {
                            rendererInputMemoryFile = mVideoRenderer.getAshmemFile();
                        }

                        if (mOnVideoSizeChangedListener != null) {
                            mOnVideoSizeChangedListener.onVideoSizeChanged(mWidth, mHeight);
                        }
                    }

                    int wstride = mWidth;
                    int hstride = mHeight;

                    // The decoder is configured with the parsed size. In hardware or surface mode
                    // it also gets the renderer's surface to draw into.
                    Bundle bundle = new Bundle();
                    bundle.putInt("key.width", wstride);
                    bundle.putInt("key.height", hstride);

                    if(mIsHardWareDecode || RendererConfig.instance().isSupportSoftSurfaceRender()) {
                        bundle.putParcelable("key.surface", mVideoRenderer.getSurface());
                    }

                    try {
                        if (!decoder.config(bundle)) {
                            KLog.error(LOG_TAG, "Failed to config decoder");

                            // A configuration failure in hardware mode falls back to software
                            // through a reboot, which calls back into setHeader.
                            if (mIsHardWareDecode) {
                                rebootVideoDecoder();
                            }
                        } else {
                            // 解码结果是buffer格式，保存相关信息
                            if (!mIsHardWareDecode && !RendererConfig.instance().isSupportSoftSurfaceRender()) {
                                // The output region is remapped after every successful config, and
                                // any previous mapping is closed first.
                                ParcelFileDescriptor decoderOutputMemoryFileDescriptor = decoder.getOutputMemoryFile();
                                decoderOutputMemoryFileSize = decoder.getOutputMemoryFileSize();

                                // 解码器输出数据格式对应的共享内存
                                try {
                                    if (decoderOutputMemoryFile != null) {
                                        decoderOutputMemoryFile.close();
                                    }
                                    decoderOutputMemoryFile = new AshmemFile(decoderOutputMemoryFileDescriptor, decoderOutputMemoryFileSize, AshmemFile.MODE_READ);
                                } catch (IOException e) {
                                    KLog.error(LOG_TAG, "Failed to create decoder's output memory file");
                                }
                            }

                            // The decoder's 4x4 transform is passed on as the renderer's crop
                            // matrix.
                            float[] cropMatrix = new float[16];
                            decoder.getTransformMatrix(cropMatrix);
                            mVideoRenderer.setCropMatrix(cropMatrix);
                        }

                    } catch (RemoteException e) {
                        KLog.error(LOG_TAG, "Failed to config decoder, exception: " + e.getMessage());

                        if (mIsHardWareDecode) {
                            rebootVideoDecoder();
                        }
                    }
                }
            }

            try {
                if (needAllocNewBuf) {
                    buffer = newSps_Pps_data.array();
                    dataLength = extraSize;

                    inputMemoryFile.writeBytes(buffer, newSps_Pps_data.arrayOffset(), 0, dataLength);
                } else {
                    // The header is always written at offset 0 and filled with pts 0, even when
                    // configuration failed.
                    inputMemoryFile.writeBytes(buffer, 0, 0, dataLength);
                }

                if (!decoder.fillFrame(0, dataLength, 0)) {
                    KLog.error(LOG_TAG, "Failed to fill frame");
                }

            } catch (IOException e) {
                KLog.error(LOG_TAG, "Failed to write bytes");
            } catch (RemoteException e) {
                KLog.error(LOG_TAG, "Failed to fill frame, exception: " + e.getMessage());
            } catch (Exception e) {
                KLog.error(LOG_TAG, e);
            }
        }
        // The replaced renderer is stopped only after the lock is released, matching the ordering
        // used in close.
        if (oldRenderer != null) {
            oldRenderer.stop();
        }
    }

    @Override
    public void close() {
        VideoRenderer renderer;
        synchronized (mLock) {
            KLog.info(LOG_TAG, "close");

            if (mVideoDecoderCallback != null) {
                // Drops the callback's frame buffer so it can be garbage collected.
                mVideoDecoderCallback.frameBuffer = null;
            }
            if (decoder != null) {
                try {
                    decoder.release();
                    decoder = null;
                } catch (RemoteException e) {
                    KLog.error(LOG_TAG, "Failed to release decoder");
                }
            }

            // Stopped once the lock is released: the stop joins the render thread, whose frame may be waiting for
            // the lock in setVideoRendered.
            renderer = mVideoRenderer;
            mVideoRenderer = null;

            if (inputMemoryFile != null) {
                inputMemoryFile.close();
                inputMemoryFile = null;
            }

            if (decoderOutputMemoryFile != null) {
                decoderOutputMemoryFile.close();
                decoderOutputMemoryFile = null;
            }

            if (rendererInputMemoryFile != null) {
                rendererInputMemoryFile.close();
                rendererInputMemoryFile = null;
            }

            // Rendering state and the timer are cleared, and the size, statistics and decode
            // timestamps are zeroed so the next session starts fresh.
            mRendering = false;

            if (mTimer != null) {
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
            }

            mHeight = 0;
            mWidth = 0;
            mStartTime = 0;
            mActualFrameCount = 0;
            mLastDecodedPts = 0;
            mLastDecodedTimeStamp = 0;
            mNeedReboot = false;
        }
        if (renderer != null) {
            renderer.stop();
        }
    }

    /**
     * Called for each rendered frame; it reads state under the lock but calls the listener outside
     * it. On the first frame while not rendering it sets the flag, schedules the stop check and
     * calls renderStart. Without a listener the flag stays false and this is retried on every
     * frame.
     */
    public static void setVideoRendered() {
        IVideoDecoder decoder;
        boolean isRendering = true;
        OnVideoRenderListener onVideoRenderListener;

        synchronized (getInstance().mLock) {
            decoder = getInstance().decoder;
            if (!getInstance().mRendering) {
                isRendering = false;
            }
            onVideoRenderListener = getInstance().mOnVideoRenderListener;
        }

        // Nothing is recorded while no decoder exists.
        if (decoder != null) {
            if (!isRendering) {
                if (onVideoRenderListener != null) {
                    KLog.info(LOG_TAG, "call renderStart");
                    synchronized (getInstance().mLock) {
                        getInstance().mRendering = true;
                    }
                    getInstance().scheduleStopCheckTask();
                    onVideoRenderListener.renderStart();
                }
            }

            synchronized (getInstance().mLock) {
                getInstance().mLastRenderTimestamp = System.currentTimeMillis();
            }
        }
    }

    /**
     * Replaces any running timer. The task first runs after 6000 ms and then every 500 ms; with
     * the last frame at time t, the check at t+6000 reports stop.
     */
    private void scheduleStopCheckTask() {
        synchronized (mLock) {
            KLog.info(LOG_TAG, "scheduleStopCheckTask");

            if (mTimer != null) {
                mTimer.cancel();
            }

            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (mLock) {
                        if ((System.currentTimeMillis() - mLastRenderTimestamp) >= RENDER_STOP_INTERVAL) {
                            KLog.info(LOG_TAG, "render stop");
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            if (mOnVideoRenderListener != null) {
                                mOnVideoRenderListener.renderStop();
                                // Rendering is reset only when a listener exists, so without one
                                // the next frame does not call renderStart again.
                                mRendering = false;
                            }
                        }
                    }
                }
            }, RENDER_STOP_INTERVAL, 500);
        }
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Decoder callbacks write shared fields such as mLastDecodedPts and mNeedReboot without taking
     * mLock.
     */
    class VideoDecoderCallback extends VideoDecoderCallbackStub {
        byte[] frameBuffer;

        @Override
        public void onDecodedVideoFrameAvailable(int index, int width, int height, long pts, long duration) throws RemoteException {

            mLastDecodedPts = pts;
            if (!mIsHardWareDecode) {
                if (!mIsHardWareDecode) {
                    // A YUV 4:2:0 frame takes 1.5 bytes per pixel: 1280x720 gives 1382400 bytes.
                    // The buffer is reused unless a larger frame arrives.
                    int outputSize = width * height * 3 / 2;
                    if (frameBuffer == null || frameBuffer.length < outputSize) {
                        frameBuffer = new byte[outputSize];
                    }

                    // index is passed as the read offset into the output region, and a frame is
                    // rendered only if the read succeeded.
                    if (getFrameBufferFromDecoder(frameBuffer, index, outputSize, pts, duration)) {
                        fillFrameToRenderer(frameBuffer, outputSize, width, height, pts, duration);
                    }
                }
            }
        }

        @Override
        public void onReport(int type, Bundle bundle) throws RemoteException {
        }

        @Override
        public void onSlow(boolean needSmooth) throws RemoteException {
            KLog.info(LOG_TAG, "onSlow: %b", needSmooth);
            // Only sets the flag; the next decodeVideo in hardware mode performs the reboot.
            if (needSmooth) {
                mNeedReboot = true;
            }
        }
        @Override
        public void onError(int error) throws RemoteException {
            KLog.info(LOG_TAG, "onError: %d", error);
            // Only error 1 with a listener set is handled: it is reported as 1000 and the decoder
            // is reopened in software.
            if (mOnErrorListener != null && error == 1) {
                mOnErrorListener.onError(1000);
                rebootVideoDecoder();
            }
        }

        @Override
        public void onDecodeHardwareFrame(long pts) throws RemoteException {
            mLastDecodedPts = pts;
            // Hardware pts arrive in microseconds and are converted back to milliseconds when
            // divisible by 1000: 40000 becomes 40, while 40500 stays unchanged.
            if (mIsHardWareDecode && mLastDecodedPts % 1000 == 0) {
                mLastDecodedPts = mLastDecodedPts / 1000;
            }
        }
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }


    public interface OnErrorListener {
        void onError(int error);
    }

    public interface OnVideoRenderListener {
        void renderStart();

        void renderStop();

        void onReport(Bundle result);
    }
}
