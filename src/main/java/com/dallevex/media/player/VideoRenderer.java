/*
 * Wraps a renderer obtained from the media service. start creates and configures it, callers then
 * attach an output surface and feed frames through fillFrame, the input surface or shared memory,
 * and stop releases it. mLock is held by stop, setOutputSurface, getAshmemFile and fillFrame, so
 * none of them runs against a renderer that stop is releasing; start, getSurface and the other
 * setters read the field without it. Renderer events arrive on the inner VideoRendererCallback. It
 * turns captured frame files into bitmaps for a one-shot capture listener. It also measures gaps
 * between rendered frames and reports them every ten seconds to a statistics listener.
 */
package com.dallevex.media.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.duowan.ark.util.KLog;
import com.dallevex.media.sdk.IMediaService;
import com.dallevex.media.sdk.renderer.IVideoRenderer;
import com.dallevex.media.sdk.renderer.VideoRendererCallbackStub;
import com.dallevex.media.sdk.utils.AshmemFile;

import java.io.File;

public class VideoRenderer {
    private static VideoRenderer sInstance;
    private static String TAG = "VideoRenderer";
    private IVideoRenderer mVideoRenderer;
    private VideoRendererCallback mVideoRendererCallback;
    private Object            mLock                = new Object();
    /**
     * True until a surface holder has been attached after start or stop; while true, attaching a
     * holder skips the redraw request.
     */
    private boolean           mIsFirstStart        = true;
    /**
     * Wall-clock milliseconds of the first rendered frame in the current statistics window; 0
     * means no window is open.
     */
    private long              mStartTime           = 0;
    /**
     * Time of the previous rendered frame; 0 means the next frame records no interval.
     */
    private long              mLastTime;
    private CaptureFrameCallback mCaptureFrameCallback;
    private StatisticsListener mStatisticsListener;
    private StatisticsInfo    mStatisticsInfo      = new StatisticsInfo();
    /**
     * Length of one statistics window in milliseconds, i.e. 10 s.
     */
    private static final long STATISTICS_TIME      = 10 * 1000;

    public void start(int width, int height, boolean isHardWareDecode){
        KLog.info(TAG, "start(%d, %d)", width, height);

        try {
            IMediaService mediaService = MediaServiceManager.getInstance().getMediaService();
            mVideoRenderer = mediaService.createVideoRenderer();
            Bundle rendererConfig = new Bundle();
            rendererConfig.putInt("key.width", width);
            rendererConfig.putInt("key.height", height);
            // Hardware decoding or a software surface path leaves the input-memory flag unset;
            // only software decoding without surface support asks the renderer for input memory.
            if (isHardWareDecode || RendererConfig.instance().isSupportSoftSurfaceRender() ) {
                KLog.info(TAG, "not use input memory");
            } else {
                KLog.info(TAG, "use input memory");
                rendererConfig.putBoolean("key.use.input.memory", true);
            }
            mVideoRenderer.config(rendererConfig);
            mVideoRendererCallback = new VideoRendererCallback();
            mVideoRenderer.setCallback(mVideoRendererCallback);
            // Reset so the first holder attached to this new renderer is not followed by a redraw.
            mIsFirstStart = true;
        } catch (Exception e) {
            // Any failure is only logged; mVideoRenderer keeps whatever value was assigned before
            // the exception.
            KLog.error(TAG, e);
        }
    }

    /**
     * Returns null when there is no renderer, fetching the descriptor or its size fails, or
     * AshmemFile construction throws.
     */
    public AshmemFile getAshmemFile() {
        AshmemFile result = null;
        synchronized (mLock) {
            if (mVideoRenderer != null) {
                ParcelFileDescriptor parcelFileDescriptor = null;
                int size = 0;
                try {
                    // Both values are read under mLock, so stop cannot release the renderer
                    // between the two calls; a failure here returns null at once.
                    parcelFileDescriptor = mVideoRenderer.getInputMemoryFile();
                    size = mVideoRenderer.getInputMemoryFileSize();
                } catch (Exception e) {
                    KLog.error(TAG, e);
                    return null;
                }
                try {
                    result = new AshmemFile(parcelFileDescriptor, size, AshmemFile.MODE_READ_WRITE);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to create renderer's input memory file");
                }
            }
        }
        return result;
    }

    public void stop() {
        synchronized (mLock) {
            KLog.info(TAG, "stop");
            try {
                if (mVideoRenderer == null) {
                    KLog.warn(TAG, "video render not ready");
                    return;
                }
                // Detach the output before release, then clear the first-start flag and timing so
                // a later start opens a fresh statistics window and skips the redraw on first
                // attach.
                mVideoRenderer.setOutputSurface( null, 0, 0);
                mVideoRenderer.release();
                mVideoRenderer = null;
                mIsFirstStart = true;
                mStartTime = 0;
                mLastTime = 0;
            } catch (Exception e) {
                KLog.error(TAG, e);
            }
        }
    }

    public void setOutputSurface(SurfaceHolder surfaceHolder, int width, int height) {
        synchronized (mLock) {
            KLog.info(TAG, "setOutputSurface: %s", surfaceHolder == null ? "null" : "not null");
            if (mVideoRenderer == null){
                KLog.warn(TAG, "video render not ready");
                return;
            }
            try {
                // A null holder detaches the output; a holder whose surface is not valid leaves
                // the output unchanged but still counts as an attach for the flag below.
                if (surfaceHolder == null) {
                    mVideoRenderer.setOutputSurface( null, width, height);
                } else if ( surfaceHolder.getSurface().isValid()){
                    mVideoRenderer.setOutputSurface(surfaceHolder.getSurface(), width, height);
                }

                if (surfaceHolder != null) {
                    // Redraw only on re-attachment, e.g. the second holder after start; the first
                    // attach after start or stop only clears the flag.
                    if (!mIsFirstStart) {

                        mVideoRenderer.redraw();
                    }

                    mIsFirstStart = false;
                }
            } catch (Exception e) {
                KLog.error(TAG, e);
            }
        }
    }

