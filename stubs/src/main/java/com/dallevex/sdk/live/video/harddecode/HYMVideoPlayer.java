/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): the base of the video players; the
 * operations a player offers.
 */
package com.dallevex.sdk.live.video.harddecode;

import android.content.Context;

import com.dallevex.sdk.api.HYConstant;

public abstract class HYMVideoPlayer {
    public abstract void release();

    public abstract void getScreenshot(HYMediaPlayer.OnScreenshotListener listener);

    public abstract void addVideoLayout(Context context, HYMVideoLayout layout);

    public abstract void removeVideoLayout(HYMVideoLayout layout);

    public abstract void setDataSource(HYMDataSource dataSource);

    public abstract void enableRender(boolean enable);

    public abstract void setErrorListener(HYMediaPlayer.OnErrorListener listener);

    public abstract void setRenderListener(HYMediaPlayer.OnRenderListener listener);

    public abstract void setSeiDataListener(HYMediaPlayer.OnSeiDataListener listener);

    public abstract void setVideoSizeListener(HYMediaPlayer.OnVideoSizeListener listener);

    public abstract void setVideoFormatListener(HYMediaPlayer.OnVideoFormatListener listener);

    public abstract void setMonitorListener(HYMediaPlayer.OnMonitorListener listener);

    public abstract void startPlay();

    public abstract void stopPlay();

    public abstract void setUseDoubleScreen(boolean enable);

    public abstract void setUseAsteroid(boolean enable);

    public abstract void setRotate(float dx, float dy, float scaleAngle);

    public abstract void setScale(float scale);

    public abstract void setVRStyle(HYConstant.VRStyle style);

    public abstract long getRenderPTS();

    public abstract int[] getVideoPosition();
}
