// Small replacement of grafika's window surface (com.android.grafika.gles, outside code no registry serves): an
// EGL14 window surface of an AndroidEglCore that draws on a Surface.
package com.android.grafika.gles;

import android.opengl.EGLSurface;
import android.view.Surface;

public class AndroidWindowSurface {
    private final AndroidEglCore eglCore;
    private EGLSurface eglSurface;
    private Surface surface;
    private final boolean releaseSurface;

    /** @param releaseSurface whether release() releases the Surface too */
    public AndroidWindowSurface(AndroidEglCore eglCore, Surface surface, boolean releaseSurface) {
        this.eglCore = eglCore;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        eglSurface = eglCore.createWindowSurface(surface);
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
        if (surface != null && releaseSurface) {
            surface.release();
        }
        surface = null;
    }
}
