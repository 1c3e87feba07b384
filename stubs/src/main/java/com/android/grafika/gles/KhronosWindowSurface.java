// Small replacement of grafika's window surface (com.android.grafika.gles, outside code no registry serves): an
// EGL10 window surface of a KhronosEglCore that draws on the Surface of a SurfaceHolder.
package com.android.grafika.gles;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLSurface;

public class KhronosWindowSurface {
    private final KhronosEglCore eglCore;
    private EGLSurface eglSurface;
    private SurfaceHolder holder;
    private final boolean releaseSurface;

    /** @param releaseSurface whether release() releases the holder's Surface too */
    public KhronosWindowSurface(KhronosEglCore eglCore, SurfaceHolder holder, boolean releaseSurface) {
        this.eglCore = eglCore;
        this.holder = holder;
        this.releaseSurface = releaseSurface;
        eglSurface = eglCore.createWindowSurface(holder);
    }

    public boolean makeCurrent() {
        return eglSurface != null && eglCore.makeCurrent(eglSurface);
    }

    public boolean swapBuffers() {
        return eglSurface != null && eglCore.swapBuffers(eglSurface);
    }

    public void release() {
        if (eglSurface != null) {
            eglCore.releaseSurface(eglSurface);
            eglSurface = null;
        }
        if (holder != null && releaseSurface) {
            holder.getSurface().release();
        }
        holder = null;
    }
}
