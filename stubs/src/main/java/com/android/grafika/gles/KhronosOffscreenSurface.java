// Small replacement of grafika's offscreen surface (com.android.grafika.gles, outside code no registry serves):
// an EGL10 pbuffer surface of a KhronosEglCore.
package com.android.grafika.gles;

import javax.microedition.khronos.egl.EGLSurface;

public class KhronosOffscreenSurface {
    private final KhronosEglCore eglCore;
    private EGLSurface eglSurface;

    public KhronosOffscreenSurface(KhronosEglCore eglCore, int width, int height) {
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
