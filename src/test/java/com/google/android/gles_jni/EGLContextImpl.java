package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * The host's part: an EGL10 context handle as the platform's (android-all's) EGLContextImpl, less the GL10 wrapper
 * that it makes at once (GLImpl, whose native library the JVM lacks); getGL gives none. The javax EGL10 API is
 * loaded outside Robolectric's sandbox, so it cannot be shadowed: this class and EGLImpl come first on the tests'
 * class path instead.
 */
public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EGLContextImpl && ((EGLContextImpl) o).mEGLContext == mEGLContext;
    }

    @Override
    public int hashCode() {
        return 31 * 17 + (int) (mEGLContext ^ (mEGLContext >>> 32));
    }
}
