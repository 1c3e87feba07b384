/*
 * Ad variant of SimpleHyVideoPlayer that turns off play-time statistics, monitoring and progress
 * listeners by overriding their hooks with empty bodies. It exposes a two-argument play call and a
 * looping switch.
 */
package com.dallevex.nftv.ad;

import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.video.api.player.ISimpleVideoPlayer;
import com.dallevex.nftv.video.impl.player.SimpleHyVideoPlayer;

/**
 * 视频播放器类
 *
 */
public class AdVideoPlayer extends SimpleHyVideoPlayer{

    private static final String TAG = "AdVideoPlayer";

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void registerVodPlayTimeStatisticListener() {

    }

    @Override
    protected void unRegisterVodPlayTimeStatisticListener() {

    }

    @Override
    protected void initMonitor(VideoInfo info) {

    }

    /**
     * Plays from lPosition, passing null as the third argument of the base play.
     */
    public void play(String url, long lPosition) {
        super.play(url, lPosition, null);
    }

    public void setPlayLooper(boolean isLooper) {
        super.setLooper(isLooper);
    }

    /**
     * Listeners passed here are dropped, so callers get no progress callbacks from this player.
     */
    @Override
    public void addVideoProgressUpdateListener(ISimpleVideoPlayer.IVideoProgressChangeListener iVideoProgressChangeListener) {
    }
}
