/*
 * Draws decoded video frames from a RenderFrameBuffer into an EGL window surface on its own
 * HandlerThread, paced by Choreographer frame callbacks. The constructor starts the thread and
 * queues EGL setup. start() registers the first frame callback, and each doFrame draws and then
 * registers itself again. Output surfaces are attached and detached by runnables posted to the
 * render handler, so EGL work, window-surface changes and raw-frame drawing run on that thread.
 * Removing a surface blocks the caller on a semaphore that the render thread releases, for at most
 * two seconds. When filtering is enabled, each registered plugin filter gets surface lifecycle
 * calls and a pass over the frame texture.
 */
package com.dallevex.sdk.live.video.harddecode;

import android.graphics.SurfaceTexture;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Choreographer;
import android.view.Surface;

import com.dallevex.sdk.api.HYPluginFilter;
import com.dallevex.sdk.live.HYMedia;
import com.dallevex.sdk.live.gles.EglCore;
import com.dallevex.sdk.live.gles.GlUtil;
import com.dallevex.sdk.live.gles.WindowSurface;
import com.dallevex.sdk.live.utils.YCLog;
import com.dallevex.sdk.live.video.RenderFrameBuffer;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

class HYMEGLVideoRender extends HYMVideoRender implements Choreographer.FrameCallback {

	private EglCore mEglCore;
	private HandlerThread mRenderThread;
	private Handler mRenderHandler;
	private EGLRenderTarget mEGLRenderTarget;
	private RenderFrameBuffer mFrameBuffer;
	/**
	 * Set by setRotate and handleAddOutputSurface so the next frame uploads and draws even if the
	 * buffer reports no change; cleared once a draw is attempted.
	 */
	private boolean mNeedRepaint = false;
	/**
	 * Marks that a frame-callback chain is running so start() does not post a second one; cleared
	 * during EGL release.
	 */
	private boolean misHandling = false;

	/**
	 * Z angle from setRotate, handed to the raw-frame renderer on the next repaint.
	 */
	private float mTransAngle = 0.f;

	/**
	 * Whether the plugin filters have had onSurfaceCreated, so it is sent once until
	 * onFilterRelease.
	 */
	private boolean mIsSurfaceCreated = false;
	private boolean mEnableFilter = false;

	HYMEGLVideoRender(String description, RenderFrameBuffer frameBuffer, boolean enableFilter) {
		super("HYMediaPlayer/HYMEGLVideoRender", description);
		mFrameBuffer = frameBuffer;
		mEGLRenderTarget = new EGLRenderTarget();
		mEnableFilter = enableFilter;

		// Created here so mRenderHandler exists before any public method posts to it.
		createRenderThread();
	}

	@Override
	public void start() {
		super.start();
		mRenderHandler.post(new Runnable() {

			@Override
			public void run() {
				// Keeps a single chain of frame callbacks; doFrame sets the flag again on every
				// frame.
				if (!misHandling) {
					Choreographer.getInstance().postFrameCallback(HYMEGLVideoRender.this);

					misHandling = true;
				}
			}
		});
	}

	@Override
	public void release() {
		// Returns at once; teardown and quitting the looper happen later on the render thread.
		releaseRenderThread();
	}

