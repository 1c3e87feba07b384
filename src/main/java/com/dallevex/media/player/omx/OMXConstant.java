/*
 * Shared constants for H.264 decoding: a MIME string, a numeric codec constant and a log tag.
 */
package com.dallevex.media.player.omx;

public class OMXConstant {
    public static final String CODEC_H264_MIME = "video/avc";
    public static final int MEDIA_CODEC_H264 = 875967080;
    public static final String TAG = "[omx]";
}
