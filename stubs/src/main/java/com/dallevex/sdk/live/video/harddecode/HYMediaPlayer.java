/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): the listener types of a video player.
 */
package com.dallevex.sdk.live.video.harddecode;

import android.graphics.Bitmap;
import android.media.MediaFormat;

import com.dallevex.sdk.api.HYConstant;

public class HYMediaPlayer {

    public interface OnErrorListener {
        void onError(HYConstant.LivePlayerError error);
    }

    public interface OnRenderListener {
        void onRenderStart();

        void onRenderingInfo(int left, int top, int width, int height);

        void onRenderedPtsChanged(long pts);

        void onRenderDestroy();

        default void onRenderStop(int timeoutMs) {
        }
    }

    public interface OnSeiDataListener {
        void onSeiData(byte[] data, int width, int height, int left, int top);

        void onSeiDataAndType(byte[] data, int width, int height, int left, int top);

        void onSeiDataEx(byte[] data);
    }

    public interface OnVideoSizeListener {
        void onVideoSizeChanged(int width, int height);
    }

    public interface OnVideoFormatListener {
        void onVideoFormatChanged(MediaFormat format);
    }

    public interface OnMonitorListener {
        void onFirstFrameRendering(int streamType, long time);
    }

    public interface OnScreenshotListener {
        void onScreenshot(Bitmap bitmap);
    }
}
