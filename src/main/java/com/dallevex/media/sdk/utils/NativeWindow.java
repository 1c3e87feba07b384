/*
 * Sets a Surface's buffer width, height and pixel format through one native call, returning its
 * int result.
 */
package com.dallevex.media.sdk.utils;

import android.view.Surface;

public class NativeWindow {

    /**
     * Values match the Android NDK WINDOW_FORMAT codes for ANativeWindow.
     */
    public static final int WINDOW_FORMAT_RGBA_8888 = 1;
    public static final int WINDOW_FORMAT_RGBX_8888 = 2;
    public static final int WINDOW_FORMAT_RGB_565 = 4;

    static {
        System.loadLibrary("gnustl_shared");
    }
    static {
        System.loadLibrary("native_helper");
    }
    static {
        System.loadLibrary("chromium");
    }
    static {
        System.loadLibrary("native_window");
    }

    public static native int setBuffersGeometry(Surface window, int width, int height, int format);
}
