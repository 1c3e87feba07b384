/*
 * Writes an MP4 file through a native muxer handle held in nativePtr. The constructor opens the
 * file for a fixed stream count, and addVideoStream returns a track index. writeFrame passes that
 * index to the native call as the stream index, along with frame bytes from a direct buffer and
 * two timestamps. Each method returns a default when the handle is 0, and release or finalize
 * frees it once.
 */
package com.dallevex.media.sdk.utils;

import android.util.Log;

import java.nio.ByteBuffer;

public class MP4FileWriter {

    // ---------------------------------------------------------------------------------------------
    // Constants

    private static final String LOG_TAG = "Video Encoder - MP4 File Writer";
    private static boolean DEBUG = true;

    // ---------------------------------------------------------------------------------------------
    // Members

    private long nativePtr;

    // ---------------------------------------------------------------------------------------------
    // Methods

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
        System.loadLibrary("avutil-55");
    }
    static {
        System.loadLibrary("avcodec-57");
    }
    static {
        System.loadLibrary("avformat-57");
    }
    static {
        System.loadLibrary("mp4_file_writer");
    }

    /**
     * A failed native init leaves nativePtr at 0 without throwing, so every later call logs and
     * returns its failure value.
     */
    public MP4FileWriter(String path, int streamCount) {
        this.nativePtr = nativeInit(path, streamCount);

        if (this.nativePtr == 0) {
            Log.e(LOG_TAG, "Failed to init mp4 writer");
            return;
        }
    }

    /**
     * Returns -1 when the writer is not initialized, and otherwise the native track index.
     */
    public int addVideoStream(int width, int height, int fps, int bitrate) {
        int track = -1;

        if (this.nativePtr == 0) {
            Log.e(LOG_TAG, "MP4 File Writer is not initialized");
            return track;
        }

        track = nativeAddVideoStream(this.nativePtr, width, height, fps, bitrate);

        return track;
    }

    /**
     * Returns false when the writer is not initialized or the buffer is a heap buffer. pts and dts
     * are passed to parameters the native declaration names presentationTimeUs and decodingTimeUs.
     */
    public boolean writeFrame(int track, ByteBuffer frame, int frameOffset, int frameSize, long pts, long dts) {
        boolean success = false;

        if (this.nativePtr == 0) {
            Log.e(LOG_TAG, "MP4 File Writer is not initialized");
            return success;
        }

        if (!frame.isDirect()) {
            Log.e(LOG_TAG, "Buffer must be direct");
            return success;
        }

        success = nativeWriteFrame(this.nativePtr, track, frame, frameOffset, frameSize, pts, dts);

        return success;
    }

    public void release() {
        releaseInternal();
    }

    /**
     * Frees the handle if release was never called; the zeroed pointer keeps it from being freed
     * twice.
     */
    @Override
    protected void finalize() {
        releaseInternal();
    }

    private void releaseInternal() {
        if (this.nativePtr != 0) {
            nativeRelease(this.nativePtr);
            this.nativePtr = 0;
        }
    }

    private native long nativeInit(String filename, int streamCount);

    private native int nativeAddVideoStream(long self, int width, int height, int fps, int bitrate);

    private native boolean nativeWriteFrame(long self, int streamIndex, ByteBuffer frame, int frameOffset, int frameSize, long presentationTimeUs, long decodingTimeUs);

    private native void nativeRelease(long self);
}
