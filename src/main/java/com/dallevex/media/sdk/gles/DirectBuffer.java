/*
 * Wraps a native pixel buffer, reached through a handle from nativeInit, and builds a GL
 * framebuffer whose colour attachment is that buffer's texture, with a 16-bit depth renderbuffer.
 * Every public accessor checks that the handle is non-zero; if it is zero, the accessor logs an
 * error and returns a default (0, false, or -1 for the format) without calling native code.
 * lockForRead and lockForWrite pass a caller's direct ByteBuffer, offset and length to native
 * code, and DirectBufferReader calls unlock after each read lock. Construction and release make GL
 * calls, so both need a GL context current on the calling thread.
 */
package com.dallevex.media.sdk.gles;

import android.opengl.GLES20;
import android.util.Log;

import com.android.grafika.gles.GlUtil;

import java.nio.ByteBuffer;

public class DirectBuffer {
    private static final String LOG_TAG = "Direct Buffer";
    private static boolean DEBUG = true;

    public static final int USAGE_LUMINANCE = 0;
    public static final int USAGE_RGBA      = 1;

    public static final int PIXEL_FORMAT_RGBA_8888  = 1;
    public static final int PIXEL_FORMAT_RGBX_8888  = 2;
    public static final int PIXEL_FORMAT_RGB_888    = 3;
    public static final int PIXEL_FORMAT_RGB_565    = 4;
    public static final int PIXEL_FORMAT_BGRA_8888  = 5;
    public static final int PIXEL_FORMAT_RGBA_5551  = 6;
    public static final int PIXEL_FORMAT_RGBA_4444  = 7;
    public static final int PIXEL_FORMAT_sRGB_A_8888  = 12;
    public static final int PIXEL_FORMAT_sRGB_X_8888  = 13;

    /**
     * Zero means there is no native buffer, either because nativeInit failed or because release
     * has run.
     */
    private long nativePtr;
    /**
     * GL names set by prepareFramebuffer; release sets each to -1 after deleting it, and its
     * greater-than-zero checks stop a second deletion.
     */
    private int frameBuffer, depthBuffer;

    public DirectBuffer(int width, int height) {
        nativePtr = nativeInit(width, height);
        // On failure no framebuffer is built and both GL names stay 0, so release later deletes
        // nothing.
        if (nativePtr == 0) {
            Log.e(LOG_TAG, "Failed to create native direct buffer");
        } else {
            prepareFramebuffer(width, height);
        }
    }

    private void prepareFramebuffer(int width, int height) {
        GlUtil.checkGlError("prepareFramebuffer start");
        // The native buffer supplies the texture that becomes the colour attachment, so nativeInit
        // must have succeeded before this step.
        int texture = textureId();
        int values[] = new int[1];
        // Create a framebuffer object and bind it.
        GLES20.glGenFramebuffers(1, values, 0);
        GlUtil.checkGlError("glGenFramebuffers");
        frameBuffer = values[0];    // expected > 0
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GlUtil.checkGlError("glBindFramebuffer " + frameBuffer);

        // Create a depth buffer and bind it.
        GLES20.glGenRenderbuffers(1, values, 0);
        GlUtil.checkGlError("glGenRenderbuffers");
        depthBuffer = values[0];    // expected > 0
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, depthBuffer);
        GlUtil.checkGlError("glBindRenderbuffer " + depthBuffer);