	@Override
	public void getScreenshot(final HYMediaPlayer.OnScreenshotListener listener, int width, int height) {
		// Before any frame size is known, the listener gets null at once on the caller's thread.
		if (mLastVideoWidth == 0 || mLastVideoHeight == 0) {
			YCLog.info(TAG, "getScreenshot w:" + mLastVideoWidth + " h:" + mLastVideoHeight + mDescription);
			listener.onScreenshot(null);
			return;
		}

		mRenderHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					// Runs on the render thread; if no raw-frame renderer exists yet, the listener
					// is not called from here.
					if (mEGLRenderTarget != null && mEGLRenderTarget.mRawFrameRender != null) {
						mEGLRenderTarget.mRawFrameRender.getScreenshot(mLastVideoWidth, mLastVideoHeight, listener);
					}
				} catch (Exception e) {
					YCLog.info(TAG, "getScreenshot exception:" + YCLog.getExceptionString(e) + mDescription);
				}
			}
		});
	}

	@Override
	public void addOutputSurface(final HYOutputSurface surface) {

		YCLog.info(TAG, "addOutputSurface:" + surface + mDescription);
		mRenderHandler.post(new Runnable() {

			@Override
			public void run() {
				handleAddOutputSurface(surface);
			}
		});
	}

	@Override
	public void setRotate(float xangle, float yangle, float zangle) {
		YCLog.info(TAG, "setRotate:" + zangle + mDescription);
		// Written from the caller's thread and applied by the next doFrame that has a frame.
		mTransAngle = zangle;
		mNeedRepaint = true;
	}


	@Override
	public void removeOutputSurface(final HYOutputSurface surface) {
		YCLog.info(TAG, "removeOutputSurface enter permit:" + mRemoveSurfaceSem.availablePermits() + " suf:" + surface
				+ " compare with:" + mEGLRenderTarget.mOutputSurface + mDescription);

		// Pausing first stops draws from using the window surface before the render thread tears
		// it down.
		if (surface.surface != null) {
			mEGLRenderTarget.mPause = true;
			mRenderHandler.post(new Runnable() {

				@Override
				public void run() {
					handleRemoveOutputSurface(surface);
				}
			});

			try {
				//wait 2s
				mRemoveSurfaceSem.tryAcquire(2, TimeUnit.SECONDS);

			} catch (InterruptedException e) {
				e.printStackTrace();
				YCLog.error(TAG, YCLog.getExceptionString(e) + mDescription);
			}
		}
		YCLog.info(TAG, "removeOutputSurface leave permit:" + mRemoveSurfaceSem.availablePermits() + " suf:" + surface
				+ mDescription);
	}

	@Override
	public boolean hasRenderTarget() {
		// True only while a window surface is attached.
		return mEGLRenderTarget.mWindowSurface != null;
	}

	@Override
	public String getStatisticString() {
		return " tgt:" + mEGLRenderTarget.mWindowSurface;
	}

	private void createRenderThread() {
		YCLog.info(TAG, "createRenderThread" + mDescription);
		// Urgent-audio priority gives the render thread high scheduling priority.
		mRenderThread = new HandlerThread("HYMEGLVideoRender", android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		mRenderThread.start();
		mRenderThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread t, Throwable ex) {
				YCLog.info(TAG, "render thread uncaughtException" + mDescription);
				YCLog.info(TAG, YCLog.getExceptionString(ex instanceof Exception ? (Exception) ex : new Exception(ex)) + mDescription);
			}
		});

		// getLooper blocks until the new thread has prepared its looper.
		mRenderHandler = new Handler(mRenderThread.getLooper());

		// Queued first, so the EglCore exists before any later add-surface runnable, because the
		// handler runs messages in order.
		mRenderHandler.post(new Runnable() {

			@Override
			public void run() {
				// setup egl
				handleSetupEGL();
			}
		});
	}
	
	private void releaseRenderThread(){
		YCLog.info(TAG, "releaseRenderThread" + mDescription);
		mRenderHandler.post(new Runnable() {
			
			@Override
			public void run() {

				handleReleaseEGL();
				// Quitting in the same runnable lets teardown finish first; runnables posted after
				// this are not run.
				mRenderHandler.getLooper().quit();
			}
		});
	}

	private void handleSetupEGL() {
		YCLog.info(TAG, "handleSetupEGL" + mDescription);
		// Created with no shared context.
		mEglCore = new EglCore(null, 0);
	}

	private void handleReleaseEGL() {

		// Called on the render thread, whose Choreographer holds the callback, so no doFrame
		// follows the EGL teardown.
		Choreographer.getInstance().removeFrameCallback(this);

		misHandling = false;
		mEGLRenderTarget.mPause = true;
		if (mEGLRenderTarget.mRawFrameRender != null) {
			mEGLRenderTarget.mRawFrameRender.release();
			mEGLRenderTarget.mRawFrameRender = null;
		}
		if (mEGLRenderTarget.mWindowSurface != null) {
			if (mEnableFilter) {
				if (mIsSurfaceCreated) {
					// Filters are released with this surface current so their GL objects are freed
					// in its context.
					mEGLRenderTarget.mWindowSurface.makeCurrent();
					for (HYPluginFilter pluginFilter : HYMedia.getInstance().getPluginFilters()) {
						pluginFilter.onFilterRelease();
						mIsSurfaceCreated = false;
					}
				}
			}
			mEGLRenderTarget.mWindowSurface.release();
			mEGLRenderTarget.mWindowSurface = null;
		}
		if (mEglCore != null) {
			// The EGL core is released only after the window surface that depends on it.
			mEglCore.release();
			mEglCore = null;
		}

		if (mRenderListener != null) {
			mRenderListener.onRenderDestroy();
		}
		// Lets a removeOutputSurface waiting on the semaphore return.
		mRemoveSurfaceSem.release();
		YCLog.info(TAG, "handleReleaseEGL permit:" + mRemoveSurfaceSem.availablePermits() + mDescription);
	}

	private void handleAddOutputSurface(final HYOutputSurface surface) {
		YCLog.info(TAG, "handleAddOutputSurface surface:" + surface + mDescription);
		try {
			// Detaches the context first, since the old window surface being released may be
			// current.
			mEglCore.makeNothingCurrent();
			if (mEGLRenderTarget.mWindowSurface != null) {
				mEGLRenderTarget.mWindowSurface.release();
			}
			if (surface.surface instanceof Surface) {
				// Only Surface and SurfaceTexture outputs are supported; any other type is logged
				// and ignored.
				mEGLRenderTarget.mWindowSurface = new WindowSurface(mEglCore, (Surface) surface.surface, false);
			} else if (surface.surface instanceof SurfaceTexture) {
				mEGLRenderTarget.mWindowSurface = new WindowSurface(mEglCore, (SurfaceTexture) surface.surface);
			} else {
				YCLog.error(TAG, "handleAddOutputSurface surface error:" + mEGLRenderTarget.mOutputSurface
						+ mDescription);
				return;
			}
			mEGLRenderTarget.mOutputSurface = surface;
			mEGLRenderTarget.mPause = false;
			// The raw-frame renderer is created on first use and reused for later surfaces.
			if (mEGLRenderTarget.mRawFrameRender == null) {
				mEGLRenderTarget.mRawFrameRender = new HYMRawFrameRender(mDescription);
			}
			mEGLRenderTarget.mRawFrameRender.enablePause(false);
			mEGLRenderTarget.mRawFrameRender.setVideoScaleMode(surface.scaleMode);

			// Made current before setVideoSize and the filter callbacks, which issue GL calls
			// against this surface.
			mEGLRenderTarget.mWindowSurface.makeCurrent();
			mEGLRenderTarget.mRawFrameRender.setVideoSize(surface.width, surface.height);

			if (mEnableFilter) {
				// A snapshot, because the flag turns true inside the loop; without it, only the
				// first filter would get onSurfaceCreated.
				final boolean surfaceCreated = mIsSurfaceCreated;
				for (HYPluginFilter pluginFilter : HYMedia.getInstance().getPluginFilters()) {
					if (!surfaceCreated) {
						pluginFilter.onSurfaceCreated();
						mIsSurfaceCreated = true;
					}
					pluginFilter.onSurfaceChanged(surface.width, surface.height);
				}
			}
			mNeedRepaint = true;

			mIsFirstRender = false;
			// Removing before posting leaves exactly one pending callback, even if a chain was
			// already running.
			Choreographer.getInstance().removeFrameCallback(this);
			Choreographer.getInstance().postFrameCallback(this);
		} catch (Exception e) {
			YCLog.info(TAG, "handleAddOutputSurface caught exception:" + YCLog.getExceptionString(e) + mDescription);
		}
	}

	private void handleRemoveOutputSurface(final HYOutputSurface surface) {
		// Filters are released under this surface's context before the surface itself.
		if (mEGLRenderTarget.mWindowSurface != null) {
			mEGLRenderTarget.mWindowSurface.makeCurrent();
			if (mEnableFilter) {
				if (mIsSurfaceCreated) {
					for (HYPluginFilter pluginFilter : HYMedia.getInstance().getPluginFilters()) {
						pluginFilter.onFilterRelease();
						mIsSurfaceCreated = false;
					}
				}
			}
			mEGLRenderTarget.mWindowSurface.release();
			mEGLRenderTarget.mWindowSurface = null;
		}
		if (mEGLRenderTarget.mRawFrameRender != null) {
			// Paused rather than released, so a later handleAddOutputSurface reuses it.
			mEGLRenderTarget.mRawFrameRender.enablePause(true);
		}

		// Released even when no surface was attached, so the waiting caller does not sit out the
		// full two seconds.
		mRemoveSurfaceSem.release();
		YCLog.info(TAG, "handleRemoveOutputSurface permit:" + mRemoveSurfaceSem.availablePermits() + " srf:" + surface
				+ " compare with:" + mEGLRenderTarget.mOutputSurface + mDescription);
	}

	@Override
	public void doFrame(long frameTimeNanos) {
		handleDrawFrame(frameTimeNanos);
		// Choreographer callbacks fire once, so posting again keeps drawing on every vsync.
		Choreographer.getInstance().postFrameCallback(this);

		misHandling = true;
	}

	private void handleDrawFrame(long frameTimeNanos) {
		try {

			if (mFrameBuffer != null) {

				boolean isParametersChanged = false;
				// render() decides whether a fresh upload happens; an UnsatisfiedLinkError from
				// native code is logged and counted as no change.
				try {
					isParametersChanged = mFrameBuffer.render();
				} catch (UnsatisfiedLinkError e) {
					YCLog.error(TAG, "handleDrawFrame RenderFrameBuffer Render Error");
				}
				ByteBuffer frame = mFrameBuffer.getFrame();

				if (frame != null) {

					onVideoSizeChangedIfNeed(mFrameBuffer.getWidth(), mFrameBuffer.getHeight());

					if (mNeedRepaint) {
						if (mEGLRenderTarget.mRawFrameRender != null) {
							mEGLRenderTarget.mRawFrameRender.setRotate(mTransAngle);
						}
					}

					// Needs new content or a repaint request, and rendering enabled; mNeedRepaint
					// is cleared even when paused or with no surface.
					if ((isParametersChanged || mNeedRepaint) && mEnableRender) {
						renderStartIfNeed();
						mNeedRepaint = false;

						if (!mEGLRenderTarget.mPause && mEGLRenderTarget.mWindowSurface != null) {
							float[] srcCoords = null;

							mEGLRenderTarget.mWindowSurface.makeCurrent();

							// The returned source coordinates feed onRenderingInfo below.
							srcCoords = mEGLRenderTarget.mRawFrameRender.uploadFrame(mFrameBuffer, frame);

							boolean needRenderTexture = false;
							if (mEnableFilter && HYMedia.getInstance().getPluginFilters().size() > 0) {
								// With filters, YUV is drawn into one texture; every filter
								// receives that same texture ID, and only the last filter's
								// returned texture is drawn.
								mEGLRenderTarget.mRawFrameRender.drawYUVToOneFrame(mFrameBuffer);
								needRenderTexture = true;
							} else {
								mEGLRenderTarget.mRawFrameRender.refreshFrame();
							}

							int outTexture = -1;

							if (needRenderTexture) {
								for (HYPluginFilter pluginFilter : HYMedia.getInstance().getPluginFilters()) {
									float[] mTexMatrix = new float[16];
									Matrix.setIdentityM(mTexMatrix, 0);
									// Rotating 180 about z and then scaling x by -1 maps (x, y) to
									// (x, -y), for example (1, 1) to (1, -1): a vertical flip.
									Matrix.rotateM(mTexMatrix, 0, 180, 0, 0, 1);
									Matrix.scaleM(mTexMatrix, 0, -1, 1, 1);

									outTexture = pluginFilter.onFilterCallback(mFrameBuffer.getRenderPts(),
											mEGLRenderTarget.mRawFrameRender.getTextureID(),
											mTexMatrix, GlUtil.IDENTITY_MATRIX,
											mFrameBuffer.getWidth(), mFrameBuffer.getHeight());
								}
								mEGLRenderTarget.mRawFrameRender.renderTexture(outTexture);
							}

							// Uses the vsync time of this callback as the frame's presentation
							// time.
							mEGLRenderTarget.mWindowSurface.setPresentationTime(frameTimeNanos);
							mEGLRenderTarget.mWindowSurface.swapBuffers();

							if (mRenderListener != null) {
								if (srcCoords != null) {
									// The listener gets srcCoords[2], [3], [0], [1] in that order.
									mRenderListener.onRenderingInfo((int) srcCoords[2], (int) srcCoords[3], (int) srcCoords[0],
											(int) srcCoords[1]);
								}
							}
						}

						// Runs whenever the draw condition holds, even when the surface is paused
						// or missing.
						mFrameBuffer.onRenderNofity();

						mDrawCount++;
					} else if (!mEGLRenderTarget.mPause) {
						// nothing new to upload, redraw the last frame
						if (mEGLRenderTarget.mWindowSurface != null) {
							mEGLRenderTarget.mWindowSurface.makeCurrent();
						}
						mEGLRenderTarget.mRawFrameRender.refreshFrame();
					}
				}
			}
		} catch (Exception e) {
			YCLog.error(TAG, "handleDrawFrame exception :" + YCLog.getExceptionString(e));
		}

		// Counts every callback, drawn or not, while mDrawCount counts only draw passes.
		mTotalCount++;
		renderStatistic();
	}

	/**
	 * Adds the raw-frame renderer to the base target's window surface, output surface and pause
	 * flag.
	 */
	private class EGLRenderTarget extends HYRenderTarget {

		HYMRawFrameRender mRawFrameRender;
	}
}
