/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): picks the device's best hardware H.264
 * decoder. On a machine with none (as on the JVM) there is no best decoder, and the app keeps to
 * software decoding.
 */
package com.dallevex.sdk.live.video.harddecode;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public class OMXDecoderRank {
    private static final OMXDecoderRank sInstance = new OMXDecoderRank();
    private String mBestDecoder;
    private boolean mRanked;

    public static OMXDecoderRank instance() {
        return sInstance;
    }

    /** The name of the first hardware decoder of video/avc, or null. */
    public synchronized String getBestDecoder() {
        if (!mRanked) {
            mRanked = true;
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                String name = info.getName();
                if (info.isEncoder() || name.startsWith("OMX.google.") || name.startsWith("c2.android.")) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if ("video/avc".equalsIgnoreCase(type)) {
                        mBestDecoder = name;
                        return mBestDecoder;
                    }
                }
            }
        }
        return mBestDecoder;
    }
}
