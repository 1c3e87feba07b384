/*
 * Stand-in for the Android codec library of the media player SDK (com.hy.androidcodec): the
 * callbacks of a decoder running in MediaCodec's asynchronous mode.
 */
package com.hy.androidcodec;

import android.media.MediaFormat;

public interface HYDecoderListener {
    void onInputBufferAvailable(int index);

    void onOutputBufferAvailable(long renderPts, long delay);

    void onError(String error);

    void onOutputFormatChanged(MediaFormat format);
}
