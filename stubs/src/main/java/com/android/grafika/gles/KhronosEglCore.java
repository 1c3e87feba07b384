// Small replacement of grafika's EGL core (com.android.grafika.gles, outside code no registry serves) on the
// Khronos javax.microedition.khronos.egl.EGL10 API: one GLES 2 context, optionally sharing objects with another,
// and the surfaces made on it (KhronosWindowSurface, KhronosOffscreenSurface).
package com.android.grafika.gles;

import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class KhronosEglCore {
    private static final String TAG = "KhronosEglCore";
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    private final EGL10 egl;
    private EGLDisplay display;
    private EGLConfig config;
    private EGLContext context;

    /**
     * @param sharedContext a context whose textures this one may use, or null
     * @param flags no options are defined; callers pass 0
     */
    public KhronosEglCore(EGLContext sharedContext, int flags) {
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (display == null || display == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL10 display");
        }
        if (!egl.eglInitialize(display, new int[2])) {
            throw new RuntimeException("unable to initialize EGL10");
        }
        int[] attribs = {
                EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT | EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!egl.eglChooseConfig(display, attribs, configs, 1, count) || count[0] == 0) {
            throw new RuntimeException("unable to find an RGBA8888 GLES2 EGL config");
        }
        config = configs[0];
        context = egl.eglCreateContext(display, config,
                sharedContext != null ? sharedContext : EGL10.EGL_NO_CONTEXT,
                new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        if (context == null || context == EGL10.EGL_NO_CONTEXT) {
            throw new RuntimeException("unable to create EGL context: 0x" + Integer.toHexString(egl.eglGetError()));
        }
    }

    public EGLContext getContext() {
        return context;
    }

    public void makeNothingCurrent() {
        if (!egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)) {
            Log.w(TAG, "eglMakeCurrent(none) failed");
        }
    }

    /** Destroys the context; its surfaces are to be released first. */
    public void release() {
        if (display != EGL10.EGL_NO_DISPLAY) {
            makeNothingCurrent();
            egl.eglDestroyContext(display, context);
            egl.eglTerminate(display);
        }
        display = EGL10.EGL_NO_DISPLAY;
        context = EGL10.EGL_NO_CONTEXT;
        config = null;
    }

    EGLSurface createWindowSurface(Object nativeWindow) {
        EGLSurface eglSurface = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            throw new RuntimeException("unable to create window surface: 0x" + Integer.toHexString(egl.eglGetError()));
        }
        return eglSurface;
    }

    EGLSurface createOffscreenSurface(int width, int height) {
        EGLSurface eglSurface = egl.eglCreatePbufferSurface(display, config,
                new int[]{EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE});
        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            throw new RuntimeException("unable to create pbuffer surface: 0x" + Integer.toHexString(egl.eglGetError()));
        }
        return eglSurface;
    }

    boolean makeCurrent(EGLSurface eglSurface) {
        return egl.eglMakeCurrent(display, eglSurface, eglSurface, context);
    }

    boolean swapBuffers(EGLSurface eglSurface) {
        return egl.eglSwapBuffers(display, eglSurface);
    }

    void releaseSurface(EGLSurface eglSurface) {
        egl.eglDestroySurface(display, eglSurface);
    }
}
