/*
 * A GLSurfaceView that hosts an HYMGLSurfaceViewRender: it builds an OpenGL ES 2 context, lets the
 * renderer draw continuously on the view's GL thread, and passes scale and offset changes on to
 * it. When the context is destroyed, the renderer is torn down before the context.
 */
package com.dallevex.sdk.live.video.harddecode;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.dallevex.sdk.api.HYConstant;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class HYMGLSurfaceView extends GLSurfaceView implements HYMVideoView{
	private HYMGLSurfaceViewRender mRender;
	private String mDescription;
	private HYConstant.ScaleMode mScaleType = HYConstant.ScaleMode.AspectFit;

	public HYMGLSurfaceView(String description, Context context, HYMGLSurfaceViewRender render) {
		super(context);
		
		mDescription = description;
		mRender = render;

		init();
	}
	
	public void init() {
		// GLSurfaceView requires the client version and context factory to be set before
		// setRenderer.
		setEGLContextClientVersion(2);
		setEGLContextFactory(new EGLContextFactory() {

			@Override
			public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
				// The renderer is notified and released while the context is still alive, before
				// eglDestroyContext.
				if (mRender != null) {
					mRender.onGLContextDestroy();
					mRender.release();
				}
				egl.eglDestroyContext(display, context);
			}

			@Override
			public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
				// Requests an ES 2 context with no shared context.
				int[] attrib_list = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE };
				return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
			}
		});

		// The constructor's render argument must be non-null here, since it is used without a
		// check.
		mRender.setVideoScaleMode(mScaleType);
		setRenderer(mRender);
		// onDrawFrame runs every frame; the renderer itself decides whether a new frame is
		// uploaded.
		setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}

	@Override
	public void setParentSize(int width, int height) {
	}

	@Override
	public void setVideoScaleMode(HYConstant.ScaleMode scaleMode) {
		mScaleType = scaleMode;
		if (mRender != null) {
			mRender.setVideoScaleMode(mScaleType);
		}
	}

	@Override
	public void setVideoOffset(final int left, final int right, final int top, final int bottom) {
		// Queued so the offset is applied on the GL thread.
		queueEvent(new Runnable() {

			@Override
			public void run() {
				if(mRender != null) {
					mRender.setVideoOffset(left, right, top, bottom);
				}
			}
		});
	}
	
	@Override
	public void queueEvent(Runnable r) {
		// Events are dropped when no renderer is set.
		if (mRender != null) {
			super.queueEvent(r);
		}
	}

	@Override
	public void setSurfaceListener(HYMVideoView.OnSurfaceListener surfaceListener) {

	}

	@Override
	public View getView() {
		return this;
	}

}
