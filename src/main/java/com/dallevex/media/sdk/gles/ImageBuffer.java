/*
 * Wraps a native image buffer, reached through a handle from nativeInit, and builds a GL
 * framebuffer whose colour attachment is that buffer's texture, plus a 16-bit depth renderbuffer.
 * When the handle is zero, the accessors and bindTransfer log an error and return 0 or false.
 * Otherwise bindTransfer passes the handle and a texture name to native code. Construction and
 * release make GL calls, so they need a current context.
 */
package com.dallevex.media.sdk.gles;

import android.opengl.GLES20;
import android.util.Log;

import com.android.grafika.gles.GlUtil;

public class ImageBuffer {
    private static final String LOG_TAG = "Image Buffer";
    private static boolean DEBUG = true;

    /**
     * Zero means no native buffer exists, either because creation failed or because release has
     * run.
     */
    private long nativePtr;
    /**
     * Set only by prepareFramebuffer; release sets each to -1 once it is deleted, so a second
     * release skips it.
     */
    private int frameBuffer, depthBuffer;

    public ImageBuffer(int width, int height) {
        nativePtr = nativeInit(width, height);
        // When creation fails, no framebuffer is built, so frameBufferId and textureId keep
        // logging and return 0.
        if (nativePtr == 0) {
            Log.e(LOG_TAG, "Failed to create native image buffer");
        } else {
            prepareFramebuffer(width, height);
        }
    }

    public int textureId() {
        int result = 0;
        if (nativePtr == 0L) {
            Log.e(LOG_TAG, "Image Buffer is not initialized");
        } else {
            result = nativeTextureId(nativePtr);
        }
        return result;
    }

    public int frameBufferId() {
        int result = 0;
        if (nativePtr == 0L) {
            Log.e(LOG_TAG, "Image Buffer is not initialized");
        } else {
            result = frameBuffer;
        }
        return result;
    }

    public boolean bindTransfer(int texture) {
        boolean result = false;
        if (nativePtr == 0L) {
            Log.e(LOG_TAG, "Image Buffer is not initialized");
        } else {
            result = nativeBindTransfer(nativePtr, texture);
        }
        return result;
    }

    private void prepareFramebuffer(int width, int height) {
        GlUtil.checkGlError("prepareFramebuffer start");
        // The native texture becomes the colour attachment, so this runs only after nativeInit has
        // returned a non-zero handle.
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

    /**
     * Native memory is freed before the GL objects; the checks make repeat calls do nothing, but
     * the GL deletes still need the context current on this thread.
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

    private native boolean nativeBindTransfer(long ptr, int textureId);

    static {
        // The libraries load during class initialisation, so a missing library fails there with
        // UnsatisfiedLinkError rather than at the first native call.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("native_helper");
        System.loadLibrary("chromium");
        System.loadLibrary("image_buffer");
    }
}
