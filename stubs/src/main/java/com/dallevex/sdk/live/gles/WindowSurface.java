/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): an EGL window surface on a Surface or a
 * SurfaceTexture.
 */
package com.dallevex.sdk.live.gles;

import android.graphics.SurfaceTexture;
import android.opengl.EGLSurface;
import android.view.Surface;

public class WindowSurface {
    private final EglCore mEglCore;
    private EGLSurface mEglSurface;
    private Surface mSurface;
    private final boolean mReleaseSurface;

    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        mEglCore = eglCore;
        mEglSurface = eglCore.createWindowSurface(surface);
        mSurface = surface;
        mReleaseSurface = releaseSurface;
    }

    public WindowSurface(EglCore eglCore, SurfaceTexture surfaceTexture) {
        mEglCore = eglCore;
        mEglSurface = eglCore.createWindowSurface(surfaceTexture);
        mReleaseSurface = false;
    }

    public void makeCurrent() {
        mEglCore.makeCurrent(mEglSurface);
    }

    public boolean swapBuffers() {
        return mEglCore.swapBuffers(mEglSurface);
    }

    public void setPresentationTime(long nsecs) {
        mEglCore.setPresentationTime(mEglSurface, nsecs);
    }

    public void release() {
        if (mEglSurface != null) {
            mEglCore.releaseSurface(mEglSurface);
            mEglSurface = null;
        }
        if (mSurface != null && mReleaseSurface) {
            mSurface.release();
        }
        mSurface = null;
    }
}
