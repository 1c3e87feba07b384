// Small replacement of grafika's offscreen surface (com.android.grafika.gles, outside code no registry serves):
// an EGL14 pbuffer surface of an AndroidEglCore.
package com.android.grafika.gles;

import android.opengl.EGLSurface;

public class AndroidOffscreenSurface {
    private final AndroidEglCore eglCore;
    private EGLSurface eglSurface;

    public AndroidOffscreenSurface(AndroidEglCore eglCore, int width, int height) {
        this.eglCore = eglCore;
        eglSurface = eglCore.createOffscreenSurface(width, height);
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
    }
}
