package com.dallevex.nftv.player.video.monitor;

import com.dallevex.nftv.player.video.IVideoPlayer;
import com.dallevex.nftv.player.video.IVideoPlayerConstance;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.report.api.monitor.IMonitorCenter;
import com.dallevex.oak.componentkit.service.ServiceCenter;

/**
 * Watches one video player while it plays a video and reports its play errors to the monitor,
 * with the video as their source.
 */
public class VodReportMonitor implements IVideoPlayer.IPlayStateChangeListener {

    private final IVideoPlayer mPlayer;
    private VideoInfo mInfo;
    private long mStartTime;

    public VodReportMonitor(IVideoPlayer player, VideoInfo info) {
        mPlayer = player;
        mInfo = info;
    }

    public void onCreate() {
        mStartTime = System.currentTimeMillis();
        mPlayer.registerPlayStateChangeListener(this);
    }

    /** Another video in the same player. */
    public void updatePlayData(VideoInfo info) {
        mInfo = info;
        mStartTime = System.currentTimeMillis();
    }

    public void onDestroy() {
        mPlayer.unRegisterPlayStateChangeListener(this);
    }

    @Override
    public void notifyPlayStateChange(IVideoPlayerConstance.PlayerStatus state, int errorCode) {
        if (state == IVideoPlayerConstance.PlayerStatus.ERROR_IDLE) {
            ServiceCenter.getService(IMonitorCenter.class).reportVodPlayError(mPlayer.getSourceUrl(), errorCode,
                    state.name(), mPlayer.getDuration(), mStartTime, mInfo == null ? "" : String.valueOf(mInfo.lVid));
        }
    }
}
