/*
 * Opens an MP4 file through a native handle held in nativePtr, selects one track at construction,
 * and then reads that track's frames into direct buffers. Construction asks for the track count
 * and each track's type, and selects the first track matching the requested kind: AVC or HEVC for
 * video, AAC for audio. Each public method checks that nativePtr is non-zero and returns an empty
 * default otherwise. release and finalize share one idempotent path that frees the handle and
 * zeroes it.
 */
package com.dallevex.media.sdk.utils;

import android.util.Log;

import java.nio.ByteBuffer;

/*
 * MPEG-4 Part 14 (ISO/IEC 14496-14)
 * MP4 (FFmpeg)
 */
public class MP4FileParser {

    // ---------------------------------------------------------------------------------------------
    // Constants

    private static final String LOG_TAG = "Video Decoder - MP4 File Parser";
    private static boolean DEBUG = true;

    /**
     * Codes returned by getTrackType for each track.
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_AVC = 1;
    public static final int TYPE_HEVC = 2;
    public static final int TYPE_AAC = 3;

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
        System.loadLibrary("mp4_file_parser");
    }

    /**
     * Failure does not throw: nativePtr is left 0, so later calls log and return defaults.
     */
    public MP4FileParser(String path, boolean video) {
        this.nativePtr = nativeInit(path);

        if (this.nativePtr == 0) {
            Log.e(LOG_TAG, "Failed to open mp4 file: " + path);
            return;
        }

        boolean success = false;

        int trackCount = getTrackCount();
        for (int i = 0; i < trackCount; ++i) {
            int type = getTrackType(i);
            // && binds tighter than ||, so this reads (video and AVC/HEVC) or (not video and AAC).
            if (video && (type == TYPE_HEVC || type == TYPE_AVC) ||
                    !video && type == TYPE_AAC) {
                success = selectTrack(i);
                // Only the first matching track is tried, and a failed selectTrack is not retried
                // on later tracks.
                break;
            }
        }

        if (!success) {
            Log.e(LOG_TAG, "Failed to select track");
            release();
        }
    }

    public int getTrackCount() {
        int trackCount = 0;

        if (this.nativePtr == 0) {
            Log.e(LOG_TAG, "MP4 File Parser is not initialized");
            return trackCount;
        }

        trackCount = nativeGetTrackCount(this.nativePtr);

        return trackCount;
    }

    public int getTrackType(int track) {
        int type = TYPE_UNKNOWN;

        if (this.nativePtr == 0) {
            Log.e(LOG_TAG, "MP4 File Parser is not initialized");
            return type;
        }

        type = nativeGetTrackType(this.nativePtr, track);

        return type;
    }

    public boolean selectTrack(int track) {
        boolean success = false;

        if (this.nativePtr == 0) {
            Log.e(LOG_TAG, "MP4 File Parser is not initialized");
            return success;
        }

        success = nativeSelectTrack(this.nativePtr, track);

        return success;
    }

    /**
     * Returns the native byte count, or 0 when the parser is not initialized or the buffer is a
     * heap buffer.
     */
    public int readFrame(ByteBuffer frame, int offset, int size) {
        int dataSize = 0;

        if (this.nativePtr == 0) {
            Log.e(LOG_TAG, "MP4 File Parser is not initialized");
            return dataSize;
        }

        if (!frame.isDirect()) {
            Log.e(LOG_TAG, "Buffer must be direct");
            return dataSize;
        }

        dataSize = nativeReadFrame(this.nativePtr, frame, offset, size);

        return dataSize;
    }

    public void release() {
        releaseInternal();
    }

    /**
     * Backup for a parser that was never released; because releaseInternal zeroes the pointer, an
     * earlier release followed by finalize frees the handle only once.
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

    private native long nativeInit(String filename);

    private native int nativeGetTrackCount(long self);

    private native int nativeGetTrackType(long self, int track);

    private native boolean nativeSelectTrack(long self, int track);

    private native int nativeReadFrame(long self, ByteBuffer frame, int offset, int size);

    private native void nativeRelease(long self);
}
