/*
 * Connects a video screen to barrage display. It builds the display component, feeds player
 * progress into a VideoBarrageFetcher, and maps player state changes to the fetcher's play, pause,
 * seek and reset. It also forwards activity lifecycle calls. init wires everything to a player
 * view, and update handles later video changes.
 */
package com.dallevex.nftv.video.barrage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dallevex.nftv.barrage.BarrageComponent;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.video.api.player.ISimpleVideoPlayer;
import com.dallevex.nftv.video.room.R;
import com.dallevex.nftv.video.view.SimpleVideoPlayerView;

public class VideoBarrageModule {

    private final BarrageComponent mBarrageComponent;
    private final VideoBarrageFetcher mFetcher;
    private long mVid = 0;
    /**
     * Error, idle and end all reset the fetcher, which drops cached barrage and keeps display off
     * until the next start.
     */
    private ISimpleVideoPlayer.SimpleVideoPlayerStateListener mListener = new ISimpleVideoPlayer.SimpleVideoPlayerStateListener(this) {
        @Override
        public void onStartAction(int stateType) {
            super.onStartAction(stateType);
            // mVid is read at each start, so it follows changes made by init and update.
            mFetcher.play(mVid);
        }

        @Override
        public void onPauseAction() {
            super.onPauseAction();
            mFetcher.pause();
        }

        @Override
        public void onSeekAction(long time) {
            super.onSeekAction(time);
            mFetcher.seek(time);
        }

        @Override
        public void onErrorAction(int code) {
            super.onErrorAction(code);
            mFetcher.reset();
        }

        @Override
        public void onIdle() {
            super.onIdle();
            mFetcher.reset();
        }

        @Override
        public void onEndAction() {
            super.onEndAction();
            mFetcher.reset();
        }
    };

    public VideoBarrageModule(Activity activity, View rootView) {
        mBarrageComponent = new BarrageComponent(activity, (ViewGroup) rootView.findViewById(R.id.barrage_area));
        mFetcher = new VideoBarrageFetcher();

        mBarrageComponent.requestBarrageEmoji();
    }

    /**
     * The progress listener is added only if the player already exists. A null info leaves mVid
     * unchanged and loads nothing.
     */
    public void init(SimpleVideoPlayerView playerView, VideoInfo info) {
        ISimpleVideoPlayer player = playerView.getPlayer();
        if (player != null) {
            player.addVideoProgressUpdateListener(mFetcher::updateVideoPositionAndDuration);
        }
        playerView.addPlayerStateListener(mListener);
        if (info != null) {
            mVid = info.lVid;
            mFetcher.updateBarrageVideoInfo(info.lVid);
        }
    }

    /**
     * Null or unchanged video ids are ignored, so repeated updates for one video keep the barrage
     * already loaded.
     */
    public void update(VideoInfo videoInfo) {
        if (videoInfo == null || mVid == videoInfo.lVid) {
            return;
        }
        mVid = videoInfo.lVid;
        mFetcher.updateBarrageVideoInfo(mVid);
        mBarrageComponent.reset();
    }

    public void onPause() {
        mBarrageComponent.end();
    }

    public void onStart() {
        mFetcher.onStart();
    }

    public void onResume() {
        mBarrageComponent.start();
    }

    public void onDestroy() {
        mBarrageComponent.release();
    }

}
