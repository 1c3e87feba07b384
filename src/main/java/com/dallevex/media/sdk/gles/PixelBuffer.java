/*
 * Wraps a native pixel buffer reached through a long handle, so Java code can download a region
 * into it, map its contents into a direct ByteBuffer, unmap it, query its size, dimensions and
 * format, and free it. A handle of 0 marks a buffer that failed to initialize or was released.
 * Each public method checks that handle first, logging and returning a default rather than calling
 * native code when it is 0.
 */
package com.dallevex.media.sdk.gles;

import android.util.Log;

import java.nio.ByteBuffer;

public class PixelBuffer {
    private static final String LOG_TAG = "Pixel Buffer";
    private static boolean DEBUG = true;

    static {
        // The four libraries load once, when the class initializes, so they are in place before
        // any native method here can run.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("native_helper");
        System.loadLibrary("chromium");
        System.loadLibrary("pixel_buffer");
    }

    /**
     * A value of 0 means there is no native object behind this instance.
     */
    private long nativePtr;

    public PixelBuffer(int format, int width, int height) {
        nativePtr = nativeInit(format, width, height);
        if (nativePtr == 0) {
            Log.e(LOG_TAG, "Failed to create native pixel buffer");
        }
    }

    public void download(int x, int y, int width, int height, int offset) {
        if (nativePtr == 0) {
            Log.e(LOG_TAG, "Pixel Buffer is not initialized");
        } else {
            nativeDownload(nativePtr, x, y, width, height, offset);
        }
    }

    /**
     * Returns true as soon as nativeMap is called, without reporting its outcome. Heap buffers are
     * rejected because native code needs a direct buffer's address.
     */
    public boolean map(ByteBuffer buffer, int size) {
        boolean result = false;
        if (nativePtr == 0) {
            Log.e(LOG_TAG, "Pixel Buffer is not initialized");
        } else if (!buffer.isDirect()) {
            Log.e(LOG_TAG, "Buffer muset be direct");
        } else {
            nativeMap(nativePtr, buffer, size);
            result = true;
        }
        return result;
    }

    public void unmap() {
        if (nativePtr == 0) {
            Log.e(LOG_TAG, "Pixel Buffer is not initialized");
        } else {
            nativeUnMap(nativePtr);
        }
    }

    public int getSize() {
        int size = 0;
        if (nativePtr == 0) {
            Log.e(LOG_TAG, "Pixel Buffer is not initialized");
        } else {
            size = nativeGetSize(nativePtr);
        }
        return size;
    }

    public int getWidth() {
        int width = 0;
        if (nativePtr == 0) {
            Log.e(LOG_TAG, "Pixel Buffer is not initialized");
        } else {
            width = nativeGetWidth(nativePtr);
        }
        return width;
    }

    public int getHeight() {
        int height = 0;
        if (nativePtr == 0) {
            Log.e(LOG_TAG, "Pixel Buffer is not initialized");
        } else {
            height = nativeGetHeight(nativePtr);
        }
        return height;
    }

    public int getFormat() {
        // An uninitialized buffer reports -1 as its format, while size, width and height report 0.
        int format = -1;
        if (nativePtr == 0) {
            Log.e(LOG_TAG, "Pixel Buffer is not initialized");
        } else {
            format = nativeGetFormat(nativePtr);
        }
        return format;
    }

    public void release() {
        // Resetting the handle to 0 makes release safe to repeat and turns every later call into a
        // logged no-op.
        if (nativePtr != 0) {
            nativeRelease(nativePtr);
            nativePtr = 0;
        }
    }

    private native long nativeInit(int format, int width, int height);
    private native void nativeDownload(long ptr, int x, int y, int width, int height, int offset);
    private native void nativeMap(long ptr, ByteBuffer buffer, int size);
    private native void nativeUnMap(long ptr);
    private native int nativeGetSize(long ptr);
    private native int nativeGetWidth(long ptr);
    private native int nativeGetHeight(long ptr);
    private native int nativeGetFormat(long ptr);
    private native void nativeRelease(long ptr);
}