        // Allocate storage for the depth buffer.
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16,
            width, height);
        GlUtil.checkGlError("glRenderbufferStorage");

        // Attach the depth buffer and the texture (color buffer) to the framebuffer object.
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT,
                GLES20.GL_RENDERBUFFER, depthBuffer);
        GlUtil.checkGlError("glFramebufferRenderbuffer");
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture, 0);
        GlUtil.checkGlError("glFramebufferTexture2D");

        // See if GLES is happy with all this.
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        // An incomplete framebuffer throws, and the default framebuffer is not rebound on that
        // path.
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            throw new RuntimeException("Framebuffer not complete, status=" + status);
        }

        // Switch back to the default framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        GlUtil.checkGlError("prepareFramebuffer done");
    }

    public int textureId() {
        int result = 0;
        if (nativePtr == 0L) {
            Log.e(LOG_TAG, "Direct Buffer is not initialized");
        } else {
            result = nativeTextureId(nativePtr);
        }
        return result;
    }

    public int frameBufferId() {
        int result = 0;
        if (nativePtr == 0L) {
            Log.e(LOG_TAG, "Direct Buffer is not initialized");
        } else {
            result = frameBuffer;
        }
        return result;
    }

    /**
     * Only a direct buffer is passed to native code; a heap buffer makes this return false.
     */
    public boolean lockForRead(ByteBuffer buf, int offset, int length) {
        boolean result = false;
        if (nativePtr == 0L) {
            Log.e(LOG_TAG, "Direct Buffer is not initialized");
        } else if (! buf.isDirect()) {
            Log.e(LOG_TAG, "Buffer muset be direct");
        } else {
            result = nativeLockForRead(nativePtr, buf, offset, length);
        }
        return result;
    }

    public boolean lockForWrite(ByteBuffer buf, int offset, int length, int usage) {
        boolean result = false;
        if (nativePtr == 0L) {
            Log.e(LOG_TAG, "Direct Buffer is not initialized");
        } else if (! buf.isDirect()) {
            Log.e(LOG_TAG, "Buffer muset be direct");
        } else {
            result = nativeLockForWrite(nativePtr, buf, offset, length, usage);
        }
        return result;
    }

    public boolean unlock() {
        boolean result = false;
        if (nativePtr == 0) {
            Log.e(LOG_TAG, "Direct Buffer is not initialized");
        } else {
            result = nativeUnLock(nativePtr);
        }
        return result;
    }

    /**
     * DirectBufferReader sizes its shared staging buffer from this value.
     */
    public int getSize() {
        int result = 0;
        if (nativePtr == 0) {
            Log.e(LOG_TAG, "Direct Buffer is not initialized");
        } else {
            result = nativeGetSize(nativePtr);
        }
        return result;
    }

    public int getWidth() {

        int result = 0;
        if (nativePtr == 0L) {
            Log.e(LOG_TAG, "Direct Buffer is not initialized");
        } else {
            result = nativeGetWidth(nativePtr);
        }
        return result;
    }

    public int getHeight() {
        int result = 0;
        if (nativePtr == 0L) {
            Log.e(LOG_TAG, "Direct Buffer is not initialized");
        } else {
            result = nativeGetHeight(nativePtr);
        }
        return result;
    }

    public int getFormat() {
        // -1 stands for no format because 0 is not among the PIXEL_FORMAT values.
        int result = -1;
        if (nativePtr == 0L) {
            Log.e(LOG_TAG, "Pixel Buffer is not initialized");
        } else {
            result = nativeGetFormat(nativePtr);
        }
        return result;
    }

    /**
     * Native memory is freed first, then the GL objects; each step is skipped when it has already
     * run, so repeat calls do nothing, though the GL deletes still need a current context.
     */
    public void release() {
        if (nativePtr != 0L) {
            nativeRelease(nativePtr);
            nativePtr = 0L;
        }

        int values[] = new int[1];
        if (frameBuffer > 0) {
            values[0] = frameBuffer;
            GLES20.glDeleteFramebuffers(1, values, 0);
            frameBuffer = -1;
        }
        if (depthBuffer > 0) {
            values[0] = depthBuffer;
            GLES20.glDeleteRenderbuffers(1, values, 0);
            depthBuffer = -1;
        }
    }

    private native long nativeInit(int width, int height);

    private native void nativeRelease(long ptr);

    private native int nativeTextureId(long ptr);

    private native boolean nativeLockForRead(long ptr,
                                             ByteBuffer buffer,
                                             int offset,
                                             int length);
    private native boolean nativeLockForWrite(long ptr,
                                              ByteBuffer buffer,
                                              int offset,
                                              int length,
                                              int usage);
    private native boolean nativeUnLock(long ptr);

    private native int nativeGetSize(long ptr);

    private native int nativeGetWidth(long ptr);

    private native int nativeGetHeight(long ptr);

    private native int nativeGetFormat(long ptr);

    static {
        // All four libraries load when the class is first initialised, before any native method
        // can run; a missing library throws UnsatisfiedLinkError at that point.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("native_helper");
        System.loadLibrary("chromium");
        System.loadLibrary("direct_buffer");
    }
}
