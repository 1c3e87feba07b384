/*
 * Draws hardware-decoded video frames from one offscreen SurfaceTexture onto any number of output
 * surfaces, all on a single dedicated GL thread. Public methods only post messages to that
 * thread's handler, so setup, add and remove of surfaces, header changes, resizes, screenshots and
 * release run one at a time in posting order. The constructor queues GL setup first, so later
 * messages find the offscreen surface in place. Each frame callback latches the frame, recomputes
 * display regions when the decoder's transform changes, then draws into every unpaused target,
 * optionally through plugin filters via an FBO-backed 2D texture. removeOutputSurface blocks on a
 * semaphore that the render thread releases.
 */
package com.dallevex.sdk.live.video.harddecode;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.view.Surface;

import com.dallevex.sdk.api.HYConstant;
import com.dallevex.sdk.api.HYPluginFilter;
import com.dallevex.sdk.live.HYMedia;
import com.dallevex.sdk.live.gles.GlUtil;
import com.dallevex.sdk.live.gles.WindowSurface;
import com.dallevex.sdk.live.utils.YCLog;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The render thread owns every GL call; fields touched from caller threads are limited to the
 * target map, the rotate angle and the render pts.
 */
class HYMHardVideoRender extends HYMVideoRender {

    private HandlerThread mRenderThread;
    /**
     * Set to null by handleReleaseRenderThread, so each public method copies it to a local before
     * checking and posting, which avoids a null between the check and the send.
     */
    private Handler mRenderHandler;
    private HYMOffscreenSurface mOffscreenSurface;

    /**
     * Message codes dispatched by the switch in createRenderThread; resize carries width and
     * height in arg1 and arg2, the others carry their argument in obj.
     */
    private final static int kMsgSetupGL = 1;//创建gl环境
    private final static int kMsgReleaseGL = 2;//释放gl环境
    private final static int kMsgAddOutputSurface = 3;//增加要渲染的目标surface
    private final static int kMsgRemoveOutputSurface = 4;//移除要渲染的目标surface
    private final static int kMsgSetVideoHeader = 5;//设置视频信息
    private final static int kMsgScreenshot = 6;//截图
    private final static int kMsgResetVideoSize = 7;//重置视频尺寸

    /**
     * No-op default, replaced by the constructor argument before setup can run.
     */
    private OnOffscreenSurfaceListener mOffscreenSurfaceListener = new OnOffscreenSurfaceListener() {
        @Override
        public void onOffscreenSurfaceCreated(Surface offScreenSurface) {
        }
    };
    /**
     * Placeholder header, overwritten by the constructor; only its size is read for layout, FBO
     * texture size and screenshots.
     */
    private HYMVideoHeader mVideoHeader = HYMVideoHeader.create(null, "video/unknow");
    /**
     * Non-zero angle forces AspectFit plus rotation in updateDisplayRegion; written by any thread
     * but applied only at the next region update.
     */
    private float mTransAngle = 0;
    /**
     * Keyed by the raw surface object (Surface or SurfaceTexture), so adding the same object again
     * replaces its target; synchronized because removeOutputSurface reads it from the caller
     * thread.
     */
    private Map<Object, HYRenderTarget> mRenderTargets;
    /**
     * Working matrix passed to every draw; one matrix is shared by all targets and is rebuilt from
     * mSrcTransform in updateDisplayRegion when rotation applies.
     */
    private float[] mTransform;//变换矩阵
    /**
     * Scratch buffer that receives the SurfaceTexture matrix each frame for comparison with
     * mSrcTransform.
     */
    private float[] mTmpTransform;
    /**
     * Last source matrix seen: a vertically flipped identity after setup, then whatever the
     * SurfaceTexture reports.
     */
    private float[] mSrcTransform;
    /**
     * Fixed flipped identity, used instead of mTransform when the SDK config useDefaultTransform
     * equals "1".
     */
    private float[] mDefaultTransform;//默认矩阵
    /**
     * True once plugin filters got onSurfaceCreated; cleared whenever filters are released so the
     * next added surface sends it again.
     */
    private boolean mIsSurfaceCreated = false;
    /**
     * FBO and 2D texture allocated lazily by drawOesTextureTo2D; -1 means not allocated.
     */
    private int mFrameBufferId = -1;
    private int m2DTextureId = -1;
    /**
     * Last texture id returned by the plugin filters, or -1; the screenshot uses it so the
     * captured image matches the filtered output.
     */
    private int mCurrenTextureId = -1;
    /**
     * Millisecond pts supplied by the player, used when the SurfaceTexture timestamp is missing or
     * far off.
     */
    private long mRenderPts = 0;
    private boolean mEnableFilter = false;

