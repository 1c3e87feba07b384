/*
 * Static wrappers that convert pixel buffers between ARGB8888, I420, YV12 and RGB565 formats in
 * native code. Each public method rejects heap buffers, then passes offsets, dimensions and the
 * flip flag to a void native method unchanged. The return value therefore reports only the
 * direct-buffer check and nothing about the conversion itself. No sizes are checked on the Java
 * side, so callers must supply buffers large enough for the given width and height.
 */
package com.dallevex.media.sdk.utils;

import android.util.Log;

import java.nio.ByteBuffer;

public class ColorConvertor {

    // ---------------------------------------------------------------------------------------------
    // Constants

    private static final String LOG_TAG = "Color Convertor";
    private static boolean DEBUG = true;

    // ---------------------------------------------------------------------------------------------
    // Methods

    static {
        // Static initializers run in source order when the class is first used. If any library
        // fails to load, UnsatisfiedLinkError is thrown and class initialization fails.
        System.loadLibrary("gnustl_shared");
    }
    static {
        System.loadLibrary("native_helper");
    }
    static {
        System.loadLibrary("chromium");
    }
    static {
        System.loadLibrary("yuv");
    }
    static {
        System.loadLibrary("color_convertor");
    }

    /**
     * Source is 4 bytes per pixel, and the I420 destination needs width*height*3/2 bytes for even
     * dimensions. For 640x480 that is 1228800 bytes in and 460800 out.
     */
    public static boolean fromARGB8888ToI420(
            ByteBuffer src, int srcOffset,
            ByteBuffer dst, int dstOffset,
            int width, int height, boolean flipVertically) {
        boolean success = true;

        if (!src.isDirect() || !dst.isDirect()) {
            success = false;
            Log.e(LOG_TAG, "Color buffer must be direct");
            return success;
        }

        // The native call returns nothing, so a true result means only that both buffers were
        // direct.
        nativeFromARGB8888ToI420(src, srcOffset, dst, dstOffset, width, height, flipVertically);

        return success;
    }

    private static native void nativeFromARGB8888ToI420(
            ByteBuffer src, int srcOffset,
            ByteBuffer dst, int dstOffset,
            int width, int height, boolean flipVertically);


    /**
     * The reverse of fromARGB8888ToI420: for 640x480, 460800 bytes in and 1228800 bytes out.
     */
    public static boolean fromI420ToARGB8888(
            ByteBuffer src, int srcOffset,
            ByteBuffer dst, int dstOffset,
            int width, int height, boolean flipVertically) {
        boolean success = true;

        if (!src.isDirect() || !dst.isDirect()) {
            success = false;
            Log.e(LOG_TAG, "Color buffer must be direct");
            return success;
        }

        nativeFromI420ToARGB8888(src, srcOffset, dst, dstOffset, width, height, flipVertically);

        return success;
    }

    private static native void nativeFromI420ToARGB8888(
            ByteBuffer src, int srcOffset,
            ByteBuffer dst, int dstOffset,
            int width, int height, boolean flipVertically);


    /**
     * YV12 stores the V plane before U. success starts false for the rejection path, and the
     * method returns literal true after the native call.
     */
    public static boolean fromYV12ToARGB8888(
            ByteBuffer src, int srcOffset,
            ByteBuffer dst, int dstOffset,
            int width, int height, boolean flipVertically) {
        boolean success = false;

        if (!src.isDirect() || !dst.isDirect()) {
            Log.e(LOG_TAG, "Color buffer must be direct");
            return success;
        }

        nativeFromYV12ToARGB8888(src, srcOffset, dst, dstOffset, width, height, flipVertically);


        return true;
    }

    private static native void nativeFromYV12ToARGB8888(
            ByteBuffer src, int srcOffset,
            ByteBuffer dst, int dstOffset,
            int width, int height, boolean flipVertically);


    /**
     * Both formats are 4:2:0 planar with the same byte count and differ in chroma plane order, so
     * the destination matches the source size.
     */
    public static boolean fromYV12ToI420(
            ByteBuffer src, int srcOffset,
            ByteBuffer dst, int dstOffset,
            int width, int height, boolean flipVertically) {
        boolean success = false;

        if (!src.isDirect() || !dst.isDirect()) {
            Log.e(LOG_TAG, "Color buffer must be direct");
            return success;
        }

        nativeFromYV12ToI420(src, srcOffset, dst, dstOffset, width, height, flipVertically);


        return true;
    }

    private static native void nativeFromYV12ToI420(
            ByteBuffer src, int srcOffset,
            ByteBuffer dst, int dstOffset,
            int width, int height, boolean flipVertically);


    /**
     * RGB565 uses 2 bytes per pixel, so a 640x480 destination needs 614400 bytes.
     */
    public static boolean fromI420ToRGB565(
            ByteBuffer src, int srcOffset,
            ByteBuffer dst, int dstOffset,
            int width, int height, boolean flipVertically) {
        boolean success = false;

        if (!src.isDirect() || !dst.isDirect()) {
            Log.e(LOG_TAG, "Color buffer must be direct");
            return success;
        }

        nativeFromI420ToRGB565(src, srcOffset, dst, dstOffset, width, height, flipVertically);


        return true;
    }

    private static native void nativeFromI420ToRGB565(
            ByteBuffer src, int srcOffset,
            ByteBuffer dst, int dstOffset,
            int width, int height, boolean flipVertically);
}
