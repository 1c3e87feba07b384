/*
 * Pulls frames from a RenderFrameBuffer on GLSurfaceView's GL thread and draws them through one
 * HYMRawFrameRender. Each onDrawFrame uploads only when the buffer reports a change or a resize
 * forces it, but redraws on every call. The viewport size comes from onSurfaceChanged, and
 * teardown is triggered by the view's context factory.
 */
package com.dallevex.sdk.live.video.harddecode;

import android.opengl.GLSurfaceView;

import com.dallevex.sdk.api.HYConstant;
import com.dallevex.sdk.live.utils.YCLog;
import com.dallevex.sdk.live.video.RenderFrameBuffer;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class HYMGLSurfaceViewRender extends HYMVideoRender implements GLSurfaceView.Renderer {

	private final static String TAG = "HYMediaPlayer/GLSurfaceViewRender";

	private HYMRawFrameRender mRawFrameRender;
	private RenderFrameBuffer mFrameBuffer;
	/**
	 * Set by onSurfaceChanged so the first frame after a resize is uploaded even if the buffer
	 * reports no change.
	 */
	private boolean mNeedRepaint = false;

	HYMGLSurfaceViewRender(String description, RenderFrameBuffer frameBuffer) {
		super(TAG, description);
		mFrameBuffer = frameBuffer;
		mRawFrameRender = new HYMRawFrameRender(description);
	}

	@Override
	public void release() {
		YCLog.info(TAG, "release" + mDescription);
		mRawFrameRender.release();
	}

	void onGLContextDestroy() {
	}

	@Override
	public void getScreenshot(HYMediaPlayer.OnScreenshotListener listener, int width, int height) {
		if (mLastVideoWidth == 0 || mLastVideoHeight == 0) {
			YCLog.info(TAG, "getScreenshot w:" + mLastVideoWidth + " h:" + mLastVideoHeight + mDescription);
			listener.onScreenshot(null);
			return;
		}

		// Called directly on the caller's thread, not queued to the GL thread.
		mRawFrameRender.getScreenshot(mLastVideoWidth, mLastVideoHeight, listener);
	}

	public void setVideoScaleMode(HYConstant.ScaleMode scaleMode) {
		YCLog.info(TAG, "setVideoScaleMode" + mDescription);
		mRawFrameRender.setVideoScaleMode(scaleMode);
	}

	@Override
	public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
		YCLog.info(TAG, "onSurfaceCreated" + mDescription);
	}

	@Override
	public void onSurfaceChanged(GL10 gl10, int w, int h) {
		YCLog.info(TAG, "onSurfaceChanged w:" + w + " h:" + h + mDescription);
		// The surface size becomes the raw-frame renderer's viewport.
		mRawFrameRender.setVideoSize(w, h);
		mNeedRepaint = true;
	}

	void setVideoOffset(int offsetLeft, int offsetRight, int offsetTop, int offsetBottom) {
		mRawFrameRender.setVideoOffset(offsetLeft, offsetRight, offsetTop, offsetBottom);
	}

	@Override
	public void onDrawFrame(GL10 gl10) {
		if (mFrameBuffer != null) {
			boolean isParametersChanged = false;

			try {
				isParametersChanged = mFrameBuffer.render();
			} catch (UnsatisfiedLinkError e) {
				YCLog.error(TAG, "handleDrawFrame RenderFrameBuffer Render Error");
			}
			
			ByteBuffer frame = mFrameBuffer.getFrame();

			// Needs new content or a resize, a frame present, and rendering enabled.
			if ((isParametersChanged || mNeedRepaint) && frame != null && mEnableRender) {
				renderStartIfNeed();
				mNeedRepaint = false;

				float[] srcCoords = mRawFrameRender.uploadFrame(mFrameBuffer, frame);
				if (mRenderListener != null) {
					if (srcCoords != null) {
						mRenderListener.onRenderingInfo((int) srcCoords[0], (int) srcCoords[1], (int) srcCoords[2], (int) srcCoords[3]);
					}
				}

				mDrawCount++;
			}
		}

		// Called on every pass because GLSurfaceView swaps after each onDrawFrame, so the last
		// frame must be drawn again.
		mRawFrameRender.refreshFrame();
		
		mTotalCount++;
		if (mFrameBuffer != null) {
			// The size check runs after drawing, on every call that has a buffer.
			onVideoSizeChangedIfNeed(mFrameBuffer.getWidth(), mFrameBuffer.getHeight());
		}
		renderStatistic();
	}

	@Override
	public boolean hasRenderTarget() {
		// always yes
	    return true;
    }
}