    HYMHardVideoRender(String description, HYMVideoHeader videoHeader, OnOffscreenSurfaceListener offscreenSurfaceListener, boolean enablefilter) {
        super("HYMediaPlayer/HYMHardVideoRender", description);
        mRenderTargets = Collections.synchronizedMap(new HashMap<Object, HYRenderTarget>());
        mOffscreenSurfaceListener = offscreenSurfaceListener;
        mVideoHeader = videoHeader;
        mEnableFilter = enablefilter;
        // Must run last, since the queued setup message reads the listener and filter flag
        // assigned above.
        createRenderThread();
    }

    @Override
    public void release() {
        releaseRenderThread();
    }

    /**
     * Posts the new size so the header change and region update happen on the render thread, after
     * any earlier queued messages.
     */
    void resetVideoSize(int width, int height) {
        YCLog.info(TAG, "resetVideoSize" + mDescription);
        Handler handler = mRenderHandler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(kMsgResetVideoSize, width, height));
        }
    }

    @Override
    public void addOutputSurface(HYOutputSurface outputSurface) {
        YCLog.info(TAG, "addOutputSurface:" + outputSurface + mDescription);
        Handler handler = mRenderHandler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(kMsgAddOutputSurface, outputSurface));
        }
    }

    @Override
    public void removeOutputSurface(HYOutputSurface suf) {
        // Pausing here takes effect at once, so frame callbacks skip this target before the
        // removal message is handled.
        YCLog.info(TAG, "removeOutputSurface enter permit:" + mRemoveSurfaceSem.availablePermits() + " suf:" + suf + mDescription);
        HYRenderTarget rt = mRenderTargets.get(suf.surface);
        if (rt != null) {
            rt.mPause = true;
        }
        Handler handler = mRenderHandler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(kMsgRemoveOutputSurface, suf));
        }

        try {
            // Waits up to two seconds for a permit; handleRemoveOutputSurface releases one even
            // when the surface is not registered, and releaseOffscreenSurface releases one at
            // shutdown, so the wait normally ends early.
            mRemoveSurfaceSem.tryAcquire(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            YCLog.error(TAG, YCLog.getExceptionString(e) + mDescription);
        }
        YCLog.info(TAG, "removeOutputSurface leave permit:" + mRemoveSurfaceSem.availablePermits() + " suf:" + suf + mDescription);
    }

    @Override
    public void setVideoHeader(HYMVideoHeader videoHeader) {
        YCLog.info(TAG, "setVideoHeader:" + videoHeader + mDescription);
        Handler handler = mRenderHandler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(kMsgSetVideoHeader, videoHeader));
        }
    }

    @Override
    public void getScreenshot(HYMediaPlayer.OnScreenshotListener listener, int width, int height) {
        YCLog.info(TAG, "getScreenshot" + mDescription);
        Handler handler = mRenderHandler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(kMsgScreenshot, listener));
        }
    }

    @Override
    public void setRotate(float centerX, float centerY, float rotate) {
        YCLog.info(TAG, "setRotate:" + rotate + mDescription);
        mTransAngle = rotate;
    }

    private void handleAddOutputSurface(HYOutputSurface outputSurface) {
        try {
            // Detaches whatever EGL surface is current before a previous window surface for the
            // same key is released.
            mOffscreenSurface.mEglCore.makeNothingCurrent();
            HYRenderTarget rt = mRenderTargets.remove(outputSurface.surface);
            if (rt != null) {
                YCLog.info(TAG, "handleAddOutputSurface remove:" + rt.mOutputSurface + mDescription);
                rt.mWindowSurface.release();
            }
            YCLog.info(TAG, "handleAddOutputSurface:" + outputSurface + " isFirstRender:" + mIsFirstRender + mDescription);
            rt = new HYRenderTarget();
            if (outputSurface.surface instanceof Surface) {
                Surface sf = (Surface) outputSurface.surface;
                // An invalid Surface is dropped without registering a target, after any previous
                // target for that key was already removed above.
                if (!sf.isValid()) {
                    YCLog.info(TAG, "handleAddOutputSurface surface error: invalid surface");
                    return;
                }
                rt.mWindowSurface = new WindowSurface(mOffscreenSurface.mEglCore, sf, false);
            } else if (outputSurface.surface instanceof SurfaceTexture) {
                rt.mWindowSurface = new WindowSurface(mOffscreenSurface.mEglCore, (SurfaceTexture) outputSurface.surface);
            } else {
                YCLog.error(TAG, "handleAddOutputSurface surface error:" + rt.mOutputSurface + mDescription);
                return;
            }

            rt.mOutputSurface = outputSurface;
            rt.mPause = false;
            if (mEnableFilter) {
                Collection<HYPluginFilter> pluginFilters = HYMedia.getInstance().getPluginFilters();
                // Computed once so that, if no surface has been created yet, every filter in this
                // pass gets onSurfaceCreated before onSurfaceChanged with the output size, each
                // with this window surface current.
                boolean sendCreated = !mIsSurfaceCreated;
                for (HYPluginFilter pluginFilter : pluginFilters) {
                    rt.mWindowSurface.makeCurrent();
                    if (sendCreated) {
                        pluginFilter.onSurfaceCreated();
                        mIsSurfaceCreated = true;
                    }
                    pluginFilter.onSurfaceChanged(outputSurface.width, outputSurface.height);
                }
            }
            // Registered before the region is computed and drawn, so the next frame callback
            // includes it.
            mRenderTargets.put(outputSurface.surface, rt);
            updateDisplayRegion(rt);

            // Draws the latest frame right away if one exists; otherwise clears the new surface to
            // opaque black.
            if (mHasDrawTexture) {
                drawRenderTarget(rt);
            } else {
                //尚未渲染过视频时先放置黑画面
                rt.mWindowSurface.makeCurrent();
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
                rt.mWindowSurface.swapBuffers();
            }
            mIsFirstRender = false;
        } catch (Exception e) {
            YCLog.error(TAG, "handleAddOutputSurface exception:" + e.getMessage() + mDescription);
            YCLog.error(TAG, YCLog.getExceptionString(e) + mDescription);
        }
    }

    private void handleFrameAvailable() {
        mOffscreenSurface.mInputSurfaceTexture.getTransformMatrix(mTmpTransform);
        // Comparing the full 16 floats means region and rotation work happens only when the
        // decoder changes its crop or orientation matrix, not on every frame.
        if (!Arrays.equals(mSrcTransform, mTmpTransform)) {//硬解变换矩阵发生变化要重新校正位置
            System.arraycopy(mTmpTransform, 0, mSrcTransform, 0, 16);
            // Reset to the new source so targets without rotation draw with the raw decoder
            // matrix; rotated targets rebuild mTransform from mSrcTransform in
            // updateDisplayRegion.
            System.arraycopy(mSrcTransform, 0, mTransform, 0, 16);
            updateDisplayRegion();
        }
        for (HYRenderTarget rt : mRenderTargets.values()) {
            if (rt.mPause) {
                continue;
            }
            drawRenderTarget(rt);
            // Reports each target's viewport after drawing it, so listeners see the letterbox
            // rectangle actually used.
            if (mRenderListener != null) {
                mRenderListener.onRenderingInfo(rt.mViewX, rt.mViewY, rt.mViewWidth, rt.mViewHeight);
            }
        }
    }

    @Override
    public void setRenderPts(long pts) {
        mRenderPts = pts;
    }

    private void drawRenderTarget(HYRenderTarget rt) {

        if (rt == null) {
            YCLog.info(TAG, "drawRenderTarget target==null" + mDescription);
        } else {
            try {
                rt.mWindowSurface.makeCurrent();
                // Read on every draw, so changing the config takes effect from the next frame.
                String conf = HYMedia.getInstance().getSdkConfig("useDefaultTransform");
                float[] tms = mTransform;
                if (conf != null && conf.equals("1")) {
                    tms = mDefaultTransform;
                }

                // The SurfaceTexture timestamp is in nanoseconds; dividing by 1000000 gives
                // milliseconds, e.g. 5000000000 becomes 5000.
                long pts = mOffscreenSurface.mInputSurfaceTexture.getTimestamp() / 1000000;

                // Falls back to mRenderPts when the timestamp is missing or off by more than one
                // second, e.g. 5000 against 6200 differs by 1200 and yields 6200.
                if (pts <= 0 || Math.abs(pts - mRenderPts) > 1000) {
                    pts = mRenderPts;
                }

                int inputTextureId = mOffscreenSurface.mInputTextureId;
                int inputTexutreType = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
                int currentTextureId = -1;
                // Filter path: the OES frame is first drawn with tms into the 2D texture, then
                // each filter receives that same texture with identity matrices and the video
                // size; only the last filter's returned id is kept.
                if (mEnableFilter && HYMedia.getInstance().getPluginFilters().size() > 0) {
                    drawOesTextureTo2D(inputTextureId, tms);
                    Collection<HYPluginFilter> pluginFilters = HYMedia.getInstance().getPluginFilters();
                    for (HYPluginFilter pluginFilter : pluginFilters) {
                        currentTextureId = pluginFilter.onFilterCallback(pts, m2DTextureId, GlUtil.IDENTITY_MATRIX, GlUtil.IDENTITY_MATRIX, mVideoHeader.mWidth, mVideoHeader.mHeight);
                    }
                }
                mCurrenTextureId = currentTextureId;

                // A returned id switches the final draw to a plain 2D texture; -1 (no filters, or
                // the filter returned -1) draws the external OES texture directly.
                if (currentTextureId != -1) {
                    inputTextureId = currentTextureId;
                    inputTexutreType = GLES20.GL_TEXTURE_2D;
                }

                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);

                // The viewport is the rectangle from CalcFitSize; for clip modes its offsets can
                // be negative so the picture overflows and is cut by the surface edges.
                GLES20.glViewport(rt.mViewX, rt.mViewY, rt.mViewWidth, rt.mViewHeight);//设置视图大小
                mOffscreenSurface.drawTexture(inputTextureId, inputTexutreType, tms, -1);

                rt.mWindowSurface.swapBuffers();


                if (mRenderListener != null) {
                    mRenderListener.onRenderedPtsChanged(pts);
                }
            } catch (Exception e) {
                YCLog.error(TAG, "drawRenderTarget exception:" + e.getMessage() + mDescription);
                YCLog.error(TAG, YCLog.getExceptionString(e) + mDescription);
            }
        }
    }

    private void updateDisplayRegion() {
        for (HYRenderTarget rt : mRenderTargets.values()) {
            if (!rt.mPause) {
                updateDisplayRegion(rt);
            }
        }
    }

    /**
     * Returns the viewport rectangle for an image inside a view; aspect ratios are compared by
     * cross-multiplying, so viewHeight*imgWidth < viewWidth*imgHeight means the image is narrower
     * than the view. Unmatched modes keep the image size at offset 0,0.
     */
    private Size CalcFitSize(int imgWidth, int imgHeight, int viewWidth, int viewHeight, HYConstant.ScaleMode scaleMode) {
        Size result = new Size(imgWidth, imgHeight);
        //按比例适配屏幕
        if (HYConstant.ScaleMode.AspectFit.equals(scaleMode)) {
            // AspectFit keeps the whole image: 1920x1080 in a 1080x1920 view gives width 1080,
            // height 1080/1920*1080+0.5 = 608, y = (1920-608)/2 = 656.
            if ((viewHeight * imgWidth) < (viewWidth * imgHeight)) {
                result.width = (int) (1.0 * viewHeight / imgHeight * imgWidth + 0.5);
                result.height = viewHeight;
                result.x = (viewWidth - result.width) / 2;
                result.y = 0;
            } else {
                result.width = viewWidth;
                result.height = (int) (1.0 * viewWidth / imgWidth * imgHeight + 0.5);
                result.x = 0;
                result.y = (viewHeight - result.height) / 2;
            }
        } else if (HYConstant.ScaleMode.ClipToBounds.equals(scaleMode)) {
            // ClipToBounds makes the opposite choice and fills the view: the same 1920x1080 in
            // 1080x1920 gives width 3413, height 1920, x = (1080-3413)/2 = -1166.
            if ((viewHeight * imgWidth) < (viewWidth * imgHeight)) {
                result.width = viewWidth;
                result.height = (int) (1.0 * viewWidth / imgWidth * imgHeight + 0.5);
                result.x = 0;
                result.y = (viewHeight - result.height) / 2;
            } else {
                result.width = (int) (1.0 * viewHeight / imgHeight * imgWidth + 0.5);
                result.height = viewHeight;
                result.x = (viewWidth - result.width) / 2;
                result.y = 0;
            }
        } else if (HYConstant.ScaleMode.ClipToBounds2.equals(scaleMode)) {
            // Same arithmetic as ClipToBounds.
            if ((viewHeight * imgWidth) < (viewWidth * imgHeight)) {
                result.width = viewWidth;
                result.height = (int) (1.0 * viewWidth / imgWidth * imgHeight + 0.5);
                result.x = 0;
                result.y = (viewHeight - result.height) / 2;
            } else {
                result.width = (int) (1.0 * viewHeight / imgHeight * imgWidth + 0.5);
                result.height = viewHeight;
                result.x = (viewWidth - result.width) / 2;
                result.y = 0;
            }
        } else if (HYConstant.ScaleMode.FillParent == scaleMode) {
            result.height = viewHeight;
            result.width = viewWidth;
            result.x = 0;
            result.y = 0;
        } else if (HYConstant.ScaleMode.ClipToBounds3_16X9 == scaleMode) {
            // Ignores the image size and fits a 16:9 box: a 1080x1920 view gives imgW 3413, over
            // 1080, so width 1080, height 607, y = 656.
            int imgW = viewHeight * 16 / 9;
            if (imgW > viewWidth) {
                result.width = viewWidth;
                result.height = viewWidth * 9 / 16;
                result.x = 0;
                result.y = (viewHeight - result.height) / 2;
            } else {
                result.width = imgW;
                result.height = viewHeight;
                result.x = (viewWidth - result.width) / 2;
                result.y = 0;
            }
        } else if (HYConstant.ScaleMode.ClipToBounds4_4X3 == scaleMode) {
            // Same for a 4:3 box: a 1920x1080 view gives imgW 1440, within 1920, so width 1440,
            // height 1080, x = 240.
            int imgW = viewHeight * 4 / 3;
            if (imgW > viewWidth) {
                result.width = viewWidth;
                result.height = viewWidth * 3 / 4;
                result.x = 0;
                result.y = (viewHeight - result.height) / 2;
            } else {
                result.width = imgW;
                result.height = viewHeight;
                result.x = (viewWidth - result.width) / 2;
                result.y = 0;
            }
        }

        YCLog.info(TAG, "CalcFitSize:" + result + " imgW:" + imgWidth + " imgH:" + imgHeight + " viewW:" + viewWidth
                + " viewH:" + viewHeight + " scale:" + scaleMode + mDescription);
        return result;
    }

    /**
     * Rotation applies when an angle is set, orientation is Force, or orientation is Auto and
     * video and parent differ in orientation; otherwise the region is a plain fit.
     */
    private void updateDisplayRegion(HYRenderTarget rt) {
        //方向强制、方向自动、视频方向和窗口方向一致
        boolean isForceOrien = rt.mOutputSurface.orientationType == HYMConstant.OrientationType.Force;
        boolean isAutoOrien = rt.mOutputSurface.orientationType == HYMConstant.OrientationType.Auto;
        // E.g. a 1280x720 video in a 720x1280 parent compares false with true, so Auto orientation
        // rotates.
        boolean isSameOrien = ((mVideoHeader.mWidth < mVideoHeader.mHeight) ==
                (rt.mOutputSurface.parentWidth < rt.mOutputSurface.parentHeight));
        boolean isForceScaleMode = false;

        // A non-zero angle is written into the output surface itself, truncated to int (90.7
        // becomes 90), and forces AspectFit for this and later updates.
        if (Math.abs(mTransAngle - 0) > 0.001f) {
            isForceScaleMode = true;
            rt.mOutputSurface.rotateAngle = (int) mTransAngle;
            rt.mOutputSurface.scaleMode = HYConstant.ScaleMode.AspectFit;
        }

        Size size;
        if (isForceScaleMode || (isForceOrien || (isAutoOrien && !isSameOrien))) {
            float[] dispMatrix = mSrcTransform;
            // Only 0 and 180 keep the video's width and height; any other angle swaps them for the
            // fit calculation.
            if (rt.mOutputSurface.rotateAngle == 0 || rt.mOutputSurface.rotateAngle == 180) {
                size = CalcFitSize(mVideoHeader.mWidth, mVideoHeader.mHeight, rt.mOutputSurface.parentWidth,
                        rt.mOutputSurface.parentHeight, rt.mOutputSurface.scaleMode);
            } else {
                size = CalcFitSize(mVideoHeader.mHeight, mVideoHeader.mWidth, rt.mOutputSurface.parentWidth,
                        rt.mOutputSurface.parentHeight, rt.mOutputSurface.scaleMode);
            }

            // Builds mTransform = src * T(0.5,0.5) * R(angle about Z) * T(-0.5,-0.5), rotating
            // texture coordinates around the texture centre.
            Matrix.translateM(mTransform, 0, dispMatrix, 0, 0.5f, 0.5f, 0.0f);
            Matrix.rotateM(mTransform, 0, rt.mOutputSurface.rotateAngle, 0.0f, 0.0f, 1.0f);
            Matrix.translateM(mTransform, 0, -0.5f, -0.5f, 0.0f);
        } else {
            size = CalcFitSize(mVideoHeader.mWidth, mVideoHeader.mHeight, rt.mOutputSurface.parentWidth,
                    rt.mOutputSurface.parentHeight, rt.mOutputSurface.scaleMode);
        }
        rt.mViewX = size.x;
        rt.mViewY = size.y;
        rt.mViewWidth = size.width;
        rt.mViewHeight = size.height;
    }

    /**
     * Removal of a registered target releases every plugin filter with the offscreen surface
     * current, so the next added surface sends onSurfaceCreated again.
     */
    private void handleRemoveOutputSurface(HYOutputSurface outputSurface) {
        HYRenderTarget rt = mRenderTargets.remove(outputSurface.surface);
        if (rt != null) {
            mOffscreenSurface.mEglCore.makeCurrent(mOffscreenSurface.mEglOffscreenSurface);
            if (mEnableFilter && mIsSurfaceCreated) {
                Collection<HYPluginFilter> pluginFilters = HYMedia.getInstance().getPluginFilters();
                for (HYPluginFilter pluginFilter : pluginFilters) {
                    pluginFilter.onFilterRelease();
                    mIsSurfaceCreated = false;
                }

            }

            rt.mWindowSurface.release();
        }
        // Released whether or not the surface was found, so the waiting caller returns without its
        // full two-second timeout.
        mRemoveSurfaceSem.release();
        YCLog.info(TAG, "handleRemoveOutputSurface permit:" + mRemoveSurfaceSem.availablePermits()
                + " srf:" + outputSurface + mDescription);
    }

    private void handleSetVideoHeader(HYMVideoHeader videoHeader) {
        YCLog.info(TAG, "handleSetVideoHeader:" + videoHeader + mDescription);
        // A size change drops the filter FBO and texture, which were sized to the old video, and
        // drawOesTextureTo2D recreates them lazily; same-size headers are just swapped in.
        if (!mVideoHeader.equalSize(videoHeader)) {
            mVideoHeader = videoHeader;
            releaseFilterTexture();
            updateDisplayRegion();
        } else {
            mVideoHeader = videoHeader;
        }
    }

    /**
     * Debug helper that logs all entries of a matrix on one line.
     */
    private void printTm(float[] tm) {
        String msg = "";
        for (int i = 0; i < tm.length; i++) {
            msg += tm[i] + " ";
        }
        YCLog.info(TAG, "printTm " + msg);
    }

    /**
     * Draws the current frame into a temporary video-sized FBO, reads it back as RGBA, and frees
     * the FBO and texture; a 1280x720 video needs a 3686400-byte buffer.
     */
    private void handleScreenshot(HYMediaPlayer.OnScreenshotListener onScreenshotListener) {
        YCLog.info(TAG, "handleScreenshot" + mDescription);
        Bitmap bitmap = null;
        try {
            ByteBuffer buffer = ByteBuffer.allocateDirect(mVideoHeader.mWidth * mVideoHeader.mHeight * 4);
            //用来保存FBO的ID
            int[] fb = new int[1];
            GLES20.glGenFramebuffers(1, fb, 0);

            //创建一个视频尺寸的2D纹理
            int generateTextureId = genTexture(mVideoHeader.mWidth, mVideoHeader.mHeight);
            //设置视图大小
            GLES20.glViewport(0, 0, mVideoHeader.mWidth, mVideoHeader.mHeight);
            //绑定FBO
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fb[0]);
            //关联纹理到FBO
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, generateTextureId, 0);
            float[] transform = new float[16];
            // Applies the same vertical flip used at setup to mSrcTransform: rotating 180 degrees
            // about X then translating -1 in Y maps t to 1 - t.
            Matrix.rotateM(transform, 0, mSrcTransform, 0, 180, 1, 0, 0);
            Matrix.translateM(transform, 0, 0, -1, 0);
            // Uses the filtered texture only when a filter produced one and targets exist;
            // otherwise captures the raw OES input.
            if (mCurrenTextureId != -1 && mRenderTargets.size() > 0) {
                mOffscreenSurface.drawTexture(mCurrenTextureId, GLES20.GL_TEXTURE_2D, transform, -1);
            } else {
                mOffscreenSurface.drawTexture(mOffscreenSurface.mInputTextureId, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, transform, -1);
            }

            //读取rgba图片数据
            GLES20.glReadPixels(0, 0, mVideoHeader.mWidth, mVideoHeader.mHeight, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, buffer);
            //解绑FBO
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            //删除FBO 和纹理
            GLES20.glDeleteFramebuffers(1, fb, 0);
            GLES20.glDeleteTextures(1, new int[]{generateTextureId}, 0);
            bitmap = Bitmap.createBitmap(mVideoHeader.mWidth, mVideoHeader.mHeight, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            YCLog.info(TAG, "handleScreenshot isSuccess width:" + mVideoHeader.mWidth + " height:" + mVideoHeader.mHeight + mDescription);
        } catch (Throwable throwable) {
            YCLog.error(TAG, "handleScreenshot error throwable " + throwable.getMessage() + mDescription);
        }
        // The listener is called in every case; the bitmap is null when any GL or allocation step
        // threw.
        onScreenshotListener.onScreenshot(bitmap);
    }

    /**
     * Changes the current header object's size in place and recomputes regions for unpaused
     * targets.
     */
    private void handleResetVideoSize(int videoWidth, int videoHeight) {
        YCLog.info(TAG, "handleResetVideoSize" + mDescription);
        mVideoHeader.changeVideoSize(videoWidth, videoHeight);
        updateDisplayRegion();
    }

    private void createRenderThread() {
        YCLog.info(TAG, "createRenderThread" + mDescription);
        // High thread priority keeps frame callbacks and draws from being delayed by ordinary
        // work.
        mRenderThread = new HandlerThread(HYMHardVideoRender.class.getSimpleName(), Process.THREAD_PRIORITY_URGENT_AUDIO);
        mRenderThread.start();

        //避免gl失败异常崩溃
        mRenderThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                YCLog.info(TAG, "render thread uncaughtException" + mDescription);
                YCLog.info(TAG, YCLog.getExceptionString(e instanceof Exception ? (Exception) e : new Exception(e)) + mDescription);
            }
        });

        mRenderHandler = new Handler(mRenderThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Always the first message handled, since the constructor posts it before
                    // returning.
                    case kMsgSetupGL: {
                        setupOffscreenSurface();
                    }
                    break;
                    case kMsgReleaseGL: {
                        handleReleaseRenderThread();
                        // Quitting the looper after cleanup means messages posted afterwards are
                        // not handled.
                        getLooper().quit();
                    }
                    break;
                    case kMsgAddOutputSurface: {
                        handleAddOutputSurface((HYOutputSurface) msg.obj);
                    }
                    break;
                    case kMsgRemoveOutputSurface: {
                        handleRemoveOutputSurface((HYOutputSurface) msg.obj);
                    }
                    break;
                    case kMsgSetVideoHeader: {
                        handleSetVideoHeader((HYMVideoHeader) msg.obj);
                    }
                    break;
                    case kMsgScreenshot: {
                        handleScreenshot((HYMediaPlayer.OnScreenshotListener) msg.obj);
                    }
                    break;
                    case kMsgResetVideoSize: {
                        handleResetVideoSize(msg.arg1, msg.arg2);
                    }
                    break;
                }
            }
        };
        //设置opengl上下文
        mRenderHandler.sendEmptyMessage(kMsgSetupGL);

    }

    /**
     * Cleanup runs on the render thread after all earlier queued messages.
     */
    private void releaseRenderThread() {
        Handler handler = mRenderHandler;
        if (handler != null) {
            handler.sendEmptyMessage(kMsgReleaseGL);
        } else {
            YCLog.error(TAG, "releaseRenderThread had been stop" + mDescription);
        }
    }

    /**
     * Releases window surfaces, then filters with the offscreen surface current, then filter FBO
     * and texture, then the offscreen surface; clearing the handler turns later public calls into
     * no-ops.
     */
    private void handleReleaseRenderThread() {
        Iterator<HYRenderTarget> iterator = mRenderTargets.values().iterator();
        HYRenderTarget rt;
        while (iterator.hasNext()) {
            rt = iterator.next();
            if (rt.mWindowSurface != null) {
                rt.mWindowSurface.release();
            }
        }
        if (mEnableFilter && mIsSurfaceCreated) {
            mOffscreenSurface.mEglCore.makeCurrent(mOffscreenSurface.mEglOffscreenSurface);
            Collection<HYPluginFilter> pluginFilters = HYMedia.getInstance().getPluginFilters();
            for (HYPluginFilter pluginFilter : pluginFilters) {
                pluginFilter.onFilterRelease();
                mIsSurfaceCreated = false;
            }
        }

        mRenderTargets.clear();
        releaseFilterTexture();
        releaseOffscreenSurface();
        mRenderHandler = null;
    }


    /**
     * Creates the offscreen surface with its input SurfaceTexture and sets the initial matrices;
     * errors are logged and the listener is then not notified.
     */
    private void setupOffscreenSurface() {
        YCLog.info(TAG, "setupOffscreenSurface begin" + mDescription);
        mOffscreenSurface = new HYMOffscreenSurface(mDescription);
        try {

            mOffscreenSurface.mInputSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    try {
                        // Ignores callbacks from a texture that is no longer the current input.
                        if (surfaceTexture == mOffscreenSurface.mInputSurfaceTexture) {
                            // Latches the newest frame even when rendering is disabled, so decoded
                            // frames are consumed; drawing and the draw counter only advance when
                            // rendering is enabled.
                            surfaceTexture.updateTexImage();
                            if (mEnableRender) {
                                renderStartIfNeed();
                                handleFrameAvailable();
                                mDrawCount++;
                            }
                        } else {
                            YCLog.info(TAG, "onFrameAvailable surfaceTexture has changed" + mDescription);
                        }
                    } catch (Exception e) {
                        YCLog.info(TAG, "onFrameAvailable exception = " + e.getMessage() + mDescription);
                        YCLog.info(TAG, YCLog.getExceptionString(e) + mDescription);
                    }
                }
            });
            // Identity flipped vertically by the rotate and translate below, so (s, t) maps to (s,
            // 1 - t) until the decoder reports its own matrix.
            mSrcTransform = new float[]{
                    1, 0, 0, 0,
                    0, 1, 0, 0,
                    0, 0, 1, 0,
                    0, 0, 0, 1};
            Matrix.rotateM(mSrcTransform, 0, 180, 1, 0, 0);
            Matrix.translateM(mSrcTransform, 0, 0, -1, 0);
            mTransform = new float[16];
            mTmpTransform = new float[16];
            mDefaultTransform = new float[16];
            System.arraycopy(mSrcTransform, 0, mTransform, 0, 16);
            System.arraycopy(mSrcTransform, 0, mDefaultTransform, 0, 16);
            //通知监听者surface创建成功
            mOffscreenSurfaceListener.onOffscreenSurfaceCreated(mOffscreenSurface.mInputSurface);
        } catch (Throwable e) {
            YCLog.error(TAG, "setupOffscreenSurface exception:" + e.getMessage() + mDescription);
            YCLog.error(TAG, (e instanceof Exception ? YCLog.getExceptionString((Exception) e) : String.valueOf(e)) + mDescription);
        }
        YCLog.info(TAG, "setupOffscreenSurface end" + mDescription);
    }

    @Override
    public String getStatisticString() {
        String msg = " draw:" + mDrawCount + " tgt:" + mRenderTargets.size();
        mDrawCount = 0;
        return msg;
    }

    @Override
    public boolean isRenderStop() {
        // Returns true only on the first poll with zero draws while not already stopped, then
        // false until the stop flag is cleared.
        if (mDrawCount == 0 && !mIsRenderStop) {
            mIsRenderStop = true;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean hasRenderTarget() {
        return mRenderTargets.size() > 0;
    }

    private void releaseOffscreenSurface() {
        mOffscreenSurface.release();
        // The extra permit wakes any removeOutputSurface caller still waiting during shutdown.
        mRemoveSurfaceSem.release();
        if (mRenderListener != null) {
            mRenderListener.onRenderDestroy();
        }
        YCLog.info(TAG, "releaseOffscreenSurface permit:" + mRemoveSurfaceSem.availablePermits() + mDescription);
    }

    /**
     * Viewport rectangle from CalcFitSize; x and y are offsets within the view and may be
     * negative.
     */
    class Size {
        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public Size() {
            this.width = 0;
            this.height = 0;
        }

        public int width;
        public int height;
        public int x;
        public int y;

        @Override
        public String toString() {
            return "Size{" +
                    "width=" + width +
                    ", height=" + height +
                    ", x=" + x +
                    ", y=" + y +
                    '}';
        }
    }

    /**
     * Allocates an empty RGBA texture of the given size with linear filtering and edge clamping,
     * leaving it bound to GL_TEXTURE_2D.
     */
    private int genTexture(int width, int height) {
        // 1.生成1个纹理ID
        int[] textureIds = new int[1];
        //生成一个用于显示的纹理
        GLES20.glGenTextures(1, textureIds, 0);
        //绑定2D纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        //设置线性过滤参数（最大，最小）像素密度不足
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        //防止S裁剪溢出
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        //防止t 裁剪溢出
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        //设置纹理大小
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height,
                0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        return textureIds[0];
    }

    /**
     * Resets both ids to -1 so the next filtered draw allocates fresh objects at the current video
     * size.
     */
    private void releaseFilterTexture() {
        if (mFrameBufferId != -1) {
            GLES20.glDeleteFramebuffers(1, new int[]{mFrameBufferId}, 0);
            mFrameBufferId = -1;
        }
        if (m2DTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{m2DTextureId}, 0);
            m2DTextureId = -1;
        }
    }

    /**
     * Renders the OES frame into the video-sized 2D texture; the texture is attached to the FBO
     * only when newly created, and the default framebuffer is rebound at the end so the following
     * draw goes to the window surface.
     */
    private void drawOesTextureTo2D(int texutreID, float[] transform) {
        //生成帧缓冲区
        if (mFrameBufferId == -1) {
            int[] fbos = new int[1];
            GLES20.glGenFramebuffers(1, fbos, 0);
            mFrameBufferId = fbos[0];
        }
        //生成视频尺寸的纹理
        if (m2DTextureId == -1) {
            m2DTextureId = genTexture(mVideoHeader.mWidth, mVideoHeader.mHeight);
            //绑定FBO
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId);
            //关联纹理到FBO
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, m2DTextureId, 0);
        }
        //绑定FBO
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId);
        //设置视图大小
        GLES20.glViewport(0, 0, mVideoHeader.mWidth, mVideoHeader.mHeight);
        //绘制纹理
        mOffscreenSurface.drawTexture(texutreID, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, transform, -1);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