    public Surface getSurface(){
        KLog.info(TAG, "getSurface");
        Surface result = null;
        try {
            // Without a renderer this call throws a NullPointerException, which is logged, and
            // null is returned.
            result = mVideoRenderer.getInputSurface();
        } catch (Exception e) {
            KLog.error(TAG, e);
        }
        return result;
    }

    public void setCropMatrix(float []matrix){

        if (mVideoRenderer == null){
            KLog.warn(TAG, "video render not ready");
            return;
        }
        try {
            mVideoRenderer.setCropMatrix(matrix);
        } catch (Exception e) {
            KLog.error(TAG, e);
        }
    }

    public void setRotateInfo(float angle){

        if (mVideoRenderer == null){
            KLog.warn(TAG, "video render not ready");
            return;
        }
        try {
            mVideoRenderer.setRotateInfo(angle, 0, 0, 1, true);
        } catch (Exception e) {
            KLog.error(TAG, e);
        }
    }

    public void setScaleInfo(Rect viewport, Rect screenRect, int scaleMode, boolean option) {

        if (mVideoRenderer == null) {
            KLog.warn(TAG, "video render not ready");
            return;
        }
        try {
            mVideoRenderer.setScaleInfo(viewport, screenRect, scaleMode, option);
        } catch (Exception e) {
            KLog.error(TAG, e);
        }
    }

    public void captureFrame(int width, int height) {

        if (mVideoRenderer == null) {
            KLog.warn(TAG, "video render not ready");
            return;
        }

        try {
            // The renderer writes to this new file, and VideoRendererCallback.onCaptureFrame later
            // receives the same path to decode and delete it.
            String outputPath = FileHelper.createFile();
            if (TextUtils.isEmpty(outputPath)) {
                KLog.error(TAG, "create file failed!");
                return;
            }
            mVideoRenderer.captureFrame(outputPath, width,
                    height);
        } catch (Exception e) {
            KLog.error(TAG, e);
        }
    }

    public boolean fillFrame(int indexFillingBuffer, int renderWidth, int renderHeight, long timeUs ){
        // Stays false when there is no renderer or the renderer call throws, so false means the
        // frame was not written.
        boolean isWrite = false;
        synchronized (mLock) {
            if ( mVideoRenderer == null){
                KLog.warn(TAG, "video render not ready");
                isWrite = false;
            } else {
                try {
                    isWrite = mVideoRenderer.fillFrame(indexFillingBuffer, renderWidth, renderHeight, timeUs);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to fill frame to renderer, exception: " + e.getMessage());
                }
            }
        }
        return isWrite;
    }

    public void setCaptureFrameCallback(CaptureFrameCallback callback){
        // One-shot: onCaptureFrame drops this listener after the first successful capture result.
        mCaptureFrameCallback = callback;
    }

    public void setStatisticsListener(StatisticsListener listener) {
        mStatisticsListener = listener;
    }

    interface CaptureFrameCallback{
        void onCaptureFrame(Bitmap bitmap);
    }

    interface StatisticsListener {
        void onStatisticsReport(StatisticsInfo info);
    }

    /**
     * As an inner class it reads and updates the outer object's timing and listener fields
     * directly, without taking mLock.
     */
    class VideoRendererCallback extends VideoRendererCallbackStub{

        VideoRendererCallback() {

        }

        @Override
        public void onCaptureFrame(String outputPath, int error) throws RemoteException{
            KLog.info(TAG, "onCaptureFrame file path:%s, code:%d", outputPath, error);
            if (TextUtils.isEmpty(outputPath)) {
                KLog.error(TAG, "file is empty!");
                return;
            }

            // On success the decoded bitmap goes to the listener, which is then dropped so another
            // capture needs a new callback; BitmapFactory yields null if the file cannot be
            // decoded. On error the listener is kept.
            if (error == 0) {
                if (mCaptureFrameCallback != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(outputPath);
                    mCaptureFrameCallback.onCaptureFrame(bitmap);
                }
                mCaptureFrameCallback = null;
            }

            // The file is removed whatever the error code, after any decode has finished.
            File file = new File(outputPath);
            if (file.exists()) {
                file.delete();
            }

        }

        @Override
        public void onRenderFrame() throws RemoteException{
            VideoDecoderAgent.setVideoRendered();
            // The first frame of a window opens it; mLastTime is still 0 then, so that frame
            // records no interval.
            if (0 == mStartTime) {
                mStartTime = System.currentTimeMillis();
            }

            long nowTime = System.currentTimeMillis();
            if (0 != mLastTime) {
                // Samples are millisecond gaps between consecutive rendered frames, e.g. frames at
                // 1000, 1033 and 1070 give 33 and 37.
                mStatisticsInfo.samples.add((int) (nowTime - mLastTime));
            }

            // report frame interval statistics once per statistics period
            if (nowTime - mStartTime > STATISTICS_TIME) {
                mStatisticsInfo.updateStat();
                if (null != mStatisticsListener) {
                    mStatisticsListener.onStatisticsReport(mStatisticsInfo);
                }
                // After reporting, the window is closed and mLastTime zeroed, so the next frame
                // opens a new window with no sample spanning the report; a window opened at 1000
                // reports on the first frame later than 11000.
                mStatisticsInfo.samples.clear();
                mStartTime = 0;
                mLastTime = 0;
            } else {
                mLastTime = nowTime;
            }
        }

        @Override
        public void onDecodeFrame() throws RemoteException{

        }
    }
}
