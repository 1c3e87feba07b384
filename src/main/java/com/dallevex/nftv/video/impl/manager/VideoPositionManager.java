/*
 * Remembers where playback of each video stopped, so a later start can resume there. Positions
 * live only in a HashMap keyed by video id, held by a lazily created singleton. The nested
 * listener, attached to a player, writes the current position on pause, before new data while
 * playing, and on error. It drops the position when playback ends. getPosition returns 0 for
 * unknown ids.
 */
package com.dallevex.nftv.video.impl.manager;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.video.api.IVideoModule;
import com.dallevex.nftv.video.api.player.ISimpleVideoPlayer;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.collections.MapEx;

import java.util.HashMap;
import java.util.Map;

public class VideoPositionManager implements IVideoPositionManager {

    private static final String TAG = "VideoPositionManager";
    /**
     * volatile is needed for the double-checked lock in getInstance to publish a fully built
     * instance.
     */
    private static volatile VideoPositionManager mInstance = null;
    private final Map<Long, /*play_pos*/Long> mCache = new HashMap<>();
    private VideoPositionListener mListener;

    private VideoPositionManager() {
    }

    public static VideoPositionManager getInstance() {
        if (mInstance == null) {
            synchronized (VideoPositionManager.class) {
                if (mInstance == null) {
                    mInstance = new VideoPositionManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    public long getPosition(long VideoId) {

        Long item = MapEx.get(mCache, VideoId, null);
        KLog.debug(TAG, "get :" + VideoId + " position :" + item);
        // A missing entry reads as 0, meaning play from the start.
        return item != null ? item : 0;
    }

    @Override
    public void addPosition(long VideoId, long preprogress) {
        MapEx.put(mCache, VideoId, preprogress);
        KLog.debug(TAG, "add :" + VideoId + " position :" + preprogress);
    }

    @Override
    public void clearPosition() {
        MapEx.clear(mCache);
        KLog.debug(TAG, "clear");
    }

    @Override
    public void removePosition(long videoId) {
        MapEx.remove(mCache, videoId);
        KLog.debug(TAG, "remove :" + videoId);
    }

    /**
     * Lazily builds one listener owned by this manager; later calls return the same object until
     * onDestroy.
     */
    public VideoPositionListener getPlayerStateListener() {
        if (mListener == null) {
            mListener = new VideoPositionListener(this);
        }
        return mListener;
    }

    public void onDestroy() {
        // Only the reference is dropped: the next getPlayerStateListener call creates a new
        // listener, and cached positions stay.
        mListener = null;
    }


    public static class VideoPositionListener extends ISimpleVideoPlayer.SimpleVideoPlayerStateListener {

        private static final String TAG = "VideoPositionListener";

        public VideoPositionListener(Object owner) {
            super(owner);
        }

        @Override
        public void onBeforeSetDataAction(VideoInfo videoInfo) {
            super.onBeforeSetDataAction(videoInfo);
            // Saves the position only while playing, before new data replaces what the player
            // holds.
            ISimpleVideoPlayer player = mGetPlayer.getPlayer();
            if (player != null) {
                if (player.isPlaying()) {
                    savePosition(false);
                }
            }
        }

        @Override
        public void onPauseAction() {
            super.onPauseAction();
            savePosition(false);
        }

        @Override
        public void onPauseByMediaControllerAction() {
            super.onPauseByMediaControllerAction();
            savePosition(false);
        }

        @Override
        public void onErrorAction(int code) {
            super.onErrorAction(code);
            // true keeps an existing entry when the position looks finished, so an error at the
            // end does not erase the saved position.
            savePosition(true);
        }

        @Override
        public void onEndAction() {
            super.onEndAction();

            // The video comes from IVideoModule, not from this listener, so the entry removed
            // belongs to whatever video that module reports as current.
            VideoInfo videoInfo = ServiceCenter.getService(IVideoModule.class).getCurrentVideoInfo();
            if (videoInfo == null) {
                return;
            }

            VideoPositionManager.getInstance().removePosition(videoInfo.lVid);
            KLog.debug(TAG, "remove :" + videoInfo.sVideoTitle);
        }

        public void savePosition(boolean isError) {
            VideoInfo videoInfo = ServiceCenter.getService(IVideoModule.class).getCurrentVideoInfo();
            ISimpleVideoPlayer player = mGetPlayer.getPlayer();

            if (player == null || videoInfo == null) {
                return;
            }

            // Worked case: position 30000 of duration 120000 is stored; 120000 of 120000, or any
            // negative position, counts as finished and removes the entry unless isError. With
            // duration 0, every position counts as finished.
            long curPlayPosition = player.getCurrentPosition();
            long totalDuration = player.getDuration();
            //退出后当前播放时间大于视频全长认为播放完成，或者播放时间小于0
            if (curPlayPosition < 0 || curPlayPosition >= totalDuration) {
                if (isError){
                    KLog.info(TAG, "savePosition, error");
                    return;
                }
                VideoPositionManager.getInstance().removePosition(videoInfo.lVid);
                KLog.debug(TAG, "remove :" + videoInfo.sVideoTitle);
            } else {
                VideoPositionManager.getInstance().addPosition(videoInfo.lVid, player.getCurrentPosition());
                KLog.debug(TAG, "save :" + videoInfo.sVideoTitle + " position :" + player.getCurrentPosition());
            }
        }

    }
}
